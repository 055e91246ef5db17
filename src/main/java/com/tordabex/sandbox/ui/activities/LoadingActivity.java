/*
 * Startup screen that decides where the user goes next. On a first run it opens the tutorial and
 * clears the task; otherwise it waits until onServiceInitSuccess marks the service ready, then
 * logs in from stored preferences. An empty stored password selects the token login in
 * WechatLoginTask, while a username and password go to LoginRequest. handleLogin maps result codes
 * from the login callback and from currentUserHaveDisplayName to the main page, the login screen
 * or a post-registration fragment.
 */
package com.tordabex.sandbox.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.asynctasks.LoadingTask;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.MyPreference;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.modules.login.activities.LoginV3Activity;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.network.LoginController;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.LoginRequest;

import org.json.JSONObject;

/**
 * Loading Activity
 */

public class LoadingActivity extends BaseActivity {

    private View rl_main;
    /**
     * Set only by onServiceInitSuccess; until then init never starts a login, so the call from
     * onCreate can only route to the tutorial.
     */
    private boolean serviceInitiated = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    protected void findViews() {
        super.findViews();
        rl_main = findViewById(R.id.rl_main);
    }

    @Override
    protected void onServiceInitSuccess() {
        super.onServiceInitSuccess();
        serviceInitiated = true;
        init();
    }

    private void init() {
        // init runs from both onCreate and onServiceInitSuccess, and the first-run check is
        // repeated each time.
        if (getSandboxPreferences().isFirstRun()) {
            Intent intent = new Intent(this, TutorialActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            if (serviceInitiated) {
                initLogin();
            }
        }

    }

    private void handleLogin(int responseCode) {
        // currentUserHaveDisplayName feeds 149 or 220 here; a code not listed in the switch causes
        // no navigation, so this screen stays open.
        switch (responseCode) {
            case 149:
            case 163:
            case 221:
                XMPPServiceController.showLog("Background Service already Logged IN");
                goToMainHomePage();
                break;
            case 150:
            case 401:
            case 1005:
                goToLoginActivity();
                break;
            case 220:
                NavigationController.
                        goToFragmentInDetailActivityWithNoCollapsing(this,
                                FragmentType.POST_REGISTRATION, null);
                break;
            case -1:
                // TODO what if already loggin from last time, but the connection is currently not available ??
                SnackUtils.showSnackToast(rl_main, R.string.network_unavailable, true);

                goToLoginActivity();
                break;

        }

    }

    private void goToLoginActivity() {
        Intent intent = new Intent(this, LoginV3Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void goToMainHomePage() {
        Intent intent = new Intent(this, NewMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Forwards every extra this activity was started with, so data in the launching intent
        // reaches the main page.
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onPhoneBookUpdate() {

    }

    private void initLogin() {
        CurrentSession.setInstanceModel(LoadingTask.INSTANCE_MODEL);
        MyPreference myPreference = MyPreference.getInstance(this);

        final String password = myPreference.getPassword();

        String xmppUserName = myPreference.getXMPPUserName();
        String token = myPreference.getToken();
        int cliend_id = myPreference.getClient_id();


        // The token branch needs a non-empty token and XMPP user name and a client id above 0; for
        // example, a client id of 0 sends the user to the login screen.
        if (TextUtils.isEmpty(password))   // means wechat login
        {
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(xmppUserName) && cliend_id > 0)
                AsyncTaskController.
                        startTask(new WechatLoginTask(this, xmppUserName, token, cliend_id));

            else {
                goToLoginActivity();
            }

        } else {

            final String username = myPreference.getUsername();

            // Only the username can still be empty here, because the password was already checked
            // above.
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                goToLoginActivity();

            } else {
                LoginRequest.login(this, new LoginRequest.LoginInterface() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        AsyncTaskController.
                                startTask(new LoginController.StandardLoginSuccessTask(baseActivity, result, username, password));
                    }

                    @Override
                    public void onError(int code, VolleyError error) {
                        // Code -1 is handled here directly, with the same message and login
                        // redirect that handleLogin gives it.
                        if (code == -1) {
                            SnackUtils.showSnackToast(rl_main, R.string.network_unavailable, true);
                            goToLoginActivity();
                        } else {
                            handleLogin(code);
                        }
                    }
                }, username, password);
            }
        }
    }

    @Override
    public boolean currentUserHaveDisplayName(boolean haveDisplayName) {
        // A user with a display name is routed as code 149 (main page), one without as 220
        // (post-registration); the base result is still returned.
        if (haveDisplayName)
            handleLogin(149);
        else
            handleLogin(220);
        return super.currentUserHaveDisplayName(haveDisplayName);

    }

    /**
     * Runs off the main thread: saves the stored credentials, sets auth from the XMPP user name,
     * token and client id and logs in, then opens the main page. The constructor only stores its
     * arguments, and the Integer result is always 1.
     */
    class WechatLoginTask extends AsyncTask<Object, Void, Integer> {

        private Context context;
        private String xmppUserName;
        private String token;
        private int client_id;

        public WechatLoginTask(Context context, String xmppUserName, String token, int client_id) {
            this.context = context;
            this.xmppUserName = xmppUserName;
            this.token = token;
            this.client_id = client_id;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            LoginController.saveCredentialsWithXmppUserName(context);
            LoginController.setAuthAndLogin(context, xmppUserName, token, client_id);
            goToMainHomePage();
            return 1;

        }
    }
}
