/*
 * Shared second step of registration. It collects a password, its repeat and an optional invite
 * phone, checks them, and leaves the server request to subclasses through their register handlers
 * and continueRegister. Username, phone code and captcha arrive as fragment arguments built by
 * makeArguments and are read in onCreate. A TextWatcher on both password fields enables the
 * register button only while both hold text. isInformationQualifiedForVerification then validates
 * the input, locks the form, hashes the password and shows a wait dialog. Verification errors with
 * status 400 are parsed here and may open a dialog whose positive button clears the invite phone
 * and calls continueRegister to resend.
 */
package com.tordabex.sandbox.modules.registration.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.LoginType;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.MD5Util;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.controllers.UsernameType;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.modules.media.fragments.FragmentMedia;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class FragmentRegistrationStepTwoBase extends FragmentMedia implements View.OnClickListener {
	/**
	 * Argument key for the phone code; the other two keys are literals that must match the ones
	 * onCreate reads.
	 */
	public static final String PHONE_CODE = "phone_code";
	protected String phoneCode;
	protected String password, username;
	protected String captcha;
	protected UsernameType type;
	protected LoginType loginType;
	protected String repeat_password;
	protected String invitePhone;

	protected EditText et_password, et_repeat_password, et_invite_phone;
	protected Button bt_register;
	protected TextInputLayout til_password, til_repeat_password;
	protected CompoundButton tv_agree;
	/**
	 * Values of the "code" field in a 400 error body that onError reacts to; any other code opens
	 * no dialog.
	 */
	public static int FAILED_CODE_400010 = 400010;
	public static int FAILED_CODE_400008 = 400008;

	/**
	 * Packs the three values under the keys onCreate reads back; a subclass can add keys to the
	 * returned bundle, as the WeChat step two does with its own makeArguments.
	 */
	public static Bundle makeArguments(String username, String phoneCode, String captcha) {
		Bundle bundle = new Bundle();
		bundle.putString("Username", username);
		bundle.putString(PHONE_CODE, phoneCode);
		bundle.putString("verification_code", captcha);
		return bundle;
	}


	@Override
	protected int getLayoutId() {
		return R.layout.fragment_register_step_two;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Arguments are read before super.onCreate, so the fields are already set when the
		// superclass onCreate runs; with no arguments they stay null.
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			username = bundle.getString("Username");
			phoneCode = bundle.getString(PHONE_CODE);
			captcha = bundle.getString("verification_code");
		}

		super.onCreate(savedInstanceState);
		// Pan mode keeps the focused field visible above the keyboard without resizing the layout.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

	}


	@Override
	public void handleMessage(Message msg) {

	}

	protected void findViews(View v) {
		til_password = (TextInputLayout) v.findViewById(R.id.til_password);
		et_password = (EditText) v.findViewById(R.id.et_password);
		til_repeat_password = (TextInputLayout) v.findViewById(R.id.til_repeat_password);
		et_repeat_password = (EditText) v.findViewById(R.id.et_repeat_password);
		tv_agree = (CompoundButton) v.findViewById(R.id.tv_agree);
		// The agreement label text is HTML, so it is parsed with Html.fromHtml before being set.
		ViewController.setText(tv_agree, Html.fromHtml(getString(R.string.str_accept_license_agreement)));
		ViewController.showKeyboard(context, et_password);

		et_invite_phone = (EditText) v.findViewById(R.id.et_invite_phone);
		bt_register = (Button) v.findViewById(R.id.bt_register);

	}

	/**
	 * Must run after findViews because it uses the password fields; the register button's click
	 * listener is attached by subclasses.
	 */
	protected void setListeners() {
		ViewController.setListener(tv_agree, this);
		et_password.addTextChangedListener(textWatcher);
		et_repeat_password.addTextChangedListener(textWatcher);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.tv_agree:
				// Tapping the agreement label opens the license page in a web view.
				NavigationController.goToWebView(context, R.string.title_license_agreement, ServerRequest.getLicenseUrl());
				break;
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		// Runs after every edit of either password field; both values are trimmed, so spaces alone
		// count as empty. Example: "  " and "abc" give lengths 0 and 3, so the button stays
		// disabled.
		@Override
		public void afterTextChanged(Editable s) {
			if (getPasswordText().length() > 0 && getRepeatPassword().length() > 0) {
				bt_register.setEnabled(true);
				ViewsController.enableSandboxRedButton(context, bt_register);
			} else {
				bt_register.setEnabled(false);
				ViewsController.disableSandboxRedButton(context, bt_register);
			}
		}
	};

	/**
	 * Checks in order that the password is not empty, the repeat is not empty and both are equal;
	 * the first failure shows its warning and returns false with nothing else changed. On success
	 * it disables the form, replaces password with its MD5Util.mmd5 result, shows a wait dialog,
	 * derives type from username and reads the invite phone, so the caller must send a request
	 * whose callbacks hide the dialog and call enableViews.
	 */
	protected boolean isInformationQualifiedForVerification() {

		password = getPasswordText();
		if (TextUtils.isEmpty(password)) {
			ViewsController.showEmptyFieldWarning(context, til_password, R.string.str_password);
			return false;
		}

		repeat_password = getRepeatPassword();
		if (TextUtils.isEmpty(repeat_password)) {
			ViewsController.showEmptyFieldWarning(context, til_repeat_password, R.string.str_repeat_password);
			return false;
		}

		// The comparison uses trimmed text, so "abc " and "abc" count as equal.
		if (!password.equals(repeat_password)) {
			SnackUtils.showSnackToast(parentView, getString(R.string.str_password_mismatch), true);
			return false;
		}

		disableViews();

		// Hashing happens after the equality check, which still compares plain text;
		// repeat_password keeps the plain value.
		password = MD5Util.mmd5(password);
		showWaitDialog(R.string.str_registering);
		type = UsernameType.getType(username);
		invitePhone = et_invite_phone.getText().toString();

		return true;
	}

	protected String getPasswordText() {
		return et_password.getText().toString().trim();
	}

	protected String getRepeatPassword() {
		return et_repeat_password.getText().toString().trim();
	}

	/**
	 * Empty success handlers, so subclasses can call super with no effect.
	 */
	@Override
	public void onSuccess(String tag, Object id, JSONArray result) {
	}

	@Override
	public void onSuccess(String tag, Object id, JSONObject result) {
	}

	@Override
	public void onSuccess(String tag, Object id, String result) {
	}

	/**
	 * Only the two verification tags get special handling: for HTTP 400 the error body is parsed
	 * as JSON and its "code" picks a dialog, and then the wait dialog is hidden. The form is
	 * re-enabled for every tag, so the user can edit and resubmit.
	 */
	@Override
	public void onError(String tag, Object id, int errorCode, VolleyError error) {

		if ("TAG_VERIFY_WECHAT".equals(tag) || "verify_registration".equals(tag)) {
			if (errorCode == 400) {
				byte[] data = error.networkResponse.data;
				// The body bytes are decoded with the platform default charset.
				String result = new String(data);
				JSONObject json = null;
				try {
					json = new JSONObject(result);

					int code = JsonUtils.getInt(json, "code");

					String msg = JsonUtils.getString(json, "message");

					// Example: code 400008 opens the two-button dialog, whose positive button
					// resends through continueRegister; code 400010 opens a dialog with the
					// message only.
					if (FAILED_CODE_400008 == code) {
						showMessageDialog(
								context,
								msg,
								GetResourceUtil.getString(activity, R.string.sb_register_continue),
								GetResourceUtil.getString(activity, R.string.sb_register_update_info),
								onPositiveClickListener, onNegativeClickListener);
					} else if (FAILED_CODE_400010 == code) {
						showMessageDialog(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			hideWaitDialog();
		}
		enableViews();
	}

	/**
	 * A message dialog with two choices, e.g. continue registering or update the info first.
	 */
	private void showMessageDialog(android.content.Context context, String message, String positiveText, String negativeText,
			DialogInterface.OnClickListener onPositiveClickListener, DialogInterface.OnClickListener onNegativeClickListener) {
		// A null context skips the dialog; an empty message leaves the dialog without message
		// text.
		if (context != null) {
			android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context, R.style.SandboxDialogBox);
			if (!TextUtils.isEmpty(message)) builder.setMessage(message);
			builder.setPositiveButton(positiveText, onPositiveClickListener);
			builder.setNegativeButton(negativeText, onNegativeClickListener);
			builder.show();
		}
	}

	/**
	 * Clears the invite phone field before resending, so the next validation reads an empty
	 * invitePhone.
	 */
	private DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			et_invite_phone.setText("");
			continueRegister();
		}
	};

	private DialogInterface.OnClickListener onNegativeClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	/**
	 * Resends the registration request after the user chooses the positive button in the error
	 * dialog.
	 */
	protected abstract void continueRegister();

	/**
	 * Locks the password fields and the register button while a request runs; enableViews unlocks
	 * exactly these views.
	 */
	@Override
	protected void disableViews() {
		super.disableViews();
		ViewsController.disableView(til_password);
		ViewsController.disableView(et_password);
		ViewsController.disableView(til_repeat_password);
		ViewsController.disableView(et_repeat_password);

		ViewsController.disableView(bt_register);
	}

	@Override
	protected void enableViews() {
		super.enableViews();
		ViewsController.enableView(til_password);
		ViewsController.enableView(et_password);
		ViewsController.enableView(til_repeat_password);
		ViewsController.enableView(et_repeat_password);
		ViewsController.enableView(bt_register);
	}

	/**
	 * The FragmentMedia hooks do nothing here; the WeChat step two overrides the upload ones.
	 */
	protected void addNewFileAttachment(String path, String mediaType) {

	}

	@Override
	protected void handleMediaUploadProgress(FileModel file) {

	}

	@Override
	protected void onUploadFinished(FileModel file) {

	}

	@Override
	protected void audioRecordTaskFinished() {

	}

}
