package com.caltevan.akario.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.R;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.http.HttpMultiPartPostFileModel;
import com.caltevan.akario.http.listeners.UploadProgressListener;
import com.caltevan.akario.model.FileModel;
import com.caltevan.utils.FileTypeTable;
import com.caltevan.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * The Class FileModelController.
 * Media types: 1 image, 2 audio, 3 video, 4 unknown.
 */
public class FileModelController {
	
	/**
	 * Send file.
	 *
	 * @param file the file
	 * @param context the context
	 * @param sendFileHandler the send file handler
	 * @param fileEnumType the file enum type
	 * @param teamId the team id
	 * @param channelId the channel id
	 * @param reciverUserId the reciver user id
	 * @return the async task
	 */
	public static AsyncTask<Object, ?, ?> sendFile(FileModel file, Context context, Handler sendFileHandler, String fileEnumType, Integer teamId, String channelId , String reciverUserId){
		String filePath = file.getFilePath();
		XMPPServiceController.showLog("File Path:"+filePath);
		File fileDir = new File(filePath);
		AsyncTask<Object, ?, ?> httpFileTask = null;
		UploadProgressListener listener;
		int fileType = getMediaFileType(filePath);
		// files must be below 20 MB and of a known media type
		if(fileDir.length() < 20971520L && fileType != 4){
			// The cast to int is safe here because the length is below 20 MB.
			file.setFileSize((int) fileDir.length());
			listener = new UploadProgressListener(file, sendFileHandler);
			httpFileTask = new HttpMultiPartPostFileModel(fileDir, file, sendFileHandler, listener, fileEnumType, teamId, channelId, reciverUserId);
			AsyncTaskController.startTask(httpFileTask);
		} else {
			Message msg = null;
			if(fileType == 3)
				msg = sendFileHandler.obtainMessage(0, context.getResources().getString(R.string.video_too_long));
			else if(fileType == 1)
				msg = sendFileHandler.obtainMessage(0, context.getResources().getString(R.string.picture_too_big));
			else if(fileType == 2)
				msg = sendFileHandler.obtainMessage(0, context.getResources().getString(R.string.audio_too_long));
			else
				msg = sendFileHandler.obtainMessage(0, context.getResources().getString(R.string.media_type_wrong));
			//!! Set File status
			file.setAttachmentStatus(2);
			// msg is always non-null at this point; the file is attached so handlers can read it
			// back with getFileModelByMessage.
			if(msg!=null){
				FileModelController.setErrorMessageData(file, msg);
				sendFileHandler.sendMessage(msg);
			}
			// Returning null tells the caller that no upload was started.
			return null;
		}
		return httpFileTask;
	}
	
	/**
	 * Sets the error message data.
	 *
	 * @param myFile the my file
	 * @param msg the msg
	 */
	public static void setErrorMessageData(FileModel myFile, Message msg){
		Bundle myMessageBundle = null;
		if(msg!=null){
			myMessageBundle = new Bundle();			
			// Stored under "file", the same key getFileModelByMessage reads.
			myMessageBundle.putSerializable("file",myFile);
			msg.setData(myMessageBundle);
		}
	}
	  
  /**
   * Gets the file model by message.
   *
   * @param msg the msg
   * @return the file model by message
   */
  public static FileModel getFileModelByMessage(Message msg){
    FileModel fileModel = null;
    if(msg!=null){
      Bundle bundle = msg.getData();
      if(bundle!=null){
        fileModel = (FileModel) bundle.getSerializable("file");
      }
    }
    return fileModel;
  }

	/**
	 * Send file.
	 *
	 * @param filePath the file path
	 * @param pb_file_upload the pb_file_upload
	 * @param context the context
	 * @param sendFileHandler the send file handler
	 * @param fileEnumType the file enum type
	 * @param teamId the team id
	 * @param channelId the channel id
	 * @param reciverUserId the reciver user id
	 * @return true, if successful
	 */
	public static boolean sendFile(String filePath, ProgressBar pb_file_upload, Context context, Handler sendFileHandler, String fileEnumType, Integer teamId, String channelId , String reciverUserId) {
		boolean success = false;
		FileModel file = new FileModel();
		file.setFilePath(filePath);
		AsyncTask<Object, ?, ?> httpFileTask = FileModelController.sendFile(file, context, sendFileHandler, fileEnumType, teamId, channelId, reciverUserId);
		// Success only means the upload task was started, not that it finished.
		success = httpFileTask != null;
		if (success) {
			pb_file_upload.setVisibility(View.VISIBLE);
			pb_file_upload.setProgress(0);
		} else
			pb_file_upload.setVisibility(View.GONE);

		return success;
	}

	/**
	 * Copy file.
	 *
	 * @param oldPath the old path
	 * @param newPath the new path
	 * @return true, if successful
	 */
	public static boolean copyFile(String oldPath, String newPath) {
		boolean isCopy = false;
		try {
			File oldfile = new File(oldPath);
			// A missing source returns false: nothing was copied.
			if (oldfile.exists()) {
				InputStream inStream = new FileInputStream(oldPath);
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1444];
				int byteread = 0;
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				// The streams are not closed if read or write throws.
				fs.close();
				isCopy = true;
			}
		} catch (Exception e) {
			XMPPServiceController.printStackTrace(e);
		}
		return isCopy;
	}

	/**
	 * Gets the file id.
	 *
	 * @param model the model
	 * @return the file id
	 */
	public static String getFileID(FileModel model) {
		if (model == null)
			return null;
		return FileModelController.getFileID(model.getDownloadUrl());
	}

	/**
	 * Gets the file id.
	 *
	 * @param url the url
	 * @return the file id
	 */
	public static String getFileID(String url) {
		if (StringUtil.isNull(url))
			return null;
		// Returns the text after the last "id=", or the whole URL if it does not contain one.
		String[] add = url.split("id=");
		return add[add.length - 1];
	}

	/**
	 * Creates the file container downloading.
	 *
	 * @param file the file
	 * @param media_preview the media_preview
	 * @return true, if successful
	 */
	private static boolean createFileContainerDownloading(FileModel file, ImageView media_preview) {
		boolean requiresConstructPreview = false;
		media_preview.setVisibility(View.VISIBLE);
		media_preview.setBackgroundResource(0);
		int mediaFileType = getMediaFileTypeFromMIME(file);
		switch (mediaFileType) {
			case 2:
				media_preview.setImageResource(R.drawable.icon_audio_right);
				break;
			case 1:
				media_preview.setImageResource(R.drawable.icon_picture_fake_preview);
				break;
			case 3:
				media_preview.setImageResource(R.drawable.icon_film_fake_preview);
				break;
			default:
				break;
		}
		return requiresConstructPreview;
	}
	
	/**
	 * Creates the file container download.
	 *
	 * @param file the file
	 * @param media_preview the media_preview
	 * @return true, if successful
	 */
	private static boolean createFileContainerDownload(FileModel file, ImageView media_preview) {
		boolean requiresConstructPreview = false;
		media_preview.setVisibility(View.VISIBLE);
		media_preview.setBackgroundResource(0);
		int mediaFileType = getMediaFileTypeFromMIME(file);
		switch (mediaFileType) {
			case 2:
				media_preview.setImageResource(R.drawable.icon_audio_right);
				break;
			case 1:
				media_preview.setImageResource(R.drawable.icon_picture_downloading);
				break;
			case 3:
				media_preview.setImageResource(R.drawable.icon_film_downloading);
				break;
			default:
				break;
		}
		return requiresConstructPreview;
	}
	
	/**
	 * Creates the file container retry.
	 *
	 * @param file the file
	 * @param media_preview the media_preview
	 * @return true, if successful
	 */
	private static boolean createFileContainerRetry(FileModel file, ImageView media_preview) {
		boolean requiresConstructPreview = false;
		media_preview.setVisibility(View.VISIBLE);
		media_preview.setBackgroundResource(0);

		int mediaFileType = getMediaFileTypeFromMIME(file);
		switch (mediaFileType) {
			case 2:
				media_preview.setImageResource(R.drawable.icon_audio_right_retry);
				break;
			case 1:
				media_preview.setImageResource(R.drawable.icon_picture_retry);
				break;
			case 3:
				media_preview.setImageResource(R.drawable.icon_film_retry);
				break;
			default:
				break;
		}
		return requiresConstructPreview;
	}

	/**
	 * Creates the file container.
	 *
	 * @param file the file
	 * @param media_preview the media_preview
	 * @param btn_media_action the btn_media_action
	 * @return true, if successful
	 */
	private static boolean createFileContainer(FileModel file, ImageView media_preview, TextView btn_media_action) {
		boolean requiresConstructPreview = false;
		// A file that already has a cached preview bitmap shows it directly and never requires
		// building one.
		if (file.getPreview() == null) {
			int mediaFileType;
			{
				mediaFileType = getMediaFileTypeFromMIME(file);
			}
			switch (mediaFileType) {
				case 3:
					// prepare showing a progress bar while processing
					requiresConstructPreview = true;
					btn_media_action.setText(R.string.media_play);
					media_preview.setVisibility(View.VISIBLE);
					media_preview.setBackgroundResource(0);
					media_preview.setImageResource(R.drawable.icon_film_fake_preview);
					break;
				case 2:
					btn_media_action.setText(R.string.media_play);
					media_preview.setVisibility(View.VISIBLE);
					media_preview.setBackgroundResource(0);
					media_preview.setImageResource(R.drawable.icon_audio_right);
					break;
				case 1:
					// prepare showing a progress bar while processing
					requiresConstructPreview = true;
					btn_media_action.setText(R.string.media_open);
					media_preview.setVisibility(View.VISIBLE);
					media_preview.setBackgroundResource(0);
					media_preview.setImageResource(R.drawable.icon_picture_fake_preview);
					break;
				default:
					btn_media_action.setText(R.string.media_open);
					break;
			}
		} else {
			media_preview.setVisibility(View.VISIBLE);
			media_preview.setBackgroundResource(0);
			media_preview.setImageBitmap(file.getPreview());
		}
		return requiresConstructPreview;
	}
	
	/**
	 * From file model to views.
	 *
	 * @param file the file
	 * @param rl_media_container the rl_media_container
	 * @param media_preview the media_preview
	 * @param media_progress_bar the media_progress_bar
	 * @param btn_media_action the btn_media_action
	 * @return true, if successful
	 */
	public static boolean fromFileModelToViews(FileModel file, RelativeLayout rl_media_container, ImageView media_preview, ProgressBar media_progress_bar, TextView btn_media_action) {
		boolean requiresConstructPreview = false;
		// Every view is hidden first so that a reused row does not keep the state of an earlier
		// file.
		media_progress_bar.setVisibility(View.GONE);
		media_preview.setVisibility(View.GONE);
		btn_media_action.setVisibility(View.GONE);
		if(file == null){
			rl_media_container.setVisibility(View.GONE);
			return requiresConstructPreview;
		}else{
			rl_media_container.setVisibility(View.VISIBLE);
		}
		switch (file.getAttachmentStatus()) {
			case 6: // downloading
				media_progress_bar.setVisibility(View.VISIBLE);
				requiresConstructPreview = createFileContainerDownloading(file, media_preview);
				break;

			// Statuses 1 and 3 show the finished file container; status 2 (failed) and any other
			// unlisted status fall to default with only the container visible.
			case 1:
			case 3:
				requiresConstructPreview = createFileContainer(file, media_preview, btn_media_action);
				break;

			case 0: // not downloaded yet
				// The action text is set while the button stays hidden.
				btn_media_action.setVisibility(View.GONE);
				btn_media_action.setText(R.string.media_download);
				requiresConstructPreview = createFileContainerDownload(file, media_preview);
				break;
			case 4: // retry
				btn_media_action.setVisibility(View.GONE);
				btn_media_action.setText(R.string.media_retry);
				requiresConstructPreview = createFileContainerRetry(file, media_preview);
				break;
			default:
				break;
		}
		return requiresConstructPreview;
	}

	/**
	 * Check file exists.
	 *
	 * @param mediaFilePath the media file path
	 * @return true, if successful
	 */
	public static boolean fileExists(String mediaFilePath) {
		File f = new File(mediaFilePath);
		return f.exists();
	}
	
	/**
	 * Gets the media file path.
	 *
	 * @param context the context
	 * @param downloadUrl the download url
	 * @return the media file path
	 */
	public static String getMediaFilePath(Context context, String downloadUrl) {
		String path = null;
		if (context != null && downloadUrl != null) {
			// The name is the text after the last "="; for example, "...?id=abc" gives "abc".
			int index = downloadUrl.lastIndexOf("=");
			String name = downloadUrl.substring(index + 1);
			File filesDir = context.getFilesDir();
			// The path is used only if it resolves inside the app's files directory, so names
			// containing ".." that escape it give null.
			if (isInsideDirectory(filesDir, new File(filesDir, name)))
				path = filesDir + "/" + name;
		}
		return path;
	}

	/**
	 * Checks whether a file lies within the given directory.
	 *
	 * @param dir the directory
	 * @param file the file
	 * @return true, if the file is inside the directory
	 */
	private static boolean isInsideDirectory(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// The separator suffix stops a sibling such as "files2" from matching "files".
			return filePath.equals(dirPath) || filePath.startsWith(dirPath + File.separator);
		} catch (IOException e) {
			XMPPServiceController.printStackTrace(e);
			return false;
		}
	}
	
	/**
	 * Gets the media file type.
	 *
	 * @param filePath the file path
	 * @return the media file type
	 */
	public static int getMediaFileType(String filePath) {
		try {
			int type = 4;
			// With no dot, index is -1 and the whole path is treated as the extension.
			int index = filePath.lastIndexOf(".");
			filePath = filePath.substring(index + 1).toLowerCase(Locale.ENGLISH);
			// Only "mp3" counts as audio here, while MIME detection uses the full audio map.
			if (filePath.equals("mp3"))
				return 2;

			if (FileTypeTable.imageMimeTypeMap.containsKey(filePath))
				return 1;
			if (FileTypeTable.videoMimeTypeMap.containsKey(filePath))
				return 3;
			return type;
		} catch (Exception e) {
			XMPPServiceController.printStackTrace(e);
		}

		return 4;
	}

	/**
	 * Gets the media file type from mime.
	 *
	 * @param model the model
	 * @return the media file type from mime
	 */
	public static int getMediaFileTypeFromMIME(FileModel model) {
		if (model == null)
			return 4;
		return getMediaFileTypeFromMIME(model.getMediaType());
	}
	
	/**
	 * Gets the media file type from mime.
	 *
	 * @param mediaMimeType the media mime type
	 * @return the media file type from mime
	 */
	public static int getMediaFileTypeFromMIME(String mediaMimeType) {
		int type = 4;
		if (StringUtil.isNull(mediaMimeType)) {
			return type;
		}

		// Audio is checked first, so a MIME type that also appears in another map resolves to
		// audio.
		if (FileTypeTable.audioMimeTypeMap.containsValue(mediaMimeType)) {
			type = 2;
		} else if (FileTypeTable.imageMimeTypeMap.containsValue(mediaMimeType)) {
			type = 1;
		} else if (FileTypeTable.videoMimeTypeMap.containsValue(mediaMimeType)) {
			type = 3;
		}
		return type;
	}

	/**
	 * Gets the file name.
	 *
	 * @param file the file
	 * @return the file name
	 */
	public static String getFileName(FileModel file){
		String fileName = file.getFileName();
		// Falls back to the ID taken from the download URL, which may be null.
		if(!StringUtil.notNull(fileName))
			fileName = FileModelController.getFileID(file);
		return fileName;
	}
	
}
