/*
 * Lets the user pick a stock image from the server as their avatar or cover. onResume requests the
 * avatar list when image_type is 2 and the background list otherwise, and onSuccess replaces the
 * grid contents for either response tag. Tapping a tile downloads the image to a temporary .jpg;
 * the DownloadInterface callbacks show a wait dialog and then upload the file through sendFile
 * inherited from FragmentMedia. A finished upload invalidates the current user's cached avatar or
 * background URLs in Picasso, deletes the temporary file, and closes the screen.
 */
package com.tordabex.sandbox.modules.media.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.caltevan.akario.model.FileModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.SandboxImageModel;
import com.caltevan.network.parsers.SandboxImagesParser;
import com.caltevan.network.volley.BstXMPPApp;
import com.caltevan.utils.FileTypeTable;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.DownloadInterface;
import com.tordabex.sandbox.controllers.DownloadController;
import com.tordabex.sandbox.controllers.MemberBackgroundController;
import com.tordabex.sandbox.modules.media.adapters.SandboxImagesGridAdapter;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.SandboxImagesRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SandboxImagesFragment extends FragmentMedia implements AdapterView.OnItemClickListener, DownloadInterface {

    private GridView gv_images;

    private SandboxImagesGridAdapter adapter;

    private List<SandboxImageModel> images = new ArrayList<>();

    /**
     * 2 selects avatars and any other value selects backgrounds; if arguments exist but lack the
     * key, getInt returns 0, which selects backgrounds.
     */
    private int image_type = 2;
    private static final String IMAGE_TYPE = "IMAGE_TYPE";

    private String targetType;
    /**
     * Passed on to sendFile and compared with "background" in onUploadFinished to decide which
     * cached URLs to invalidate.
     */
    private String fileType;

    /**
     * Holds the downloaded temporary file so onUploadFinished can delete it.
     */
    private File file;

    /**
     * The literal keys "TARGET_TYPE" and "file_TYPE" must match the ones read in onCreate.
     */
    public static Bundle makeArguments(int images_type, String targetType, String file_type) {
        Bundle bundle = new Bundle();
        bundle.putInt(IMAGE_TYPE, images_type);
        bundle.putString("TARGET_TYPE", targetType);
        bundle.putString("file_TYPE", file_type);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments != null) {
            image_type = arguments.getInt(IMAGE_TYPE);
            targetType = arguments.getString("TARGET_TYPE");
            fileType = arguments.getString("file_TYPE");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sandbox_images;
    }

    @Override
    protected void findViews(View v) {
        gv_images = (GridView)v.findViewById(R.id.gv_images);

        // The adapter wraps the images list itself, so onSuccess edits the list in place and
        // notifies instead of replacing it.
        adapter = new SandboxImagesGridAdapter(context, images);
        gv_images.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        gv_images.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_sandbox_images);

        // The request runs on every resume, so the grid is fetched again each time the screen
        // returns.
        if(image_type == 2){
            SandboxImagesRequest.getAvatarImages(context, this);
        } else {
            SandboxImagesRequest.getBackgroundImages(context, this);
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    private void refreshAdapter(){
        // The adapter is null until findViews runs.
        if(adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        SandboxImageModel model = images.get(position);
        // The model's content is used as the download URL; the file is named with the "tempImg"
        // prefix and a .jpg extension, and this fragment receives the download callbacks.
        new DownloadController.DownloadFileFromURL(this, "tempImg", ".jpg").execute(model.getContent());
    }

    @Override
    public void onSuccess(String TAG, Object msgElement, JSONArray response) {
        // Responses with any other tag are ignored; clear and addAll replace the old tiles instead
        // of appending to them.
        if ("TAG_AVATAR_IMAGES".equals(TAG) || "TAG_BACKGROUND_IMAGES".equals(TAG)) {
            images.clear();
            images.addAll(SandboxImagesParser.getParsedImages(response));
            refreshAdapter();
        }
    }

    @Override
    public void onSuccess(String TAG, Object msgElement, JSONObject response) {

    }

    @Override
    public void onSuccess(String TAG, Object msgElement, String response) {

    }

    @Override
    public void onDownloadStarted() {
        // The dialog text follows image_type, matching the request chosen in onResume.
        if(image_type == 2){
            showWaitDialog(R.string.str_setting_avatar);
        } else {
            showWaitDialog(R.string.str_setting_cover);
        }
    }

    @Override
    public void onDownloading(int progress) {

    }

    @Override
    public void onDownloadFinish(String path) {
        // A null path means the download failed, so the screen is closed and the dialog is
        // replaced by an error snackbar.
        if(path == null) {
            activity.onBackPressed();
            hideWaitDialog();
            SnackUtils.showSnackToast(parentView, R.string.attachment_upload_failed, false);
        } else {
            file = new File(path);
            // Passing false for ownerOnly makes the file readable by everyone, not just its owner.
            file.setReadable(true, false);
            // The MIME type is looked up for "jpg" to match the .jpg extension given to the
            // download.
            String mediaType = FileTypeTable.imageMimeTypeMap.get("jpg");

            // The upload runs through FragmentMedia.sendFile, with the current user's id passed as
            // a string.
            sendFile(path, mediaType, targetType, Integer.valueOf(0),
                    String.valueOf(CurrentSession.getCurrentRestUserId()), fileType);
        }
    }

    @Override
    public void onDownloadFinish(Bitmap downloadedBitmap) {
    }

    @Override
    protected void addNewFileAttachment(String filepath, String mimeType) {

    }

    @Override
    protected void handleMediaUploadProgress(FileModel uploadingModel) {

    }

    @Override
    protected void onUploadFailed(String uploadedModelFilePath, FileModel failedModel) {
        // On failure the dialog is hidden but the screen stays open, so the user can pick another
        // image.
        super.onUploadFailed(uploadedModelFilePath, failedModel);
        hideWaitDialog();
    }

    @Override
    protected void onUploadFinished(FileModel uploadedModel) {
        // Exactly "background" invalidates the large cover URL; any other fileType, including
        // null, invalidates all three avatar sizes, so Picasso fetches the new image instead of
        // serving the cached one.
        if("background".equals(fileType)) {
            Picasso picasso = ImageController.getImageLoader(BstXMPPApp.getInstance());
            picasso.invalidate(MemberBackgroundController.largeUrl(CurrentSession.getCurrentRestUserId()));
        } else {
            Picasso picasso = ImageController.getImageLoader(BstXMPPApp.getInstance());
            picasso.invalidate(MemberAvatarController.mediumUrl(CurrentSession.getCurrentRestUserId()));
            picasso.invalidate(MemberAvatarController.smallUrl(CurrentSession.getCurrentRestUserId()));
            picasso.invalidate(MemberAvatarController.largeUrl(CurrentSession.getCurrentRestUserId()));
        }

        if(file != null) {
            // The temporary copy is no longer needed once the server has the upload.
            file.delete();
        }

        hideWaitDialog();
        // Closing the screen comes after the dialog is hidden.
        activity.onBackPressed();
    }

    @Override
    protected void audioRecordTaskFinished() {
        hideWaitDialog();
    }
}
