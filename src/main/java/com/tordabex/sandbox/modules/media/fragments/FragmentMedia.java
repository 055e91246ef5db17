/*
 * Abstract fragment base that lets a screen take pictures or videos from the camera, pick them
 * from the gallery or sandbox images, and upload files. Picker dialogs check runtime permissions
 * and launch a camera or gallery intent; onActivityResult turns the returned URI into a file path
 * and hands it to the subclass's addNewFileAttachment. Uploads go through sendFile, which starts a
 * FileModelController task reporting back to sendFileHandler; the handler then calls the subclass
 * hooks for finish, progress and failure. Two pieces of state are shared across calls: uploadTasks
 * maps each file path to its running task, and fileUri holds a camera output URI from launch until
 * its result arrives.
 */
package com.tordabex.sandbox.modules.media.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.FileModelController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.http.HttpMultiPartPostFileModel;
import com.caltevan.akario.model.FileModel;
import com.caltevan.utils.FileTypeTable;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.MediaController;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment with sending pictures, videos and files
 */
public abstract class FragmentMedia extends BaseFragment {

    /**
     * These four codes are the permission request codes that onRequestPermissionsResult matches.
     * Gallery intents are started with the literal codes 1 and 2 instead.
     */
    private static final int REQUEST_CAMERA_FOR_VIDEO = 100;
    private static final int REQUEST_CAMERA_FOR_PICTURE = 200;
    private static final int REQUEST_GALLERY_FOR_PICTURE = 300;
    private static final int REQUEST_GALLERY_FOR_VIDEO = 400;

    private static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * At most one task is kept per file path. Starting a new upload for the same path cancels and
     * replaces the old one.
     */
    Map<String, AsyncTask<Object, ?, ?>> uploadTasks = new HashMap<>();

    @SuppressLint("HandlerLeak")
    public final Handler sendFileHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Values 1, 2 and 3 all count as a finished upload, but only when obj carries a
                // FileModel.
                case 1:
                case 2:
                case 3:
                    if(msg.obj != null && msg.obj instanceof FileModel) {
                        FileModel fileModel = ((FileModel) msg.obj);
                        onUploadFinished(fileModel);
                    }
                    break;
                case 0:
                    // The error text comes from obj, and the FileModel is recovered from the
                    // message so that its task can be dropped.
                    onUploadFailed(msg.obj.toString(), FileModelController.getFileModelByMessage(msg));
                    break;
                case 5:
                    if(msg.obj != null && msg.obj instanceof FileModel) {
                        FileModel fileModel = ((FileModel) msg.obj);
                        handleMediaUploadProgress(fileModel);
                    }
                    break;
                case 6:
                    // This failure has no FileModel, so no upload task is removed. The audio
                    // recording flow is still closed afterwards.
                    onUploadFailed(msg.obj.toString(), null);
                    audioRecordTaskFinished();
                    break;
                case 1000003:
                    FileModel fileModel = (FileModel) msg.obj;
                    // A finished audio recording is uploaded at once as an mp3 with target type
                    // "generic" and no node or user.
                    sendFile(fileModel.getFilePath(), FileTypeTable.audioMimeTypeMap.get("mp3"), "generic", null, null);

                    audioRecordTaskFinished();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Shows the error both as a toast and as a snackbar, then cancels and forgets the upload's
     * task. A null fileModel leaves uploadTasks untouched.
     */
    protected void onUploadFailed(String errorMessage, FileModel fileModel) {
        ToastUtil.showToastShort(activity, errorMessage);
        SnackUtils.showErrorSnackBar(activity, rootView, errorMessage, R.string.str_network_error);
        removeUploadTask(fileModel);
    }

    protected abstract void onUploadFinished(FileModel fileModel);

    protected abstract void audioRecordTaskFinished();

    protected abstract void handleMediaUploadProgress(FileModel fileModel);

    /**
     * Call this method to upload media file.
     * @param filePath the path of file
     * @return the uploading file model, or null if the upload could not be started
     */
    public FileModel sendFile(String filePath, String mediaType, String targetType, Integer nodeId, String userName) {
        // Uses "file" as the default authority type.
        return sendFile(filePath, mediaType, targetType, nodeId, userName, "file");
    }

    /**
     * Call this method to upload media file.
     * @param filePath the path of file
     * @return the uploading file model, or null if the upload could not be started
     */
    public FileModel sendFile(String filePath, String mediaType,
                              String targetType, Integer nodeId, String userName,
                              String authorityType) {

        // An empty path returns null before any FileModel is created.
        if(StringUtil.isNull(filePath)) {
            return null;
        }

        FileModel fileModel = new FileModel(filePath);
        fileModel.setMediaType(mediaType);

        return sendFile(fileModel, targetType, nodeId, userName, authorityType);
    }

    /**
     * Call this method to upload media file. A running upload of the same path is cancelled first.
     * @return the uploading file model, or null if the upload could not be started
     */
    public FileModel sendFile(FileModel fileModel, String targetType, Integer nodeId, String userName,
                              String authorityType) {
        if(fileModel == null) {
            return null;
        }

        String filePath = fileModel.getFilePath();

        if(StringUtil.isNull(filePath)) {
            return null;
        }

        // Cancelling first prevents two concurrent uploads of the same path; put below then
        // overwrites the map entry.
        AsyncTask<Object, ?, ?> task = getUploadTask(filePath);
        if(task != null) {
            task.cancel(true);
        }

        task = FileModelController.sendFile(fileModel, activity, sendFileHandler, targetType, nodeId, userName,
                authorityType);

        if(task != null) {
            uploadTasks.put(filePath, task);
        } else {
            // Returning null tells the caller that no upload started and nothing was recorded in
            // uploadTasks.
            fileModel = null;
        }

        return fileModel;
    }

    public AsyncTask<Object, ?, ?> getUploadTask(String filePath) {
        if(StringUtil.isNull(filePath)) {
            return null;
        }

        return uploadTasks.get(filePath);
    }

    public boolean cancelUploadTask(String filePath) {
        AsyncTask<?, ?, ?> task = getUploadTask(filePath);

        boolean result;

        // Multipart uploads are stopped through their own HTTP-post cancel method rather than
        // AsyncTask.cancel. A missing task fails instanceof, falls to the else branch and yields
        // false.
        if(task instanceof HttpMultiPartPostFileModel) {
            HttpMultiPartPostFileModel fileTask = (HttpMultiPartPostFileModel) task;

            result = fileTask.canelHttpPost();
        } else {
            result = task != null && task.cancel(true);
        }

        return result;
    }

    /**
     * Cancels before removing, so the task is stopped even though it is no longer tracked. Returns
     * true only if the path had an entry.
     */
    public boolean removeUploadTask(String filePath) {
        if(StringUtil.isNull(filePath)) {
            return false;
        }

        cancelUploadTask(filePath);

        return uploadTasks.remove(filePath) != null;
    }

    public boolean removeUploadTask(FileModel fileModel) {
        if (fileModel == null) {
            return false;
        } else {
            return removeUploadTask(fileModel.getFilePath());
        }
    }

    /**
     * Cancels each tracked task with interruption allowed.
     */
    public void cancelAllUploads() {
        Collection<AsyncTask<Object, ?, ?>> tasks = uploadTasks.values();
        for (AsyncTask<Object, ?, ?> task : tasks) {
            task.cancel(true);
        }
    }

    /**
     * Set when the camera is launched and read once in onActivityResult. It is cleared there so a
     * later result is not matched to a stale camera file.
     */
    private Uri fileUri = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 1 is the gallery picture pick started by requestPictureFromGallery. A
                // pending camera URI takes priority over intent data.
                case 1:
                case REQUEST_CAMERA_FOR_VIDEO:
                    try {
                        String mediaType = FileTypeTable.imageMimeTypeMap.get("png");
                        if (fileUri != null) {
                            String paramFilePath = fileUri.getPath();
                            fileUri = null;
                            addNewFileAttachment(paramFilePath,mediaType);
                        } else {
                            if (data != null) {
                                Uri uriPath = data.getData();
                                ContentResolver contentResolver = activity.getContentResolver();
                                Cursor cursor = contentResolver.query(uriPath, null, null, null, null);
                                if(cursor == null){
                                    // When the resolver cannot query the URI, the path is taken
                                    // from the URI text by stripping the "file:" scheme.
                                    String path = uriPath.toString().replace("file:","");
                                    addNewFileAttachment(path,mediaType);
                                }else {
                                    if (cursor.moveToFirst()) {
                                        // Reads the MediaStore DATA column of the first row as the
                                        // local file path. An empty cursor adds nothing, and the
                                        // cursor is closed either way.
                                        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                                        String path = cursor.getString(idx);
                                        addNewFileAttachment(path,mediaType);
                                    }
                                    cursor.close();
                                }
                            }
                        }
                    } catch (Exception e) {
                        SnackUtils.showErrorSnackBar(activity, rootView, null, R.string.invalid_input_picture);
                        XMPPServiceController.printStackTrace(e);
                    }

                    break;
                // Code 2 is the gallery video pick started by requestVideoFromGallery.
                case 2:
                case REQUEST_CAMERA_FOR_PICTURE:
                    try {
                        if (fileUri != null) {
                            String paramFilePath = fileUri.getPath();
                            fileUri = null;
                            addNewFileAttachment(paramFilePath,FileTypeTable.videoMimeTypeMap.get("mp4"));
                        } else {
                            if (data != null) {
                                Uri uriPath = data.getData();
                                ContentResolver contentResolver = activity.getContentResolver();
                                Cursor cursor = contentResolver.query(uriPath, null, null, null, null);
                                // Unlike the branch above, a null cursor here adds no attachment.
                                if(cursor != null){
                                    if (cursor.moveToFirst()) {
                                        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                                        String path = cursor.getString(idx);
                                        String mediaType = FileTypeTable.videoMimeTypeMap.get("mp4");
                                        addNewFileAttachment(path,mediaType);
                                    }
                                    cursor.close();
                                }
                            }
                        }
                    } catch (Exception e) {
                        SnackUtils.showErrorSnackBar(activity, rootView, null, R.string.invalid_input_video);
                        XMPPServiceController.printStackTrace(e);
                    }

                    break;

                default:
                    break;
            }
        } else {
            // A cancelled or failed result discards any pending camera URI.
            fileUri = null;
        }
    }

    protected abstract void addNewFileAttachment(String paramFilePath, String medieType);


    private boolean mayUseCamera(final int permission) {
        // Before Android M, permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }
        if (activity.checkSelfPermission(CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        // In both branches the request is asynchronous and the method returns false. The action
        // resumes in onRequestPermissionsResult under the same request code.
        if (shouldShowRequestPermissionRationale(CAMERA)) {
            Snackbar.make(baseActivity.getMain_layout(), R.string.str_check_camera_permissions,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            requestPermissions(new String[]{CAMERA}, permission);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }).show();
        } else {
            requestPermissions(new String[]{CAMERA}, permission);
        }
        return false;
    }

    /**
     * Same flow as mayUseCamera, applied to external storage reads.
     */
    private boolean mayReadExternalStorage(final int permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }
        if (activity.checkSelfPermission(READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
            Snackbar.make(baseActivity.getMain_layout(), R.string.str_check_camera_permissions,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, permission);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }).show();
        } else {
            requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, permission);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_FOR_PICTURE:
                // An action resumes only when exactly one permission was requested and granted. A
                // denial does nothing.
                if (grantResults.length == 1 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fileUri = MediaController.requestPictureFromCamera(this);
                }
                break;
            case REQUEST_CAMERA_FOR_VIDEO:
                if (grantResults.length == 1 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fileUri = MediaController.requestVideoFromCamera(this);
                }
                break;
            case REQUEST_GALLERY_FOR_PICTURE:
                if (grantResults.length == 1 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestPictureFromGallery();
                }
                break;
            case REQUEST_GALLERY_FOR_VIDEO:
                if (grantResults.length == 1 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestVideoFromGallery();
                }
                break;
        }
    }

    protected AlertDialog pictureSourcePickerDialog() {
        // Source 0 hides the sandbox images option.
        return pictureSourcePickerDialog(0, null, null);
    }

    private void requestPictureFromGallery() {
        Intent intent_gallery_picker = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent_gallery_picker, 1);
    }

    protected AlertDialog pictureSourcePickerDialog(final int requestSource, final String targetType, final String fileType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);

        View rootView = inflater.inflate(R.layout.dialog_image_picker, null);

        builder.setView(rootView);

        final TextView bt_camera = (TextView) rootView.findViewById(R.id.bt_camera);
        final TextView bt_gallery = (TextView) rootView.findViewById(R.id.bt_gallery);
        final TextView bt_sandbox_images = (TextView) rootView.findViewById(R.id.bt_sandbox_images);
        final TextView bt_cancel = (TextView) rootView.findViewById(R.id.bt_cancel);

        // 来源为0时隐藏沙箱图片选项
        if(requestSource == 0) {
            ViewController.hideView(bt_sandbox_images);
        }

        final AlertDialog popup = builder.create();

        // Returning false leaves each touch unconsumed.
        final View.OnTouchListener listener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.bt_camera: {
                        // Without permission the dialog stays open. The camera is then launched
                        // from onRequestPermissionsResult once permission is granted.
                        if (!mayUseCamera(REQUEST_CAMERA_FOR_PICTURE)){
                            return false;
                        }
                        fileUri = MediaController.requestPictureFromCamera(FragmentMedia.this);
                        popup.dismiss();
                    }
                    break;
                    case R.id.bt_gallery: {
                        // The dialog closes whether or not permission is already held. Without
                        // permission, the gallery opens later from onRequestPermissionsResult.
                        if (mayReadExternalStorage(REQUEST_GALLERY_FOR_PICTURE)){
                            requestPictureFromGallery();
                        }
                        popup.dismiss();
                    }
                    break;
                    case R.id.bt_sandbox_images: {
                        // Passes the caller's source, target type and file type through to the
                        // sandbox image browser.
                        DetailActivityNoCollapsing.openWithFragment(context, SandboxImagesFragment.class.getName(), SandboxImagesFragment.makeArguments(requestSource, targetType, fileType), true);
                        popup.dismiss();
                    }
                    break;
                    case R.id.bt_cancel: {
                        popup.dismiss();
                    }
                    break;
                    default:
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

    private void requestVideoFromGallery() {
        Intent intent_gallery_picker = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent_gallery_picker, 2);
    }

    /**
     * Returns the unshown builder so callers can adjust it before creating or showing the dialog.
     * The positive button is gallery and the negative button is camera.
     */
    protected AlertDialog.Builder videoSourcePickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);

        builder.setTitle(R.string.dialog_media_picker_title)
                .setMessage(R.string.dialog_video_picker_text)
                .setPositiveButton(R.string.dialog_media_picker_gallery, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (!mayReadExternalStorage(REQUEST_GALLERY_FOR_VIDEO)){
                            dialog.dismiss();
                            return;
                        }
                        requestVideoFromGallery();

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.dialog_media_picker_camera, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (!mayUseCamera(REQUEST_CAMERA_FOR_VIDEO)){
                            return;
                        }

                        fileUri = MediaController.requestVideoFromCamera(FragmentMedia.this);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        return builder;
    }

    /**
     * cancel certain notification
     */
    protected void cancelNotification(String tag, int id) {
        // Does nothing while the fragment has no activity, since the system service is looked up
        // through it.
        if (activity == null) {
            return;
        }
        NotificationManager mNotificationManager = (NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.cancel(tag, id);
    }
}
