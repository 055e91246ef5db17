/*
 * Runs the login screen, with three ways in: username and password, WeChat authorization, or
 * skipping as a guest. Typing in either field re-runs updaetLoginUI, so the login button is
 * enabled only while both fields have text. A credential login goes through LoginRequest.login,
 * and its success response is handed to a LoginController task. A WeChat login starts with
 * WechatController.requestWechatAuth; the result comes back through onNewIntent or through a
 * response stored on SandboxApp and checked in onResume, then WechatLoginTask sends the code.
 * handleLogin turns integer result codes into UI outcomes, and setmContext must be called before
 * onCreate because the preferences are looked up with mContext.
 */
package com.tordabex.sandbox.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.CountryModel;
import com.caltevan.akario.model.contentdata.LoginType;
import com.caltevan.akario.xmpp.ConnectionController;
import com.caltevan.common.CurrentSession;
import com.caltevan.network.LoginPostObjectGenerator;
import com.tordabex.sandbox.SandboxApp;
import com.caltevan.utils.MLog;
import com.caltevan.utils.MyPreference;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.ClipboardController;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.controllers.UsernameType;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.controllers.WechatController;
import com.tordabex.sandbox.modules.login.activities.ForgetV3Activity;
import com.tordabex.sandbox.network.LoginController;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.LoginRequest;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.ui.activities.TutorialActivity;
import com.tordabex.sandbox.utils.VolleyUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.Map;

import org.json.JSONObject;

public class FragmentLogin extends BaseFragment implements View.OnClickListener,
        TextWatcher, IWXAPIEventHandler {

    private static final String TAG = FragmentLogin.class.getSimpleName();
    /**
     * Supplied only through setmContext; onCreate, handleLogin and several click handlers read it.
     */
    private Context mContext = null;
    private MyPreference preference = null;
    private View main_layout = null;
    private EditText et_user_name = null;
    private EditText et_password = null;
    private TextView bt_skip = null;
    /**
     * Loaded from preferences in onCreate and written back on a successful login; forgot-password
     * uses "86" when it is empty.
     */
    private String phoneCountryCode = null;
    private Map<String, CountryModel> countryData = null;
    /**
     * Starts as PHONE_NUMBER, is set again on each login click from the username's type, and is
     * stored on success.
     */
    private LoginType currentLoginType = LoginType.PHONE_NUMBER;
    private Button bt_login = null;
    private Button bt_register_white = null;
    private View rl_bottom_buttons_container = null;
    private Button bt_forgot_password = null;
    /**
     * Captured when login is clicked, so handleLogin stores the values that were last submitted,
     * not what the fields hold later.
     */
    private String username, password;
    /**
     * Read in findViews, so isInViewPager must be called before the view is built for it to decide
     * whether the background image is shown.
     */
    private boolean inViewPager = false;

    private ImageView iv_background = null;

    private View rl_bottom_container = null;

    private View rl_wechat_login = null;
    private View rl_skip = null;
    /**
     * Set when WeChat auth is requested; onResume handles a stored WeChat response only while this
     * is true, then clears it.
     */
    private boolean wechatAuthorizationInitiated = false;
    private TextView bt_wechat_login = null;
    /**
     * When set, it is passed to NewMainActivity as the "go_to_web_page" extra after login codes
     * 101 or 149.
     */
    private String autoOpenWebUrl;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses mContext, so the fragment must get its context through setmContext before it is
        // created.
        preference = MyPreference.getInstance(mContext);
        phoneCountryCode = preference.getUserNameCountryCode();
    }

    public void setAutoOpenWebUrl(String url) {
        autoOpenWebUrl = url;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onResume() {
        super.onResume();
        // main_layout was hidden in findViews and only appears here; the button state is then
        // recomputed because the fields may have been filled from saved state.
        ViewController.showView(main_layout);
        updaetLoginUI();
        BaseResp resp = SandboxApp.getInstance().getWeChatObject();
        // Both the flag and the stored response must be present; clearing them afterwards stops
        // the same response being handled again on a later resume.
        if (wechatAuthorizationInitiated && resp != null) {
            onResp(resp);
            SandboxApp.getInstance().setWeChatObject(null);
            wechatAuthorizationInitiated = false;
        } else {
            // A resume with no pending WeChat result removes any wait dialog left from a WeChat
            // attempt that returned nothing.
            hideWaitDialog();
        }

    }

    public void isInViewPager(boolean value) {
        inViewPager = value;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        main_layout = view.findViewById(R.id.main_layout);
        ViewController.hideView(main_layout);
        et_user_name = (EditText) view.findViewById(R.id.et_user_name);
        // Pre-fills the username saved by an earlier successful login.
        String storedUser = preference.getUsername();
        if (!TextUtils.isEmpty(storedUser)) {
            et_user_name.setText(storedUser);
        }
        et_password = (EditText) view.findViewById(R.id.et_password);
        bt_login = (Button) view.findViewById(R.id.bt_login);
        // Stays disabled until updaetLoginUI sees text in both fields.
        bt_login.setEnabled(false);
        rl_bottom_buttons_container = view.findViewById(R.id.rl_bottom_buttons_container);
        bt_forgot_password = (Button) rl_bottom_buttons_container.findViewById(R.id.bt_forgot_password);
        bt_register_white = (Button) rl_bottom_buttons_container.findViewById(R.id.bt_register_white);
        // The background image is shown only when the fragment is not inside a view pager.
        if (!inViewPager) {
            iv_background = (ImageView) view.findViewById(R.id.iv_background);
            ViewController.showView(iv_background);
        }

        rl_bottom_container = rootView.findViewById(R.id.rl_bottom_container);
        rl_wechat_login = rootView.findViewById(R.id.rl_wechat_login);
        rl_skip = rootView.findViewById(R.id.rl_skip);
        bt_wechat_login = (TextView) rootView.findViewById(R.id.bt_wechat_login);
        bt_skip = (TextView) rootView.findViewById(R.id.bt_skip);

        // Inside TutorialActivity the bottom area gets an extra margin.
        if (getActivity() instanceof TutorialActivity) {
            addMarginToBottomUI();
        }


    }

    @Override
    protected void setListeners() {
        super.setListeners();

        ViewController.setListener(bt_wechat_login, this);
        ViewController.setListener(bt_skip, this);
        ViewController.setListener(bt_forgot_password, this);
        ViewController.setListener(bt_login, this);
        ViewController.setListener(bt_register_white, this);
        ViewController.setListener(rl_wechat_login, this);
        ViewController.setListener(rl_skip, this);
        et_user_name.addTextChangedListener(this);
        et_password.addTextChangedListener(this);
        // Tapping empty space on the main layout hides the keyboard (see onClick).
        main_layout.setOnClickListener(this);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Codes come from server error callbacks, from LoginController.saveWechatDataAndSetAuth and
     * from currentUserHaveDisplayName. Failure cases re-enable input and hide the wait dialog, and
     * unknown codes fall to default, which does the same.
     */
    private void handleLogin(int msgWhat) {

        switch (msgWhat) {
            case 1:
                MLog.i("BST_XMPP", mContext.getString(R.string.str_login_error));
                enableViews();
                hideWaitDialog();
                break;

            case 2:
            case 102:
            case 150:
                enableViews();
                hideWaitDialog();
                // The exception is printed rather than rethrown, so the rest of this case still
                // runs.
                try {
                    ConnectionController.disconnect(mContext);
                } catch (Exception e) {
                    XMPPServiceController.printStackTrace(e);
                }
                MLog.i("BST_XMPP", mContext.getString(R.string.str_login_fail));
                hideWaitDialog();
                enableViews();
                break;

            // Success path: stores credentials, country code and login type, finishes the host
            // activity and opens NewMainActivity with CLEAR_TOP. For example,
            // currentUserHaveDisplayName(true) sends 149 here.
            case 101:
            case 149:
                sandboxPreferences.setIsFirstRun(false);
                preference.setUsername(username);
                preference.setPassword(password);
                preference.setUserNameCountryCode(phoneCountryCode);
                preference.setLoginType(currentLoginType);

                MLog.i("BST_XMPP", mContext.getString(R.string.str_login_success));
                Intent mainActivityWebViewIntent = new Intent(mContext, NewMainActivity.class);
                if (StringUtil.notNull(autoOpenWebUrl)) {
                    mainActivityWebViewIntent.putExtra("go_to_web_page", autoOpenWebUrl);
                }


                getActivity().finish();
                mainActivityWebViewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                sandboxPreferences.setIsFirstRun(false);
                startActivity(mainActivityWebViewIntent);
                hideWaitDialog();
                break;

            case 124:
            case 142:
                MLog.i("BST_XMPP", getString(R.string.str_service_not_logged));
                enableViews();
                hideWaitDialog();
                break;

            case 169:
                hideWaitDialog();
                enableViews();
                break;

            // Stores the same data as 101/149, but opens the post-registration screen instead of
            // the main one and leaves the host activity running; currentUserHaveDisplayName(false)
            // sends 220 here.
            case 220:
                sandboxPreferences.setIsFirstRun(false);
                preference.setUsername(username);
                preference.setPassword(password);
                preference.setUserNameCountryCode(phoneCountryCode);
                preference.setLoginType(currentLoginType);
                sandboxPreferences.setIsFirstRun(false);
                hideWaitDialog();
                NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context, FragmentType.POST_REGISTRATION, null);
                break;

            case 401:
            case 402:
                enableViews();
                hideWaitDialog();
                break;

            // Only this code shows a server error message before unlocking the input.
            case 500:
                SnackUtils.showSnackToast(parentView, R.string.str_internal_server_error, true);
                enableViews();
                hideWaitDialog();
                break;

            // Opens the main screen without storing any credentials, unlike 101/149.
            case 2000:
                Intent mainActivityIntent = new Intent(context, NewMainActivity.class);
                getActivity().finish();
                mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainActivityIntent);
                hideWaitDialog();
                break;

            // Opens WeChat registration without hiding the wait dialog or re-enabling views.
            case 2001:
                NavigationController.goToFragmentInDetailActivityWithNoCollapsing(mContext, FragmentType.WECHAT_REGISTRATION_STEP_ONE, null);
                break;

            default:
                enableViews();
                hideWaitDialog();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_layout:
                ViewController.hideKeyboard(mContext, main_layout);
                break;
            case R.id.bt_login:
                // The checks run in order: empty username, then the username's type (email or
                // phone; anything else is rejected), then empty password. The dialog is shown and
                // views locked only after all three pass.
                username = et_user_name.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    SnackUtils.showSnackToast(parentView, R.string.str_user_name, true);
                    enableViews();
                    hideWaitDialog();
                    break;
                }
                UsernameType type = UsernameType.getType(username);
                if (type.equals(UsernameType.Email)) {
                    currentLoginType = LoginType.EMAIL;
                } else if (type.equals(UsernameType.Phone)) {
                    currentLoginType = LoginType.PHONE_NUMBER;
                } else {
                    SnackUtils.showSnackToast(parentView, R.string.str_invalid_username, true);
                    break;
                }
                password = et_password.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    SnackUtils.showSnackToast(parentView, R.string.str_password, true);
                    break;
                }
                showWaitDialog(R.string.str_logging_in);
                disableViews();
                // Success processing goes to StandardLoginSuccessTask with the captured
                // credentials; nothing here unlocks the UI on success.
                LoginRequest.login(context, new LoginRequest.LoginInterface() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        AsyncTaskController.startTask(new LoginController.StandardLoginSuccessTask
                                (baseActivity, response, username, password));
                    }

                    @Override
                    public void onError(int serverResponseCode, VolleyError volleyError) {
                        // -1: no network available
                        if (serverResponseCode == -1) {
                            SnackUtils.showSnackToast(parentView, R.string.network_unavailable, true);
                            hideWaitDialog();
                            enableViews();
                        } else {
                            // Any code other than -1 goes through handleLogin first, for example
                            // 500 shows the internal-server-error snack, and then the Volley error
                            // itself is shown.
                            handleLogin(serverResponseCode);
                            VolleyUtils.showVolleyError(parentView, volleyError);
                        }
                    }
                }, username, password);
                break;
            case R.id.rl_wechat_login:
            case R.id.bt_wechat_login:
                // The wait dialog stays up until onResume, onReq or onResp hides it; the flag is
                // set so onResume knows to look for a stored response.
                showWaitDialog();
                sandboxPreferences.setIsFirstRun(false);
                WechatController.requestWechatAuth();
                wechatAuthorizationInitiated = true;
                break;

            case R.id.rl_skip:
            case R.id.bt_skip:
                // Guest entry: marks the user as guest and opens the main screen without storing
                // any credentials.
                showWaitDialog();
                baseActivity.setGuestUser();
                Intent goToMainActivity = new Intent(mContext, NewMainActivity.class);
                getActivity().finish();
                goToMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                sandboxPreferences.setIsFirstRun(false);
                startActivity(goToMainActivity);
                hideWaitDialog();
                break;

            case R.id.bt_forgot_password:
                // The trimmed account decides the email flag passed on; an empty stored country
                // code is replaced with "86".
                String account = et_user_name.getText().toString().trim();
                startActivity(new Intent(mContext, ForgetV3Activity.class).putExtras(ForgetV3Activity.makeArgumentForget(
                        UsernameType.getType(account).equals(UsernameType.Email), account, TextUtils.isEmpty(phoneCountryCode) ? "86" : phoneCountryCode)));
                break;

            case R.id.bt_register_white:
                NavigationController.goToFragmentInDetailActivityWithNoCollapsing(mContext, FragmentType.STANDARD_REGISTRATION_STEP_ONE, null);
                break;

        }
    }

    /**
     * The null check skips the update when the views have not been found yet. The button is
     * enabled only when both lengths are non-zero; for example n=3, m=0 leaves it disabled.
     */
    private void updaetLoginUI() {
        if (bt_login != null) {
            int n = et_user_name.getText().length();
            int m = et_password.getText().length();
            if (n == 0 && m == 0) {
                bt_login.setEnabled(false);
            } else if (n != 0 && m != 0) {
                bt_login.setEnabled(true);
            } else {
                bt_login.setEnabled(false);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // beforeTextChanged sees the old text, so its result may be stale, but the two later
        // callbacks recompute from the final text.
        updaetLoginUI();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updaetLoginUI();
    }

    @Override
    public void afterTextChanged(Editable s) {
        updaetLoginUI();
    }

    @Override
    protected void disableViews() {
        super.disableViews();

        ViewsController.disableView(et_user_name);
        ViewsController.disableView(et_password);
        ViewsController.disableView(bt_forgot_password);
        ViewsController.disableView(bt_register_white);
        ViewsController.disableView(bt_login);
    }

    @Override
    protected void enableViews() {
        super.enableViews();

        ViewsController.enableView(et_user_name);
        ViewsController.enableView(et_password);
        ViewsController.enableView(bt_forgot_password);
        ViewsController.enableView(bt_register_white);
        ViewsController.enableView(bt_login);
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so the container's parent must be a RelativeLayout. It
     * sets all four margins, keeping only the bottom one at very_large_margin.
     */
    public void addMarginToBottomUI() {
        if (rl_bottom_container != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_bottom_container.getLayoutParams();
            lp.setMargins(0, 0, 0, (int) resources.getDimension(R.dimen.very_large_margin));
            rl_bottom_container.setLayoutParams(lp);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the activity's intent so handleIntent reads it; the WeChat API
        // then calls onReq or onResp on this fragment.
        getActivity().setIntent(intent);
        SandboxApp.getInstance().getWeChatAPI().handleIntent(getActivity().getIntent(), this);
    }

    // Callback for requests sent by Wechat to this app
    @Override
    public void onReq(BaseReq baseReq) {
        hideWaitDialog();
    }

    // Callback with the result of the Wechat authorization request
    @Override
    public void onResp(BaseResp baseResp) {
        // Denied and cancelled show a message and unlock the UI. ERR_OK casts to SendAuth.Resp,
        // wraps the code with makeWechatCodeString, saves it in the XMPP preferences and starts
        // WechatLoginTask while the wait dialog stays up.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                SnackUtils.showSnackToast(parentView, R.string.str_denied, true);
                hideWaitDialog();
                enableViews();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                SnackUtils.showSnackToast(parentView, R.string.str_cancelled, true);
                hideWaitDialog();
                enableViews();
                break;
            case BaseResp.ErrCode.ERR_OK:
                SendAuth.Resp auth = (SendAuth.Resp) baseResp;
                String code = auth.code;
                code = LoginPostObjectGenerator.makeWechatCodeString(code);
                getXmppPreferences().setWechatCode(code);
                AsyncTaskController.startTask(new WechatLoginTask(code));
                break;
            default:
                hideWaitDialog();
                enableViews();
                break;
        }
    }

    /**
     * Shows the auth code in a dialog with Done, Copy and Share buttons; when the code is empty
     * the dialog has no message.
     */
    private void showWechatCode(SendAuth.Resp auth) {
        if (auth != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
            final String code = auth.code;
            if (!TextUtils.isEmpty(code))
                builder.setMessage(code);
            builder.setTitle("Wechat Code");
            builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNeutralButton("Copy", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ClipboardController.copyToClipboard(context,code);
                    SnackUtils.showSnackToast(parentView,"Copied to clipboard",true);
                }
            });
            builder.setNegativeButton("Share", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WechatController.shareTextToWechatContacts(code, "Wechat Code", "My Wechat authorzation code");
                        }
                    }
            );
            builder.show();
        }
    }

    @Override
    public boolean currentUserHaveDisplayName(boolean displayNameAvailable) {
        if (displayNameAvailable) {
            handleLogin(149);
        } else {
            handleLogin(220);
        }
        return super.currentUserHaveDisplayName(displayNameAvailable);
    }

    /**
     * doInBackground only issues the WeChat login request; the request's callbacks call
     * handleLogin, and the returned 1 is constant.
     */
    class WechatLoginTask extends AsyncTask<Object, Void, Integer> {
        private String code;

        public WechatLoginTask(String code) {
            this.code = code;

        }

        @Override
        protected Integer doInBackground(Object... param) {
            LoginRequest.wechatLogin(context, new LoginRequest.LoginInterface() {
                @Override
                public void onSuccess(JSONObject response) {
                    showWaitDialog();
                    // The code returned after saving the WeChat data picks the next screen, for
                    // example 2000 opens the main screen and 2001 opens WeChat registration.
                    handleLogin(LoginController.saveWechatDataAndSetAuth(context, response));
                }

                @Override
                public void onError(int serverResponseCode, VolleyError volleyError) {
                    // The UI is unlocked before handleLogin, which may unlock it again or show a
                    // code-specific message such as the one for 500.
                    hideWaitDialog();
                    enableViews();
                    VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, volleyError);
                    handleLogin(serverResponseCode);
                }
            }, code);
            return 1;
        }
    }

}
