/*
 * Runs the step after sign-up: it asks the user for a name and gives the profile a random avatar
 * and a random cover picture before opening the main screen. onResume requests both image lists,
 * and each reply picks one entry at random and downloads it to a local .jpg file. Tapping the
 * enter button sends the name. Once that request succeeds, the avatar is uploaded, and when its
 * upload finishes the cover follows. The fields nameUpdated, avatarPath, coverPath and
 * uploadsCount are shared by the network, download and upload callbacks, so uploads start only
 * after the name is saved, whichever of those events finishes first.
 */
package com.tordabex.sandbox.ui.activities;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.FileType;
import com.caltevan.akario.model.contentdata.TargetType;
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
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.SandboxImagesRequest;
import com.tordabex.sandbox.network.serverRequests.UserProfileRequests;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.ui.fragments.FragmentMedia;

import java.io.File;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostRegistrationFragment extends FragmentMedia implements NetworkResponseInterface,
        View.OnClickListener {

    /* to be used to identify the media type of the file which is going to be uploaded */
    private static final String mediaType = FileTypeTable.imageMimeTypeMap.get("jpg");
    private EditText et_name;
    private Button bt_enter;
    private String currUserId;
    private View rl_desc_container;
    /**
     * Set once the modify_profile reply succeeds; every upload path checks it, so no picture is
     * sent before the name is saved.
     */
    private boolean nameUpdated = false;
    /**
     * Counts finished uploads: 1 means the avatar is done and the cover may start, and 2 means
     * both are done and the main screen opens.
     */
    private int uploadsCount = 0;
    /**
     * Local file of the downloaded avatar; null until its download finishes.
     */
    private String avatarPath;
    private String coverPath;

    /**
     * When the avatar file is ready it is uploaded at once if the name is already saved; otherwise
     * the modify_profile reply in onSuccess starts the upload.
     */
    private DownloadInterface avatarDownloadInterface = new DownloadInterface() {
        @Override
        public void onDownloadStarted() {
        }

        @Override
        public void onDownloading(int progress) {
        }

        @Override
        public void onDownloadFinish(String downloadedLocation) {

            avatarPath = downloadedLocation;
            if (nameUpdated) {
                uploadAvatar();
            }
        }

        @Override
        public void onDownloadFinish(Bitmap bm) {

        }
    };

    private DownloadInterface backgroundDownloadInterface = new DownloadInterface() {
        @Override
        public void onDownloadStarted() {

        }

        @Override
        public void onDownloading(int progress) {

        }

        @Override
        public void onDownloadFinish(String downloadedLocation) {

            // The cover goes up here only if the avatar upload has already finished (count 1); if
            // the avatar is still pending, onUploadFinished starts the cover instead.
            coverPath = downloadedLocation;
            //upload the cover image
            if (uploadsCount == 1 && nameUpdated) {
                uploadCover();
            }
        }

        @Override
        public void onDownloadFinish(Bitmap bm) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currUserId = CurrentSession.getCurrentUserId();

        /* hide any open keyboard */
        ViewsController.hideKeyboard(parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_registration_stop;
    }

    @Override
    protected void findViews(View parentView) {
        super.findViews(parentView);
        rl_desc_container = parentView.findViewById(R.id.rl_desc_container);
        bt_enter = (Button) parentView.findViewById(R.id.bt_enter);
        et_name = (EditText) parentView.findViewById(R.id.et_name);

        initAnimation();
    }

    /**
     * Slides the description container left over 5 seconds by half its own width plus half the
     * screen width, which moves a container centred on screen until its right edge reaches the
     * left edge; e.g. with a 1080 px screen and a 600 px container it moves by -(300 + 540) = -840
     * px.
     */
    private void initAnimation() {

        final int screenWidth = GetResourceUtil.getDisplayWidth(context);

        rl_desc_container.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // When the slide starts, a 5-second decelerating fade from transparent to opaque
                // is attached, so the container fades in while it moves.
                Animation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setInterpolator(new DecelerateInterpolator());
                fadeIn.setDuration(5000);

                AnimationSet an = new AnimationSet(false);
                an.addAnimation(fadeIn);

                rl_desc_container.setAnimation(an);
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
        }).setDuration(5000).translationX(-((ViewsController.getWidth(rl_desc_container) / 2)
                + screenWidth / 2))
                .start();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideActionBar();
        // Both lists are fetched each time the fragment resumes; the replies are handled in
        // onSuccess under the avatar and background tags.
        SandboxImagesRequest.getAvatarImages(context, this);
        SandboxImagesRequest.getBackgroundImages(context, this);
    }

    @Override
    public boolean onBackPressed() {
        /* Consume the back press */
        return true;
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewsController.setClickListener(bt_enter, this);
    }

    /**
     * Hides the action bar, when there is one, and also the toolbar view, so the screen shows no
     * app bar.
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
     * Dispatches on the request tag: each of the two image lists triggers one random download, and
     * the profile reply marks the name as saved.
     */
    @Override
    public void onSuccess(String TAG, Object response_data, JSONArray response) {
        if ("TAG_AVATAR_IMAGES".equals(TAG)) {
            List<SandboxImageModel> images = SandboxImagesParser.getParsedImages(response);
            if (images != null && !images.isEmpty() && images.size() > 0) {
                // The index is drawn from 0 to size - 1 inclusive, so any entry can be chosen;
                // with one image it is always 0.
                String avatarUrl = images.get(getRandomNumber(0, images.size() - 1)).getContent();
                //use this link to get the random image
                new DownloadController.DownloadFileFromURL(avatarDownloadInterface, "avatar", ".jpg").execute(avatarUrl);
            }
        } else if ("TAG_BACKGROUND_IMAGES".equals(TAG)) {
            List<SandboxImageModel> images = SandboxImagesParser.getParsedImages(response);
            if (images != null && !images.isEmpty() && images.size() > 0) {
                String backgroundUrl = images.get(getRandomNumber(0, images.size() - 1)).getContent();

                //use this link to get the random image
                new DownloadController.DownloadFileFromURL(backgroundDownloadInterface, "background", ".jpg").execute(backgroundUrl);
            }
        } else if ("modify_profile".equals(TAG)) {
            nameUpdated = true;
            // If the avatar has already downloaded, its upload starts here; otherwise
            // avatarDownloadInterface starts it when the download finishes.
            if (avatarPath != null && !avatarPath.isEmpty()) {
                showWaitDialog(R.string.str_setting_avatar);
                uploadAvatar();
            }
        }
    }

    private void uploadAvatar() {
        //upload image
        sendFile(avatarPath, mediaType, TargetType.Person, 0,
                StringUtil.convertIntToString(CurrentSession.getCurrentRestUserId())
                , FileType.Avatar);
    }

    private void uploadCover() {
        //upload the cover image
        sendFile(coverPath, mediaType, TargetType.Person, 0,
                StringUtil.convertIntToString(CurrentSession.getCurrentRestUserId())
                , FileType.Background);
    }

    /**
     * Returns a uniform value in [min, max] with both ends included: nextInt(max - min + 1) gives
     * 0 to max - min, then min is added; e.g. min 0 and max 4 give nextInt(5), one of 0 to 4. A
     * negative bound returns 0.
     */
    private int getRandomNumber(int min, int max) {
        if (min < 0 || max < 0) {
            return 0;
        } else {
            Random r = new Random();
            return (r.nextInt((max - min) + 1) + min);
        }
    }

    @Override
    public void onSuccess(String TAG, Object response_data, JSONObject response) {

    }

    @Override
    public void onSuccess(String TAG, Object response_data, String response) {

    }

    /**
     * A failed request of any tag only closes the wait dialog; no step is retried here.
     */
    @Override
    public void onError(String TAG, Object response_data, int error_code, VolleyError error) {
        hideWaitDialog();
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean no_internet_available) {
        hideWaitDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_enter:
                // The name is trimmed, so input made only of spaces counts as empty and shows the
                // prompt instead of sending a request.
                final String name = et_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    SnackUtils.showSnackToast(parentView, R.string.str_enter_name, true);
                    return;
                } else {
                    // Only the name argument is filled; every other field argument is null.
                    UserProfileRequests.modifyProfile(context, this, name, null,
                            null, null, null, null, null, null, null, null,
                            null, null, null, null);
                    showWaitDialog(R.string.str_setting_name);
                }
                break;
        }
    }

    @Override
    protected void addNewFileAttachment(String path, String mediaType) {

    }

    @Override
    protected void handleMediaUploadProgress(FileModel fileModel) {

    }

    /**
     * Runs after each upload: it deletes the local copy of the uploaded file, then counts the
     * upload to choose the next step. A failure while deleting is only logged and does not stop
     * the count.
     */
    @Override
    protected void onUploadFinished(FileModel fileModel) {
        try {
            // delete the created file
            if (fileModel != null && !TextUtils.isEmpty(fileModel.getFilePath())) {
                File file = new File(fileModel.getFilePath());
                file.delete();
            }
        } catch (Exception e) {
            MLog.e(this.getClass().getSimpleName(), e.toString());
        }

        uploadsCount++;
        // After the second upload the main activity starts with the existing task cleared; after
        // the first, the cover upload starts if its file is ready, otherwise
        // backgroundDownloadInterface starts it when the download ends.
        if (uploadsCount == 2 && nameUpdated) {
            Intent intent = new Intent(context, NewMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            hideWaitDialog();
            startActivity(intent);
        } else if (uploadsCount == 1 && nameUpdated && coverPath != null && !coverPath.isEmpty()) {
            //avatar uploaded successfully now upload cover
            showWaitDialog(R.string.str_setting_cover);
            uploadCover();
        }
    }

    @Override
    protected void audioRecordTaskFinished() {
        hideWaitDialog();
        SnackUtils.showSnackToast(parentView, R.string.attachment_upload_failed, false);
    }

}
