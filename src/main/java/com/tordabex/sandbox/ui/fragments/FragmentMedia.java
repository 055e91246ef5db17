/*
 * Abstract base for fragments that pick or capture images and videos, attach them, and upload
 * files in the background. Picker dialogs either start a gallery pick with request code 1 or 2, or
 * let MediaController start a camera capture whose returned Uri is kept in fileUri.
 * onActivityResult turns either result into a file path and hands it to addNewFileAttachment.
 * sendFile starts an upload through FileModelController, records the task in uploadTasks under its
 * file path and passes it sendFileHandler, whose messages drive the subclass's finish, progress
 * and audio callbacks. A task is cancelled and dropped by path when its upload fails or a caller
 * removes it.
 */
package com.tordabex.sandbox.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.FileModelController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.http.HttpMultiPartPostFileModel;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.FileType;
import com.caltevan.akario.model.contentdata.TargetType;
import com.caltevan.utils.FileTypeTable;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.MediaController;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class FragmentMedia extends BaseFragment {

	/** Uri of the media captured from the camera. */
	private Uri fileUri = null;
	/**
	 * Running uploads keyed by file path, so each path has at most one task here; sendFile
	 * overwrites the entry for a path it uploads again, and removeUploadTask deletes it.
	 */
	Map<String, AsyncTask<Object, ?, ?>> uploadTasks = new HashMap<>();

	/**
	 * Reports the failure with both a short toast and an error snackbar, then cancels and forgets
	 * the task for the model's path; a null model, as audio failures pass, removes nothing.
	 */
	protected void onUploadFailed(final String message, final FileModel fileModel)
	{
		ToastUtil.showToastShort(activity, message);
		SnackUtils.showErrorSnackBar(activity, rootView, message, R.string.str_network_error);

		removeUploadTask(fileModel);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment, so
	 * upload callbacks below run on that thread, not on the upload's worker.
	 */
	@SuppressLint("HandlerLeak")
	public final Handler sendFileHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message inputMessage) {
			switch (inputMessage.what) {
				case 1:
				case 2:
				case 3: // upload finished
					// Codes 1, 2 and 3 all count as a finished upload, but only when the message
					// carries a FileModel; any other payload is silently ignored.
					if ((inputMessage.obj != null) && (inputMessage.obj instanceof FileModel)) {

						FileModel fileModel = (FileModel) inputMessage.obj;

						// upload OK
						onUploadFinished(fileModel);
					}
					break;
				case 5: // upload progress
					if ((inputMessage.obj != null) && (inputMessage.obj instanceof FileModel)) {
						FileModel fileModel = (FileModel) inputMessage.obj;

						// upload progress
						handleMediaUploadProgress(fileModel);
					}
					break;

				case 0: // upload failed
					// A failure message is not checked for a FileModel; the controller recovers
					// the model from the message and the payload's string form becomes the text
					// shown to the user.
					FileModel fileModel = FileModelController.getFileModelByMessage(inputMessage);

					// upload failed
					onUploadFailed(inputMessage.obj.toString(), fileModel);
					break;

				// audio recorded, upload it
				case 1000003:
					// The recorded audio arrives as a FileModel and is uploaded as an mp3 with a
					// Generic target and no target id or account.
					FileModel audioFileModel = (FileModel) inputMessage.obj;

					String mediaType = FileTypeTable.audioMimeTypeMap.get("mp3");
					
					sendFile(audioFileModel.getFilePath(), mediaType, TargetType.Generic, null, null);

					// Called whether or not sendFile managed to start an upload, so the subclass's
					// recording state is reset in either case.
					audioRecordTaskFinished();
					break;

				case 6: // audio upload failed
					// No model is passed, so no upload task is cancelled or removed for an audio
					// failure.
					onUploadFailed(inputMessage.obj.toString(), null);

					// audio media upload failed
					audioRecordTaskFinished();
					
					break;
				default:
					break;
			}
		}
	};

	/***
	 * called when upload file success.
	 * @param fileModel: [In] upload file model
	 */
	protected abstract void onUploadFinished(FileModel fileModel);

	/***
	 * called when upload file progress change.
	 * @param fileModel: [In] upload file model;
	 */
	protected abstract void handleMediaUploadProgress(FileModel fileModel);
	
	/**
	 * Called after a recorded audio file is handed to the uploader (code 1000003) or its upload
	 * fails (code 6).
	 */
	protected abstract void audioRecordTaskFinished();

	/***
	 * add attachment when take photo or pick photo
	 * @param filePath: [In] file path where store the file
	 * @param mediaType: [In] media type
	 */
	protected abstract void addNewFileAttachment(String filePath, String mediaType);

	/***
	 * send file with default file type.
	 * @param filePath: [In] file path to upload
	 * @param mediaType: [In] media type
	 * @return FileModel: upload model.
	 */
	public FileModel sendFile(final String filePath, final String mediaType, final String targetType
			, Integer targetId, String accountId)
	{
		// Defaults the upload's file type to FileType.File.
		return sendFile(filePath, mediaType, targetType, targetId, accountId, FileType.File);
	}
	
	public FileModel sendFile(final String filePath, final String mediaType, final String targetType
			, Integer targetId, String accountId, String fileType) {
		// Stays null when the path is blank, and becomes null again when the inner sendFile cannot
		// start a task.
		FileModel fileModel = null;

		if (!StringUtil.isNull(filePath)) {
			fileModel = new FileModel(filePath);
			fileModel.setMediaType(mediaType);
			fileModel = sendFile(fileModel, targetType, targetId, accountId, fileType);
		}

		return fileModel;

	}

	/***
	 * send via uploading to server using account.
	 * @param fileModel: [In] upload file model
	 * @return FileModel.
	 */
	public FileModel sendFile(final FileModel fileModel, final String targetType, Integer targetId
			, String accountId, String fileType) {
		FileModel resultFileModel = null;

		if (fileModel != null) {
			String filePath = fileModel.getFilePath();

			// normal file
			if (!StringUtil.isNull(filePath)) {
				// An existing task for the same path is cancelled before a new one starts, so two
				// uploads of one file never both report back through the map.
				AsyncTask<Object, ?, ?> uploadTask = getUploadTask(filePath);

				// if specify task already exist,cancel task firstly and then create a new one.
				if (uploadTask != null) {
					uploadTask.cancel(true);
				}

				uploadTask = FileModelController.sendFile(fileModel, activity, sendFileHandler, targetType, targetId, accountId, fileType);

				// The model is registered and returned only when the controller actually produced
				// a task; otherwise the caller gets null.
				if (uploadTask != null) {
					uploadTasks.put(filePath, uploadTask);
					resultFileModel = fileModel;
				}
			}
		}

		return resultFileModel;
	}
	
	public AsyncTask<Object, ?, ?> getUploadTask(final String filePath)
	{
		AsyncTask<Object, ?, ?> uploadTask = null;
		
		// A blank path returns null without consulting the map, as does a path with no recorded
		// task.
		if (!StringUtil.isNull(filePath))
		{
			// find file path with existing task
			uploadTask = uploadTasks.get(filePath);
		}
		
		return uploadTask;
	}
	
	/***
	 * cancel upload task specified by file path.
	 * @param filePath: [In] file path to cancel task.
	 */
	public boolean cancelUploadTask(final String filePath)
	{
		boolean result = false;
		
		AsyncTask<?, ?, ?> uploadTask = getUploadTask(filePath);

		// if specify task already exist,cancel task firstly.
		if (uploadTask instanceof HttpMultiPartPostFileModel) {
			HttpMultiPartPostFileModel httpUploadPost = (HttpMultiPartPostFileModel) uploadTask;
			
			result = httpUploadPost.canelHttpPost();
		} else if (uploadTask != null) {
			result = uploadTask.cancel(true);
		}
		
		return result;
	}
	
	/***
	 * cancel and remove upload task specified by file path.
	 * @param filePath: [In] file path to cancel task.
	 */
	public boolean removeUploadTask(final String filePath)
	{
		boolean result = false;
		
		if (!StringUtil.isNull(filePath))
		{
			// The task is cancelled before its entry is removed, and the result reports only
			// whether an entry existed, not whether cancelling succeeded.
			cancelUploadTask(filePath);
			
			// find file path with and remove it
			AsyncTask<?, ?, ?> uploadTask = uploadTasks.remove(filePath);
			
			if (uploadTask != null)
			{
				result = true;
			}
		}
		
		return result;
	}
	
	public boolean removeUploadTask(final FileModel fileModel)
	{
		boolean result = false;
		
		if (fileModel != null)
		{
			result = removeUploadTask(fileModel.getFilePath());
		}
		
		return result;
	}
	
	/***
	 * cancel all upload tasks.
	 */
	public void cancelAllUploads()
	{
		// Each task is cancelled, but the entries stay in uploadTasks, so getUploadTask still
		// returns them afterwards.
		for (AsyncTask<?, ?, ?> task : uploadTasks.values())
		{
			task.cancel(true);
		}
	}

	@Override
	public void onActivityResult(final int requestCode,
								 final int resultCode, final Intent data) {
		// Results other than RESULT_OK only clear fileUri, so a cancelled camera capture leaves
		// no stale path behind.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Code 1 comes from the gallery picker and 100 from a camera capture; a non-null
				// fileUri means a camera capture was started, and that path wins over any returned
				// data.
				case 1: // select image from photo gallery
				case 100: // capture image using camera
					try {
						if (fileUri != null) {
							String filePath = fileUri.getPath();
							// Cleared before use so a later gallery result is not mistaken for
							// this capture.
							fileUri = null;

							// The png image type is used for every picked or captured image,
							// whatever its real format.
							String mediaType = FileTypeTable.imageMimeTypeMap.get("png");
							addNewFileAttachment(filePath, mediaType);
						} else if (data != null) {
							// retrieve image filePath from picked image data.
							ContentResolver contentResolver = activity.getContentResolver();
							// A gallery pick returns a content Uri; its DATA column gives the file
							// path, and only the first row is read.
							Cursor cursor = contentResolver.query(data.getData(),
									null, null, null, null);

							if (cursor.moveToFirst()) {
								int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
								String filePath = cursor.getString(column_index);

								String mediaType = FileTypeTable.imageMimeTypeMap.get("png");

								addNewFileAttachment(filePath, mediaType);
							}

							cursor.close();
						}
					} catch (Exception e) {
						// Any failure while resolving the image, such as a missing DATA column,
						// ends in this snackbar and a logged stack trace instead of a crash.
						SnackUtils.showErrorSnackBar(activity, rootView, null, R.string.invalid_input_picture);

						// log error
						XMPPServiceController.printStackTrace(e);
					}

					break;
				// Code 2 comes from videoSourcePickerDialog's gallery button and 200 from a camera
				// capture; resolution mirrors the image branch but every video is typed as mp4.
				case 2: // select video from video gallery
				case 200: // capture video using camera
					try {
						if (fileUri != null) {
							String filePath = fileUri.getPath();
							fileUri = null;

							String mediaType = FileTypeTable.videoMimeTypeMap.get("mp4");

							addNewFileAttachment(filePath, mediaType);
						} else if (data != null) {
							// retrieve video uri from selected video data.
							ContentResolver contentResolver = activity.getContentResolver();
							Cursor cursor = contentResolver.query(data.getData(),
									null, null, null, null);

							if (cursor.moveToFirst()) {
								int column_index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
								String filePath = cursor.getString(column_index);

								String mediaType = FileTypeTable.videoMimeTypeMap.get("mp4");

								addNewFileAttachment(filePath, mediaType);
							}

							cursor.close();
						}
					} catch (Exception e) {
						SnackUtils.showErrorSnackBar(activity, rootView, null, R.string.invalid_input_video);

						// log error
						XMPPServiceController.printStackTrace(e);
					}
					break;

				default:
					break;
			}
		} else {
			fileUri = null;
		}
	}

	/**
	 * Type 0 hides the sandbox images button and passes no target or file type.
	 */
	protected AlertDialog pictureSourcePickerDialog()
	{
		return pictureSourcePickerDialog(0, null, null);
	}

	protected AlertDialog pictureSourcePickerDialog(int type, String targetType, String fileType)
	{
		final AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.SandboxDialogBox);

		final View rootView = inflater.inflate(R.layout.dialog_image_picker, null);

		dialog.setView(rootView);

		final TextView bt_camera = (TextView) rootView.findViewById(R.id.bt_camera);
		final TextView bt_gallery = (TextView) rootView.findViewById(R.id.bt_gallery);
		final TextView bt_sandbox_images = (TextView) rootView.findViewById(R.id.bt_sandbox_images);
		final TextView bt_cancel = (TextView) rootView.findViewById(R.id.bt_cancel);

		if(type == 0)
			ViewController.hideView(bt_sandbox_images);

		final AlertDialog popup = dialog.create();

		// The touch listener sees each touch event on a button and returns false, so the event is
		// not consumed.
		View.OnTouchListener listener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (v.getId()){
					case R.id.bt_camera:
						// The Uri returned here is kept so that onActivityResult can read the
						// captured file's path.
						FragmentMedia.this.fileUri = MediaController.requestPictureFromCamera(FragmentMedia.this);
						popup.dismiss();
						break;

					case R.id.bt_gallery:
						Intent imageIntent = new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

						startActivityForResult(imageIntent, 1);
						popup.dismiss();
						break;

					case R.id.bt_sandbox_images:

						// The dialog's type, target type and file type are forwarded to the
						// sandbox images screen.
						Bundle args = new Bundle();
						args.putInt("IMAGE_TYPE", type);
						args.putString("TARGET_TYPE", targetType);
						args.putString("file_TYPE", fileType);
						NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context, FragmentType.SANDBOX_IMAGES, args);
						popup.dismiss();


						break;

					case R.id.bt_cancel:
						popup.dismiss();
						break;
				}
				return false;
			}
		};

		bt_camera.setOnTouchListener(listener);
		bt_gallery.setOnTouchListener(listener);
		bt_sandbox_images.setOnTouchListener(listener);
		bt_cancel.setOnTouchListener(listener);

		return popup;
	}

	/**
	 * Returns the builder rather than a dialog, so the caller still has to show it; the positive
	 * button picks from the gallery with code 2 and the negative button records a video.
	 */
	protected AlertDialog.Builder videoSourcePickerDialog()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
		alertDialogBuilder
				.setTitle(R.string.dialog_media_picker_title)
				.setMessage(R.string.dialog_video_picker_text)
				.setPositiveButton(R.string.dialog_media_picker_gallery, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						Intent videoIntent = new Intent(Intent.ACTION_PICK,
								MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

						startActivityForResult(videoIntent, 2);

						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.dialog_media_picker_camera, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						fileUri = MediaController.requestVideoFromCamera(FragmentMedia.this);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				})
				;

		return alertDialogBuilder;
	}

	protected void cancelNotification(String tag, int id){
		// With no attached activity there is nothing to cancel through, so the call is skipped.
		if(activity != null) {
			NotificationManager mNotificationManager =
					(NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

			mNotificationManager.cancel(tag, id);
		}
	}
}
