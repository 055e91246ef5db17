/*
 * Screen after registration where the user enters a display name while default profile images are
 * set up in the background. On each resume, once the storage permission is granted, it asks the
 * server for avatar and background image lists. It picks one random entry from each list,
 * downloads it to a local file and uploads it through the inherited sendFile, deleting the local
 * copy after each upload. Tapping enter sends only the name to modifyProfile; a success reply
 * tagged modify_profile opens NewMainActivity. All server replies arrive through the onSuccess
 * overloads, routed by action tag.
 */
package com.tordabex.sandbox.modules.registration.activities;

import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;

import com.caltevan.akario.model.FileModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.SandboxImageModel;
import com.caltevan.network.parsers.SandboxImagesParser;
import com.caltevan.utils.FileTypeTable;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.MLog;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.DownloadInterface;
import com.tordabex.sandbox.controllers.DownloadController;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.media.fragments.FragmentMedia;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.SandboxImagesRequest;
import com.tordabex.sandbox.network.serverRequests.UserProfileRequests;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class PostRegistrationFragment extends FragmentMedia implements View.OnClickListener {
    /**
     * Same text as the platform's READ_EXTERNAL_STORAGE permission. The request code must match
     * the case checked in onRequestPermissionsResult.
     */
    private static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    private static final int REQUEST_EXTERNAL_STORAGE_ACCESS = 100;

    private View rl_desc_container;
    private Button bt_enter;
    private EditText et_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewsController.hideKeyboard(parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_registration_stop;
    }

    @Override
    protected void findViews(View view) {
        rl_desc_container = view.findViewById(R.id.rl_desc_container);
        bt_enter = (Button) view.findViewById(R.id.bt_enter);
        et_name = (EditText) view.findViewById(R.id.et_name);
        initAnimation();

    }

    /**
     * Slides the description container left over 5000 ms by half its own width plus half the
     * screen width. For example, a 600 px wide container on a 1080 px screen moves by -(300 + 540)
     * = -840 px.
     */
    private void initAnimation() {
        int screenWidth = GetResourceUtil.getDisplayWidth(context);

        rl_desc_container.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // When the slide starts, a separate 5000 ms decelerating fade from 0 to 1 is
                // attached to the same view, so it fades in while it moves.
                Animation animation = new AlphaAnimation(0f, 1f);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(5000);
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(animation);
                rl_desc_container.setAnimation(animationSet);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).setDuration(5000).translationX(-(ViewsController.getWidth(rl_desc_container) / 2 + screenWidth / 2)).start();
    }

    /**
     * Returns true when the read permission is already granted, or on API levels below 23 where no
     * runtime check exists. Otherwise it starts a request and returns false, and the caller
     * retries from onRequestPermissionsResult.
     */
    private boolean mayReadExternalStorage(final int permissionRequest) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                    // When a rationale should be shown, the system request is delayed until the
                    // user taps OK on an indefinite Snackbar. Until that tap no request is made.
                    Snackbar.make(baseActivity.getMain_layout(), R.string.str_check_camera_permissions, Snackbar.LENGTH_INDEFINITE)
                            .setAction(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, permissionRequest);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            }).show();
                } else {
                    requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, permissionRequest);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Runs on every resume, so each return to this screen repeats the permission check and, if it
     * passes, both image list requests.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideActionBar();
        requestDefaultAvatarAndCover();
    }

    /**
     * Both requests use this fragment as their callback. Their replies come back to onSuccess with
     * tags TAG_AVATAR_IMAGES and TAG_BACKGROUND_IMAGES.
     */
    private void requestDefaultAvatarAndCover() {
        if (mayReadExternalStorage(REQUEST_EXTERNAL_STORAGE_ACCESS)) {
            SandboxImagesRequest.getAvatarImages(activity, this);
            SandboxImagesRequest.getBackgroundImages(activity, this);
        }
    }

    /**
     * Only one permission is ever requested, so a grant means exactly one result equal to
     * PERMISSION_GRANTED. A denial or any other request code is ignored and no images are fetched.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE_ACCESS: {
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestDefaultAvatarAndCover();
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * The superclass listeners are set up first; bt_enter is the only click target added here.
     */
    @Override
    protected void setListeners() {
        super.setListeners();
        ViewsController.setClickListener(bt_enter, this);
    }

    /**
     * The toolbar view is hidden even when no action bar is available.
     */
    private void hideActionBar() {
        if (actionBar != null) {
            actionBar.hide();
        }
        ViewsController.hideView(toolbar);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Chooses one image from the parsed list and downloads it as an avatar jpg. The download
     * callback then uploads it.
     */
    private void handleRequestAvatarImagesSuccess(Object tag, JSONArray response) {
        List<SandboxImageModel> imageModels = SandboxImagesParser.getParsedImages(response);

        downloadRandomItem(imageModels, avatarDownloadInterface, "avatar", ".jpg");
    }

    /**
     * Only the file path variant of onDownloadFinish does anything, so the upload begins only once
     * the download has been saved to a file.
     */
    private DownloadInterface avatarDownloadInterface = new DownloadInterface() {
        @Override
        public void onDownloadStarted() {

        }

        @Override
        public void onDownloading(int progress) {

        }

        @Override
        public void onDownloadFinish(String filePath) {
            uploadAvatar(filePath);
        }

        @Override
        public void onDownloadFinish(Bitmap bitmap) {

        }
    };

    /**
     * Same pattern as the avatar callback, but the saved file is passed to uploadCover.
     */
    private DownloadInterface backgroundDownloadInterface = new DownloadInterface() {
        @Override
        public void onDownloadStarted() {

        }

        @Override
        public void onDownloading(int progress) {

        }

        @Override
        public void onDownloadFinish(String filePath) {
            uploadCover(filePath);
        }

        @Override
        public void onDownloadFinish(Bitmap bitmap) {

        }
    };

    private void handleRequestBackgroundImagesSuccess(Object tag, JSONArray response) {
        List<SandboxImageModel> imageModels = SandboxImagesParser.getParsedImages(response);

        downloadRandomItem(imageModels, backgroundDownloadInterface, "background", ".jpg");
    }

    /**
     * A null or empty list, as judged by CollectionUtils.isEmpty, means no download at all.
     * Otherwise one random index is chosen, and that model's content is used as the download URL.
     */
    private void downloadRandomItem(List<SandboxImageModel> imageModels, DownloadInterface downloadInterface,
                                    String contentType, String fileType) {
        if (!CollectionUtils.isEmpty(imageModels)) {
            int randomPosition = CollectionUtils.getRandomPosition(imageModels);
            String urlItem = imageModels.get(randomPosition).getContent();
            DownloadController.DownloadFileFromURL downloadTask = new DownloadController.DownloadFileFromURL(downloadInterface, contentType, fileType);
            // The download AsyncTask starts through the tracing wrapper, and its result arrives
            // through the DownloadInterface callbacks.
            NBSAsyncTaskInstrumentation.execute(downloadTask, urlItem);

        }
    }

    /**
     * Replies are routed by action tag, so these string literals must match the tags used by the
     * requests; a reply with any other tag is ignored.
     */
    @Override
    public void onSuccess(String actionTag, Object object, JSONArray response) {
        if ("TAG_AVATAR_IMAGES".equals(actionTag)) {
            handleRequestAvatarImagesSuccess(object, response);
        } else if ("TAG_BACKGROUND_IMAGES".equals(actionTag)) {
            handleRequestBackgroundImagesSuccess(object, response);
        } else if ("modify_profile".equals(actionTag)) {
            // After the name is saved, the wait dialog is closed, and NewMainActivity starts with
            // NEW_TASK and CLEAR_TOP.
            Intent intent = new Intent(context, NewMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            hideWaitDialog();
            startActivity(intent);
        }
    }

    /**
     * The mime type is looked up for jpg to match the .jpg extension used for the download. The
     * file is sent under "person" with the current user id converted to a string, with the role
     * "avatar".
     */
    private void uploadAvatar(String fileToUploadPath) {
        String fileType = FileTypeTable.imageMimeTypeMap.get("jpg");
        sendFile(fileToUploadPath, fileType, "person", 0,
                StringUtil.convertIntToString(CurrentSession.getCurrentRestUserId()),
                "avatar");
    }

    /**
     * Same upload as uploadAvatar, except the role is "background".
     */
    private void uploadCover(String fileToUploadPath) {
        String fileType = FileTypeTable.imageMimeTypeMap.get("jpg");
        sendFile(fileToUploadPath, fileType, "person", 0,
                StringUtil.convertIntToString(CurrentSession.getCurrentRestUserId()),
                "background");
    }

    @Override
    public void onSuccess(String actionTag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String actionTag, Object object, String response) {

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.bt_enter:
                // The name is trimmed first, so input made only of spaces counts as empty and gets
                // the enter name message.
                String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    SnackUtils.showSnackToast(parentView,R.string.str_enter_name, true);
                } else {
                    // Every field except the name is passed as null. The wait dialog shown next is
                    // closed in the modify_profile branch of onSuccess.
                    UserProfileRequests.modifyProfile(context, this, name, null, null, null, null,
                            null, null, null, null, null, null, null, null, null);
                    showWaitDialog(R.string.str_setting_name);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void addNewFileAttachment(String groupId, String type) {

    }

    @Override
    protected void handleMediaUploadProgress(FileModel model) {

    }

    /**
     * Called after an upload, this deletes the downloaded local file when the model has a
     * non-empty path. Any exception is logged rather than thrown.
     */
    @Override
    protected void onUploadFinished(FileModel model) {
        try {
            String pathToRemove = model != null ? model.getFilePath() : null;
            if (!TextUtils.isEmpty(pathToRemove)) {
                File file = new File(pathToRemove);
                file.delete();
            }
        } catch (Exception e) {
            MLog.e(getClass().getSimpleName(), e.toString());
        }
    }

    /**
     * Hides any wait dialog and shows the attachment upload failed message.
     */
    @Override
    protected void audioRecordTaskFinished() {
        hideWaitDialog();
        SnackUtils.showSnackToast(parentView,R.string.attachment_upload_failed, false);
    }
}
