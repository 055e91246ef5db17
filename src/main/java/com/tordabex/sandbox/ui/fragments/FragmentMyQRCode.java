/*
 * Shows the signed-in user's name, avatar and contact line next to a QR code built from the mobile
 * web address and the user id. onCreate loads the profile from preferences scoped to the user's
 * username. Each resume fills the views and starts a background task that reuses a bitmap from the
 * memory cache or generates and caches a new one. The task's onPostExecute then places the bitmap
 * and hides the "generating" text. Tapping the member view opens the user profile screen.
 */
package com.tordabex.sandbox.ui.fragments;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.QRController;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;
import com.tordabex.sandbox.modules.members.views.BasicMemberView;
import com.tordabex.sandbox.modules.user.fragments.FragmentUserProfile;

public class FragmentMyQRCode extends BaseFragment implements View.OnClickListener {

    private BasicMemberView bmv_user;
    private ImageView iv_qr;
    private TextView tv_generating;

    /**
     * Prefix for the memory-cache key; the user id is appended to it.
     */
    private static String MY_QR = "MY_QR";

    private SandboxPreferences sandboxPreferences;
    private UserProfileModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qrcode;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RosterModel rosterModel = CurrentSession.getCurrentUser();
        // Preferences are keyed by the current username, and a current user must exist when the
        // fragment is created.
        sandboxPreferences = SandboxPreferences.getInstance(activity, rosterModel.getUsername());
        model= sandboxPreferences.getProfileById(context, String.valueOf(CurrentSession.getCurrentRestUserId()));
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitle(R.string.str_my_qr);

       populateViews();
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        iv_qr = (ImageView) view.findViewById(R.id.iv_qr);
        bmv_user = (BasicMemberView) view.findViewById(R.id.bmv_user);
        tv_generating = (TextView) view.findViewById(R.id.tv_generating);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        ViewController.setListener(bmv_user, this);
    }

    private void populateViews() {
        // Without a loaded profile, nothing is filled in and no QR task is started.
        if(iv_qr != null && bmv_user != null && sandboxPreferences != null && model != null) {
            bmv_user.setName(model.getName());

            Integer id = CurrentSession.getCurrentRestUserId();
            bmv_user.setUserAvatarUrl(MemberAvatarController.largeUrl(id));

            String stringID = String.valueOf(id);

            // The contact line falls back from phone to email, and then to a fixed "no email"
            // string when both are empty.
            String desc = model.getPhone();

            if(TextUtils.isEmpty(desc)) {
                desc = model.getEmail();

                if (TextUtils.isEmpty(desc)) {
                    desc = getString(R.string.str_no_email_binded);
                }
            }

            bmv_user.setDesc(desc);

            // The task starts on every resume; only the first run per user does the generation
            // work, and later runs read the cached bitmap.
            AsyncTaskController.startTask(new QrGeneratorTask(stringID));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bmv_user:
                if(model != null) {
                    baseActivity.navigateToFragment(new FragmentUserProfile());
                }
                break;
        }
    }

    /**
     * The "generating" label is hidden only once a bitmap is actually placed.
     */
    private void setQR(Bitmap qr) {
        if(qr != null && iv_qr != null) {
            iv_qr.setImageBitmap(qr);
            ViewController.hideView(tv_generating);
        }
    }

    class QrGeneratorTask extends AsyncTask<Object, Void, Integer> {

        private String userID;

        public QrGeneratorTask(String userID) {
            this.userID = userID;
        }

        @Override
        protected Integer doInBackground(Object... objects) {
            // The bitmap is cached under a key that includes the user id, so each user signed in
            // within the same process gets their own image.
            Bitmap qr = ImageController.getFromMemory(MY_QR + userID);

            if(qr == null) {
                // The QR payload combines the mobile web base URI with the user id.
                qr = QRController.generateQR(QRController.compileMemeberQRContentById(ServerRequest.getMobileWebUriBuilder().toString(), userID));
            }else {
                // Both paths return 1; onPostExecute then reads the bitmap from the cache instead
                // of receiving it as a result.
                return  1;
            }

            ImageController.addToMemory(MY_QR + userID, qr);

            return  1;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if(integer == 1) {
                setQR(ImageController.getFromMemory(MY_QR + userID));
            }
        }
    }

}
