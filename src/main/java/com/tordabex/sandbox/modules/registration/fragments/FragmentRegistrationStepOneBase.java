/*
 * Collects the account to register and drives two server calls from it: asking for a code to be
 * sent (bt_get_captcha), then checking that code (bt_register). Each click first copies the inputs
 * into the username, phoneCode, captcha and type fields, and onSuccess reads those same fields
 * when the answer arrives. The input views are therefore disabled for as long as a request is out,
 * and every answer path enables them again. Answers are told apart by their request tag. The
 * country code comes back from the selector screen through onActivityResult, and isMail decides
 * whether it is sent at all.
 */
package com.tordabex.sandbox.modules.registration.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.MyPreference;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.UsernameType;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.controllers.WechatController;
import com.tordabex.sandbox.modules.selectors.phoneCode.PhoneCodeSelector;
import com.tordabex.sandbox.modules.selectors.phoneCode.fragments.FragmentPhoneCodeSelector;
import com.tordabex.sandbox.modules.selectors.phoneCode.models.PhoneCode;
import com.tordabex.sandbox.network.serverRequests.RegistrationRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.VolleyUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * First registration step: the account (phone with country code, or email) and the code sent to
 * it (POST client/user/register/submit). The standard flow checks the code (register/verify
 * without password) and goes on to FragmentStandardRegistrationStepTwo; the WeChat flow overrides
 * bt_register.
 */
@NBSInstrumented
public abstract class FragmentRegistrationStepOneBase extends BaseFragment implements View.OnClickListener {

	/**
	 * Used both to open the phone code selector and to recognise its answer in onActivityResult,
	 * so a subclass that starts other screens for a result needs a different request code.
	 */
	public static final int REQUEST_PHONE_CODE = 100;

	protected MyPreference preference;

	protected TextInputLayout til_phone_code;
	protected TextView tv_phone_code;
	protected TextInputLayout til_user_name;
	protected EditText et_user_name;
	protected TextInputLayout til_captcha;
	protected EditText et_captcha;
	protected Button bt_get_captcha;
	protected Button bt_register;
	protected View iv_phone;
	protected View iv_mail;
	protected View iv_wechat;

	/**
	 * Filled by readAccount at click time and read again in onSuccess, so they describe the
	 * request in flight rather than whatever the screen shows now.
	 */
	protected String username;
	protected String phoneCode;
	protected String captcha;
	protected UsernameType type;
	/**
	 * Starts false to match findViews, which ends in phone mode; readAccount checks it to decide
	 * whether to send the country code.
	 */
	protected boolean isMail = false;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_registration_step_one_base;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preference = MyPreference.getInstance(activity);
		// Applies to the whole activity window: the window pans to keep the focused field visible
		// instead of resizing.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.str_register);
	}

	@Override
	protected void findViews(View v) {
		super.findViews(v);
		// Kept as the anchor for the error snackbar in onError.
		parentView = v;
		til_phone_code = (TextInputLayout) v.findViewById(R.id.til_phone_code);
		tv_phone_code = (TextView) v.findViewById(R.id.tv_phone_code);
		til_user_name = (TextInputLayout) v.findViewById(R.id.til_user_name);
		et_user_name = (EditText) v.findViewById(R.id.et_user_name);
		til_captcha = (TextInputLayout) v.findViewById(R.id.til_captcha);
		et_captcha = (EditText) v.findViewById(R.id.et_captcha);
		bt_get_captcha = (Button) v.findViewById(R.id.bt_get_captcha);
		bt_register = (Button) v.findViewById(R.id.bt_register);
		iv_phone = v.findViewById(R.id.iv_phone);
		iv_mail = v.findViewById(R.id.iv_mail);
		iv_wechat = v.findViewById(R.id.iv_wechat);

		// Has to come after every view is looked up, because setPhoneLayout touches
		// til_phone_code, til_user_name, et_user_name and both mode icons.
		setPhoneLayout();
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		ViewController.setListener(tv_phone_code, this);
		ViewController.setListener(bt_get_captcha, this);
		ViewController.setListener(bt_register, this);
		ViewController.setListener(iv_phone, this);
		ViewController.setListener(iv_mail, this);
		ViewController.setListener(iv_wechat, this);
	}

	/**
	 * The icon for the mode that is already active is hidden, so the only icon left on screen is
	 * the one that switches to the other mode.
	 */
	protected void setPhoneLayout() {
		isMail = false;
		ViewController.showView(til_phone_code);
		til_user_name.setHint(getString(R.string.sb_registration_phone));
		et_user_name.setInputType(InputType.TYPE_CLASS_PHONE);
		ViewController.hideView(iv_phone);
		ViewController.showView(iv_mail);
	}

	protected void setEmailLayout() {
		isMail = true;
		ViewController.hideView(til_phone_code);
		til_user_name.setHint(getString(R.string.sb_registration_email));
		et_user_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		ViewController.showView(iv_phone);
		ViewController.hideView(iv_mail);
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
			case R.id.iv_phone:
				setPhoneLayout();
				break;
			case R.id.iv_mail:
				setEmailLayout();
				break;
			case R.id.iv_wechat:
				WechatController.requestWechatAuth();
				break;
			case R.id.tv_phone_code:
				DetailActivityNoCollapsing.openWithFragmentForResult(this, activity, REQUEST_PHONE_CODE,
						FragmentPhoneCodeSelector.class.getName(), null, true);
				break;
			case R.id.bt_get_captcha:
				// The fields are locked before the request goes out so the account cannot change
				// while it is pending; onSuccess, onError or onNetworkUnAvailable unlock them.
				if (readAccount()) {
					disableViews();
					RegistrationRequests.submitRegistration(context, this, username, type, phoneCode);
				}
				break;
			case R.id.bt_register:
				// No extra locking is needed here, because isInfoQualifiedForVerification already
				// disables the views and shows the wait dialog when it returns true.
				if (isInfoQualifiedForVerification()) {
					RegistrationRequests.verifyCode(context, this, username, captcha, type, phoneCode);
				}
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Reads the account fields; false (with a warning) when the account is empty.
	 */
	private boolean readAccount() {
		username = et_user_name.getText().toString().trim();
		// In email mode an empty string is sent even when tv_phone_code still shows a code from an
		// earlier phone entry.
		phoneCode = isMail ? "" : tv_phone_code.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			ViewsController.showEmptyFieldWarning(context, til_user_name, R.string.str_userid);
			return false;
		}
		// The account type is worked out only once the trimmed account is known to be non-empty.
		type = UsernameType.getType(username);
		return true;
	}

	/**
	 * Reads account and code; when both are there, locks the screen for the request that follows.
	 */
	protected boolean isInfoQualifiedForVerification() {
		if (!readAccount()) {
			return false;
		}
		// Checked only after the account passes, so an empty account gets its warning first. An
		// empty code returns false before the views are locked.
		captcha = et_captcha.getText().toString().trim();
		if (TextUtils.isEmpty(captcha)) {
			ViewsController.showEmptyFieldWarning(context, til_captcha, R.string.str_captcha);
			return false;
		}
		disableViews();
		showWaitDialog();
		return true;
	}

	/**
	 * register/verify without a password answers {} for a new account and the login answer (with
	 * its "user") for an account that exists.
	 */
	protected boolean isUserAlreadyRegistered(JSONObject result) {
		// Only whether the "user" object has any keys is checked; none of its fields are read.
		return JsonUtils.getJsonObject(result, "user").length() > 0;
	}

	protected void goToLoginWithNoMemory() {
		goToLoginWithNoMemeory();
	}

	@Override
	public void onSuccess(String tag, Object id, JSONArray result) {
	}

	@Override
	public void onSuccess(String tag, Object id, String result) {
	}

	@Override
	public void onSuccess(String tag, Object id, JSONObject result) {
		// enableViews turns bt_get_captcha back on, so disableForOneMin must run after it to keep
		// the button blocked for the wait period.
		if (RegistrationRequests.TAG_SUBMIT.equals(tag)) {
			enableViews();
			showCodeSentDialog(username);
			ViewsController.disableForOneMin(context, bt_get_captcha);
		} else if (RegistrationRequests.TAG_VERIFY_CODE.equals(tag)) {
			// Only the verify path showed a wait dialog, so only this branch has one to hide.
			hideWaitDialog();
			enableViews();
			if (isUserAlreadyRegistered(result)) {
				showMessageDialog(context, getString(R.string.profile_account_registered));
			} else {
				// Step two receives the account, country code and code that were read when the
				// button was clicked.
				DetailActivityNoCollapsing.openWithFragment(context, FragmentStandardRegistrationStepTwo.class.getName(),
						FragmentRegistrationStepTwoBase.makeArguments(username, phoneCode, captcha), true);
			}
		}
	}

	@Override
	public void onError(String tag, Object id, int errorCode, VolleyError error) {
		// Both request tags share this path; hideWaitDialog also runs after a failed code request,
		// where no dialog was shown.
		hideWaitDialog();
		enableViews();
		VolleyUtils.showErrorSnack(VolleyUtils.getErrorObject(error), parentView);
	}

	@Override
	public void onNetworkUnAvailable(String tag, Object id, boolean isConnectedToInternet) {
		hideWaitDialog();
		enableViews();
		initNoNetworkSequence(isConnectedToInternet);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the selector gives a different result code or null data, and the code shown
		// on screen is then kept.
		if (requestCode == REQUEST_PHONE_CODE && resultCode == PhoneCodeSelector.PHONE_SELECTED && data != null) {
			PhoneCode code = (PhoneCode) data.getSerializableExtra(PhoneCodeSelector.PHONE_CODE);
			// A missing or empty code is ignored, so the code field is never blanked by the
			// selector.
			if (code != null && !TextUtils.isEmpty(code.getCode())) {
				tv_phone_code.setText(code.getCode());
			}
		}
	}

	@Override
	protected void disableViews() {
		// The views disabled here must match the ones enableViews turns back on, or a view would
		// stay locked after a request.
		super.disableViews();
		ViewsController.disableView(tv_phone_code);
		ViewsController.disableView(et_user_name);
		ViewsController.disableView(et_captcha);
		ViewsController.disableView(bt_get_captcha);
		ViewsController.disableView(bt_register);
	}

	@Override
	protected void enableViews() {
		super.enableViews();
		ViewsController.enableView(tv_phone_code);
		ViewsController.enableView(et_user_name);
		ViewsController.enableView(et_captcha);
		ViewsController.enableView(bt_get_captcha);
		ViewsController.enableView(bt_register);
	}
}
