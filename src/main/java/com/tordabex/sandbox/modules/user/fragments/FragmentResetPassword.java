/*
 * Sets a new password using a reset token passed in the fragment arguments. A submit click checks
 * that both fields are filled and equal, hashes the password with MD5Util.mmd5, and sends it with
 * the token. On the reset_password response, a user with stored basic auth gets a success dialog
 * that finishes the activity. Otherwise the fragment logs in with the stored username and the new
 * password, and handleLogin routes the resulting message code to the main screen, the
 * post-registration screen or back to the form. The overridden disableViews and enableViews also
 * show and hide the wait dialog.
 */
package com.tordabex.sandbox.modules.user.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.controller.AuthController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.contentdata.LoginType;
import com.caltevan.akario.xmpp.ConnectionController;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.MD5Util;
import com.caltevan.utils.MLog;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.UsernameType;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.registration.activities.PostRegistrationFragment;
import com.tordabex.sandbox.network.LoginController;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.LoginRequest;
import com.tordabex.sandbox.network.serverRequests.ResetPasswordRequest;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentResetPassword extends BaseFragment implements View.OnClickListener, TextWatcher {

	public static final String PARAM_TOKEN = "token";
	private String resetPasswordToken;
	private TextInputLayout til_password;
	private EditText et_password;
	private TextInputLayout til_repeat_password;
	private EditText et_repeat_password;
	private Button bt_submit;
	/**
	 * Kept after submit so that onLoginPressed can log in with the new password once the reset
	 * succeeds.
	 */
	private String repeat_password;
	private BstXMPPPreferences bstXMPPPreferences;

	public static Bundle makeArguments(String token) {
		Bundle args = new Bundle();
		args.putString(PARAM_TOKEN, token);
		return args;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_reset_password;
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The token is read before super.onCreate. Without arguments it stays null and is passed
		// as null to ResetPasswordRequest.reset.
		Bundle bundle = getArguments();
		if (bundle != null) {
			resetPasswordToken = bundle.getString(PARAM_TOKEN);
		}
		super.onCreate(savedInstanceState);
		bstXMPPPreferences = BstXMPPPreferences.getInstance(activity);
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	protected int getTitle() {
		return R.string.title_forgot_password;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getTitle());
	}

	@Override
	protected void findViews(View view) {
		til_password = (TextInputLayout) view.findViewById(R.id.til_password);
		et_password = (EditText) view.findViewById(R.id.et_password);
		til_password.setHint(getString(R.string.str_new_password));
		til_repeat_password = (TextInputLayout) view.findViewById(R.id.til_repeat_password);
		et_repeat_password = (EditText) view.findViewById(R.id.et_repeat_password);
		til_repeat_password.setHint(getString(R.string.str_repeat_new_password));

		bt_submit = (Button) view.findViewById(R.id.bt_submit);
		// The button starts disabled and is enabled only from onTextChanged.
		bt_submit.setEnabled(false);
		ViewsController.disableSandboxRedButton(context, bt_submit);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		ViewController.setListener(bt_submit, this);
		// Only the repeat field is watched. The submit button's state is recomputed on edits to
		// the repeat field, not on edits to the first field alone.
		et_repeat_password.addTextChangedListener(this);
	}

	protected void showSuccessDialog() {
		DialogInterface.OnClickListener positiveActionListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.finish();
			}
		};
		showMessageDialog(context, R.string.str_password_changed, R.string.str_success, positiveActionListener);
	}

	@Override
	public void onClick(View v) {
		// Each early return calls onClickEventExit itself, so the enter and exit trace calls stay
		// paired.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.bt_submit:
			String password = et_password.getText().toString();
			if (TextUtils.isEmpty(password)) {
				ViewsController.showEmptyFieldWarning(context, til_password, R.string.str_new_password);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			repeat_password = et_repeat_password.getText().toString();
			if (TextUtils.isEmpty(repeat_password)) {
				ViewsController.showEmptyFieldWarning(context, til_repeat_password, R.string.str_repeat_new_password);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			// Empty fields are reported first, so this check only fires for two different
			// non-empty strings.
			if (!TextUtils.equals(repeat_password, password)) {
				SnackUtils.showSnackToast(parentView, getString(R.string.str_password_mismatch), true);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			disableViews();
			// Only the hashed value is sent. repeat_password keeps the plain text for the later
			// login.
			password = MD5Util.mmd5(password);
			ResetPasswordRequest.reset(context, this, resetPasswordToken, password, null);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onSuccess(String tag, Object object, JSONArray response) {
	}

	@Override
	public void onSuccess(String tag, Object object, JSONObject response) {
		// Stored basic auth decides the branch. With it, the user only sees the success dialog.
		// Without it, the app logs in with the new password while the form is still disabled from
		// the submit.
		if ("reset_password".equals(tag)) {
			if (!TextUtils.isEmpty(AuthController.getBasicAuth(context))) {
				enableViews();
				showSuccessDialog();
			} else {
				onLoginPressed();
			}
		}
	}

	protected void onLoginPressed() {
		final String username = bstXMPPPreferences.getUsername();
		// repeat_password matched the entered password at submit, so this is the new password in
		// plain form.
		final String password = repeat_password;

		if (!TextUtils.isEmpty(username)) {
			String countryCode = null;
			// Email and phone usernames set the login type. Phone and the default branch also pass
			// the stored country code, and Others returns before any request is made.
			switch (UsernameType.getType(username)) {
			case Email:
				bstXMPPPreferences.setLoginType(LoginType.EMAIL);
				break;
			case Phone:
				countryCode = bstXMPPPreferences.getCountryCode();
				bstXMPPPreferences.setLoginType(LoginType.PHONE_NUMBER);
				break;
			case Others:
				SnackUtils.showSnackToast(parentView, R.string.str_invalid_username, true);
				return;
			default:
				countryCode = bstXMPPPreferences.getCountryCode();
				break;
			}

			if (!TextUtils.isEmpty(password)) {
				showWaitDialog(R.string.str_logging_in);
				disableViews();
				final String loginCountryCode = countryCode;
				LoginRequest.login(context, new LoginRequest.LoginInterface() {

					@Override
					public void onSuccess(JSONObject response) {
						// Login success is passed to LoginController.StandardLoginSuccessTask
						// through AsyncTaskController, along with the username and country code
						// captured above.
						AsyncTaskController.startTask(new LoginController.StandardLoginSuccessTask(baseActivity, response, username, loginCountryCode));
					}

					@Override
					public void onError(int messageType, VolleyError error) {
						// -1 means the network is unavailable
						if (messageType == -1) {
							SnackUtils.showSnackToast(parentView, R.string.network_unavailable, true);
							hideWaitDialog();
							enableViews();
						} else {
							// Other failures go through both handlers: handleLogin sets the form
							// state for the code, then handleLoginError shows the server's message
							// or a generic one.
							handleLogin(messageType);
							handleLoginError(error);
						}
					}
				}, username, password, countryCode, null);

			} else {
				SnackUtils.showSnackToast(parentView, R.string.str_password, true);
			}
		} else {
			SnackUtils.showSnackToast(parentView, R.string.str_user_name, true);
			enableViews();
			hideWaitDialog();
		}
	}

	@Override
	public boolean currentUserHaveDisplayName(boolean haveDisplayName) {
		// A user with a display name follows the 149 branch to the main screen. A user without one
		// follows the 220 branch to the post-registration screen.
		if (haveDisplayName) {
			handleLogin(149);
		} else {
			handleLogin(220);
		}
		return super.currentUserHaveDisplayName(haveDisplayName);
	}

	/**
	 * Turns a login message code into UI state. Most codes re-enable the form and hide the wait
	 * dialog, while 101, 149 and 220 hide the dialog and navigate away without re-enabling the
	 * form.
	 */
	private void handleLogin(int msg) {
		switch (msg) {
		case 1:
			MLog.i("BST_XMPP", activity.getString(R.string.str_login_error));
			enableViews();
			hideWaitDialog();
			break;
		case 2:
		case 102:
		case 150:
			enableViews();
			hideWaitDialog();
			try {
				ConnectionController.disconnect(activity);
			} catch (Exception e) {
				XMPPServiceController.printStackTrace(e);
			}
			MLog.i("BST_XMPP", activity.getString(R.string.str_login_fail));
			hideWaitDialog();
			enableViews();
			break;
		// Success login
		case 101:
		case 149:
			sandboxPreferences.setIsFirstRun(false);
			MLog.i("BST_XMPP", activity.getString(R.string.str_login_success));
			// The current activity is finished before the main screen starts, and the intent
			// carries FLAG_ACTIVITY_CLEAR_TOP.
			Intent intent = new Intent(activity, NewMainActivity.class);
			activity.finish();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            sandboxPreferences.setIsFirstRun(false);
			startActivity(intent);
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
			// Users has no display name
		case 220:
			sandboxPreferences.setIsFirstRun(false);
			sandboxPreferences.setIsFirstRun(false);
            hideWaitDialog();
			// Opens post-registration instead of the main screen, and this activity is not
			// finished here.
			DetailActivityNoCollapsing.openWithFragment(context, PostRegistrationFragment.class.getName(), null, true);
			break;
		case 401:
		case 402:
			enableViews();
			hideWaitDialog();
			break;
		case 500:
			SnackUtils.showSnackToast(parentView, R.string.str_internal_server_error, true);
			enableViews();
			hideWaitDialog();
			break;
		default:
			enableViews();
			hideWaitDialog();
			break;
		}
	}

	/**
	 * Falls back to the generic login error when there is no error, no response body, or a body
	 * that is empty, undecodable as UTF-8 or not a JSON object. Otherwise the body's message field
	 * is shown, so a body of {"message":"Wrong password"} shows Wrong password.
	 */
	private void handleLoginError(VolleyError error) {
		if (error == null) {
			displayLoginError(null);
		} else {
			if (error.networkResponse == null || error.networkResponse.data == null) {
				displayLoginError(null);
			} else {
				String errorMessage = null;
				try {
					byte[] htmlBodyBytes = error.networkResponse.data;
					errorMessage = new String(htmlBodyBytes, "utf-8");
					if (TextUtils.isEmpty(errorMessage)) {
						displayLoginError(null);
						return;
					}
				} catch (UnsupportedEncodingException e) {
					displayLoginError(null);
					return;
				}
				try {
					JSONObject jsonObject = NBSJSONObjectInstrumentation.init(errorMessage);
					errorMessage = JsonUtils.getString(jsonObject, "message");
				} catch (JSONException e) {
					displayLoginError(null);
					return;
				}
				SnackUtils.showSnackToast(parentView, errorMessage, true);
			}
		}
	}

	/**
	 * A null or empty message is replaced by the generic login error string.
	 */
	private void displayLoginError(String errorMessage) {
		if (TextUtils.isEmpty(errorMessage)) {
			SnackUtils.showSnackToast(parentView, R.string.str_login_error, true);
		} else {
			SnackUtils.showSnackToast(parentView, errorMessage, true);
		}
	}

	@Override
	public void onSuccess(String tag, Object object, String response) {
	}

	@Override
	protected void disableViews() {
		super.disableViews();
		showWaitDialog();
		ViewsController.disableView(til_password);
		ViewsController.disableView(et_password);
		ViewsController.disableView(til_repeat_password);
		ViewsController.disableView(et_repeat_password);
		ViewsController.disableView(bt_submit);
	}

	@Override
	protected void enableViews() {
		super.enableViews();
		hideWaitDialog();
		ViewsController.enableView(til_password);
		ViewsController.enableView(et_password);
		ViewsController.enableView(til_repeat_password);
		ViewsController.enableView(et_repeat_password);
		ViewsController.enableView(bt_submit);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String pass = et_password.getText().toString();
		String repeat = et_repeat_password.getText().toString();
		// Example: with abc in the first field and the repeat field empty, the button stays
		// disabled. Typing one repeat character enables it even if the two values differ, because
		// equality is only checked on submit.
		if (!TextUtils.isEmpty(pass) && repeat.length() > 0) {
			bt_submit.setEnabled(true);
			ViewsController.enableSandboxRedButton(context, bt_submit);
		} else {
			bt_submit.setEnabled(false);
			ViewsController.disableSandboxRedButton(context, bt_submit);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
