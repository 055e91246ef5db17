package com.tordabex.sandbox.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.FileModelController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.akario.model.contentdata.PushToTalkContentData;
import com.caltevan.utils.FileTypeTable;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.media.activities.PlayVideoActivity;
import com.tordabex.sandbox.modules.media.fragments.FragmentShowMedia;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class MediaController
    {
    
    /**
     * Type codes for getOutputMediaFile; any other value makes it return null.
     */
    public static final int         MEDIA_TYPE_IMAGE  = 1;
    public static final int         MEDIA_TYPE_VIDEO  = 2;
    private static final String     SANDBOX           = "Sandbox";
    
    /**
     * Resolved once at class load, as a Sandbox subfolder of the shared public Pictures directory;
     * the folder may not exist yet and is created on first use.
     */
    private static final File       mediaStorageDir = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            SANDBOX);
    
    private static Uri getOutputMediaFileUri(int type)
        {
        return Uri.fromFile(getOutputMediaFile(type));
        }
        
    /** Create a File for saving an image or a video */
    private static File getOutputMediaFile(int type)
        {
        
        // Stays null when the folder neither exists nor can be made, so callers get null then as
        // well as for an unknown type.
        File mediaFile = null;
        
        if (mediaStorageDir.exists() ||
            mediaStorageDir.mkdirs())  // check if it has been created successfully.
            {
            // Create a media file name
            String timeStamp = fileNameTimeStamp.format(new Date());
            
            // The pattern has one-second resolution, so two calls of the same type within one
            // second return the same path.
            if (type == MEDIA_TYPE_IMAGE)
                {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                                     "IMG_" + timeStamp + ".jpg");
                }
            else if (type == MEDIA_TYPE_VIDEO)
                {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                                     "VID_" + timeStamp + ".mp4");
                }
            else
                {
                return mediaFile;
                }
                
            XMPPServiceController.showLog("Expected File: " + mediaFile.getPath());
            }
            
        return mediaFile;
        }
        
    /**
     * A fixed locale keeps file names independent of the device language.
     */
    private static final SimpleDateFormat fileNameTimeStamp =
            new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
            
    /**
     * Passed to startActivityForResult so the caller's onActivityResult can tell a photo result
     * (100) from a video result (200).
     */
    public static final int         CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    public static final int         CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    
    public static Uri requestPictureFromCamera(Object object)
        {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        Uri returnedUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
            File file = getOutputMediaFile(MEDIA_TYPE_IMAGE);
            // Must match a FileProvider authority declared by the app, or getUriForFile throws
            // IllegalArgumentException.
            String newAuthority = "com.tordabex.sandbox.fileprovider";
            if (object instanceof BaseFragment)
                {
                // file:// URIs may not be exposed to other apps, so share through the FileProvider
                uri = FileProvider.getUriForFile(((BaseFragment)object).getActivity(), newAuthority, file);
                }
            else if (object instanceof Activity)
                {
                uri = FileProvider.getUriForFile((Activity)object, newAuthority, file);
                }
            }

        // Only a read grant is added here, while the video request adds read and write.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        if (object instanceof Activity)
            {
            Activity activity = (Activity)object;
            activity.startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        else if (object instanceof Fragment)
            {
            Fragment fragment = (Fragment)object;
            fragment.startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
            }
            
        return returnedUri;
        }
        
    public static Uri requestVideoFromCamera(Object object)
        {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        Uri uri = getOutputMediaFileUri(MEDIA_TYPE_VIDEO);
        Uri outputUri = uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
            Context context = null;
            if (object instanceof Activity)
                {
                context = (Activity)object;
                }
            else if (object instanceof Fragment)
                {
                context = ((Fragment)object).getActivity();
                }
            if (context != null)
                {
                // file:// URIs may not be exposed to other apps, so share through the FileProvider
                outputUri = FileProvider.getUriForFile(context, "com.tordabex.sandbox.fileprovider",
                                                       new File(uri.getPath()));
                // The camera app writes into the shared URI, so it needs write access too.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // Quality 1 requests high quality; 20971520 is 20 × 1024 × 1024 bytes and the duration
        // limit is in seconds, capping a clip at one minute.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 20971520L);// 20MB
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60L);

        if (object instanceof Activity)
            {
            Activity activity = (Activity)object;
            activity.startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
            }
        else if (object instanceof Fragment)
            {
            Fragment fragment = (Fragment)object;
            fragment.startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
            }
            
        return uri;
        }
        
    /**
     * Only audio (code 2) does anything. The fully qualified name is needed because this class is
     * also named MediaController.
     */
    private static void openMediaFile(
            final FileModel fileModel,
            final FileContentData fileContentData,
            Context context)
        {
        int attachmentType = FileModelController
                .getMediaFileTypeFromMIME(fileContentData.getType());
        switch (attachmentType)
            {
            case 2: // audio
                com.caltevan.akario.controller.MediaController.openPushToTalk(fileModel,
                                                                         fileContentData,
                                                                         context);
                break;
            default:
                break;
            }
        }
        
    public static String getDurationString(int duration)
        {
        return getDurationString((double)duration);
        }
        
    public static String getDurationString(long duration)
        {
        return getDurationString((double)duration);
        }
        
    // duration is in milliseconds, formatted as m:ss
    private static String getDurationString(double duration)
        {
        // Rounds up to whole seconds: 65,400 ms gives 66 s, so min 1 and sec 6 give "1:06". 1 ms
        // shows "0:01", and minutes never roll into hours, so 3,600,000 ms gives "60:00".
        duration = (int)java.lang.Math.ceil(duration / 1000);
        
        StringBuilder builder = new StringBuilder();
        
        int value = (int)(duration);
        
        int min = value / 60;
        
        builder.append(min).append(":");
        
        int sec = value - min * 60;
        
        if (sec < 10)
            {
            builder.append("0");
            }
        builder.append(sec);
        
        return builder.toString();
        }
        
    /**
     * Shows videoPlayRes only for a FileContentData whose MIME type is among videoMimeTypeMap's
     * values. Every other case, null included, clears the view with resource 0 and returns false.
     */
    private static boolean setVideoPlayView(
            final ImageView mediaVideoPlay,
            final ContentData contentData,
            int videoPlayRes)
        {
        boolean isVideo = false;
        if (contentData == null)
            {
            mediaVideoPlay.setImageResource(0);
            }
        else
            {
            if (contentData instanceof FileContentData)
                {
                FileContentData fileContentData = (FileContentData)contentData;
                if (FileTypeTable.videoMimeTypeMap.containsValue(
                                         fileContentData.getType()))
                    {
                    mediaVideoPlay.setImageResource(videoPlayRes);
                    isVideo = true;
                    }
                else
                    {
                    mediaVideoPlay.setImageResource(0);
                    }
                }
            else
                {
                mediaVideoPlay.setImageResource(0);
                }
            }
        return isVideo;
        }
        
    /**
     * Types that StringUtil.isNull rejects give false before any map is read. The string is
     * matched against map values, not keys.
     */
    public static boolean isMediaImage(final String attachmentType)
        {
        if (StringUtil.isNull(attachmentType))
            {
            return false;
            }
        return FileTypeTable.imageMimeTypeMap.containsValue(attachmentType);
        }
        
    public static boolean isMediaAudio(final String attachmentType)
        {
        if (StringUtil.isNull(attachmentType))
            {
            return false;
            }
        return FileTypeTable.audioMimeTypeMap.containsValue(attachmentType);
        }
        
    public static boolean isMediaVideo(final String attachmentType)
        {
        if (StringUtil.isNull(attachmentType))
            {
            return false;
            }
        return FileTypeTable.videoMimeTypeMap.containsValue(attachmentType);
        }
        
    /**
     * The result tells the caller whether the content was treated as a video.
     */
    public static boolean setSmallVideoPlayView(
            final ImageView mediaVideoPlay,
            final ContentData contentData)
        {
        return setVideoPlayView(mediaVideoPlay, contentData, R.drawable.video_play);
        }
        
    private static void playMediaVideo(Context context, final String url, final String path)
        {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra("param_url", url);
        // path is null when openFileContentData got no FileModel.
        intent.putExtra("param_path", path);
        context.startActivity(intent);
        }
        
    /**
     * Null content does nothing. Push-to-talk content is tested before the FileContentData check,
     * so it always goes to openPushToTalk, and other non-file content is ignored.
     */
    public static void openFileContentData (
            final ContentData contentData,
            final FileModel fileModel,
            Context context)
        {
        if (contentData == null)
            {
            return;
            }

        if(contentData instanceof PushToTalkContentData)
            {
            com.caltevan.akario.controller.MediaController.openPushToTalk(fileModel, contentData, context);
            return;
            }

        if (!(contentData instanceof FileContentData))
            {
            return;
            }

        FileContentData data = (FileContentData)contentData;

        // Codes follow the case labels: 1 image, 2 audio, 3 video; anything else opens the url in
        // the web view.
        int mediaType = FileModelController.getMediaFileTypeFromMIME(data.getType());
        String path = null;

        if (fileModel != null)
            {
            path = fileModel.getFilePath();
            }

        String url = data.getUrl();

        switch (mediaType)
            {

            case 1: // image
                // The viewer gets the remote url, the local path and the file name together.
                Bundle bundle = FragmentShowMedia.createShowMediaFragmentBundle(
                        url, path, mediaType, data.getFilename());
                DetailActivityNoCollapsing
                        .openWithFragment(
                                context, FragmentShowMedia.class.getName(),
                                bundle, true);
                break;
            case 2: // audio
                // openMediaFile recomputes the same type code before calling openPushToTalk.
                openMediaFile(fileModel, data, context);
                break;
            case 3: // video
                playMediaVideo(context, url, path);
                break;
            default:
                // goToWebView ignores a null context or an empty url.
                downloadFromBrowser(context, url);
                break;
            }
        }

    private static void downloadFromBrowser(Context context, String url)
        {
        NavigationController.goToWebView(context, url);
        }
    }
