/*
 * Runs a three-step password reset: enter a phone number or email, enter the code sent to it, then
 * set a new password. viewForgetStatus tracks the step, and updateView shows the matching layout.
 * The back icon steps back one layout, and bt_next acts on the current one. Each step sends a
 * ResetPasswordRequest with this activity as the callback. onSuccess advances the step according
 * to the response tag, while onError only shows a toast. username and phoneCode come from the
 * launch extras or from the input step and feed every request, and the token from the verify
 * response feeds the final reset.
 */
package com.tordabex.sandbox.modules.login.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.network.parsers.ResetPasswordParser;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.MD5Util;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.network.serverRequests.ResetPasswordRequest;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.utils.PhoneOrMailFormatCheckUtils;
import com.tordabex.sandbox.widget.smscodeinputlayout.VerificationAction;
import com.tordabex.sandbox.widget.smscodeinputlayout.VerificationCodeEditText;
import com.tordabex.sandbox.widget.view.ClearEditText;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class ForgetV3Activity extends BaseActivity implements NetworkResponseInterface, View.OnClickListener
{

	private ClearEditText cet_input_account;
	private Button bt_next;
	private ImageView iv_back;
	private TextView tv_title;
	private View main_root;

	private static final String USERNAME    = "USERNAME";
	private static final String COUNTRYCODE = "COUNTRYCODE";
	private static final String ISMAIL      = "ISMAIL";

	/**
	 * Builds the launch extras that onCreate reads back. isMail chooses email or phone mode, and
	 * phoneCode is the country code shown beside the phone input.
	 */
	public static Bundle makeArgumentForget(boolean isMail, String username, String phoneCode)
	{
		Bundle bundle = new Bundle();
		bundle.putBoolean(ISMAIL, isMail);
		bundle.putString(COUNTRYCODE, phoneCode);
		bundle.putString(USERNAME, username);
		return bundle;
	}

	@Override
	protected void setupListeners()
	{
		super.setupListeners();
		iv_back.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		// tv_re_send_code and the other views used here are assigned in findViews, so findViews
		// must have run before setupListeners.
		tv_re_send_code.setOnClickListener(this);

		cet_input_account.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Enables bt_next only while the account field is not empty, the same rule
				// findViews applies to a prefilled username.
				String str = cet_input_account.getText().toString();
				if(str.length() > 0)
					bt_next.setEnabled(true);
				else
					bt_next.setEnabled(false);
			}
		});

		et_valid_code.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener()
		{
			@Override
			public void onVerCodeChanged(CharSequence s, int start, int before, int count)
			{

			}

			// Verifies as soon as the code field reports it is complete, so the user does not need
			// to press bt_next.
			@Override
			public void onInputCompleted(CharSequence s)
			{
				validSmsCode();
			}
		});
	}

	@Override
	public void onClick(View view)
	{
		switch( view.getId() )
		{
			case R.id.iv_back:
				// Back moves one step toward the first layout and closes the activity only from
				// the first. From the password step it returns to the code step, and token keeps
				// its value.
				if( viewForgetStatus == ViewForgetStatus.layout_forget_password )
					updateView(ViewForgetStatus.layout_sms_code);
				else if( viewForgetStatus == ViewForgetStatus.layout_sms_code )
					updateView(ViewForgetStatus.layout_input_account);
				else if( viewForgetStatus == ViewForgetStatus.layout_input_account )
					finish();
				break;
			case R.id.tv_re_send_code:
				sendSms();
				break;
			case R.id.bt_next:
				if( viewForgetStatus == ViewForgetStatus.layout_input_account )
				{
					// In phone mode the number must pass isChinaPhoneLegal. On failure a toast is
					// shown, enableViews and hideWaitDialog are called, and no request is sent.
					if( !isMail )
					{
						if (!PhoneOrMailFormatCheckUtils.isChinaPhoneLegal(cet_input_account.getText().toString()))
						{
							ToastUtil.showToastShort(this, GetResourceUtil.getString(this, R.string.str_invalid_phone_number), Gravity.CENTER);
							enableViews();
							hideWaitDialog();
							return;
						}
						// username and phoneCode are taken from the fields only after validation.
						// They are then used by sendSms, by validSmsCode and by the verify
						// callback.
						username = cet_input_account.getText().toString();
						phoneCode = tv_county_code.getText().toString();
						tv_account_content.setText(String.valueOf(phoneCode + " " + username));
					}
					else
					{
						// Email mode sends no country code, so phoneCode is set to null before the
						// request.
						phoneCode = null;
						if (!PhoneOrMailFormatCheckUtils.isEmail(cet_input_account.getText().toString()))
						{
							ToastUtil.showToastShort(this, GetResourceUtil.getString(this, R.string.str_invalid_phone_email), Gravity.CENTER);
							enableViews();
							hideWaitDialog();
							return;
						}
						username = cet_input_account.getText().toString();
						tv_account_content.setText(String.valueOf(username));
					}
					sendSms();
				}
				else if( viewForgetStatus == ViewForgetStatus.layout_sms_code )
				{
					validSmsCode();
				}
				else if( viewForgetStatus == ViewForgetStatus.layout_forget_password )
				{
					setPassword();
				}
				break;
		}
	}

	private TextView  tv_account_content;
	private TextView  tv_send_to_destination_tip; //验证码已发送至...
	/**
	 * Defaults to phone mode when the extra is absent.
	 */
	protected boolean isMail = false;
	protected String  phoneCode;
	protected String  username;
	private   TextView tv_re_send_code;

	private View             linear_input_account; // 输入账号的 布局
	private TextView         tv_input_account_tip; // 点击下一步….
	private View             linear_select_phone_code; //选择手机区号的 布局
	private TextView         tv_county_code; // 手机区号

	private View             linear_sms_code; // 验证码布局
	private VerificationCodeEditText et_valid_code;

	private View     linear_forget_password_set_new_pwd; // 新密码布局
	private ClearEditText et_input_forget_password;
	private ClearEditText et_input_forget_password_confirm;

	/**
	 * The current step. It starts at account input and is changed only by updateView.
	 */
	private ViewForgetStatus viewForgetStatus = ViewForgetStatus.layout_input_account;

	/**
	 * The reset token from the verify response. It stays null until verify succeeds, and the
	 * password layout is shown only after that.
	 */
	private String token;

	private void sendSms()
	{
		// While ViewsController.countDownTimer is set, no new code is requested and the code
		// layout is shown at once. Otherwise a submit is sent, and the layout changes later in
		// onSuccess.
		if( ViewsController.countDownTimer == null )
			ResetPasswordRequest.submit(this, this, username, phoneCode, null);
		else
			updateView(ViewForgetStatus.layout_sms_code);
	}

	protected String captcha;

	private void validSmsCode()
	{
		// When triggered by bt_next, this sends whatever the code field holds, whether or not it
		// is complete.
		captcha = et_valid_code.getText().toString();
		ResetPasswordRequest.verify(this, this, username, captcha, phoneCode, null);
	}

	private void setPassword()
	{
		// Holds the plain password until the match check passes. Only then is it replaced by
		// MD5Util.mmd5 of itself and sent together with token.
		String newPwdMD5 = et_input_forget_password.getText().toString();
		// On a mismatch a toast is shown and nothing is sent.
		if( !newPwdMD5.equals(et_input_forget_password_confirm.getText().toString()) )
		{
			ToastUtil.showToastShort(this, GetResourceUtil.getString(this, R.string.str_password_mismatch), Gravity.CENTER);
			return;
		}
		newPwdMD5 = MD5Util.mmd5(newPwdMD5);
		ResetPasswordRequest.reset(this, this, token, newPwdMD5, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Extras are read before super.onCreate, so isMail, username and phoneCode are already set
		// for any setup done there. findViews relies on them to choose the input mode.
		Intent intent = getIntent();
		if( intent != null )
		{
			Bundle bundle = intent.getExtras();
			if( bundle != null )
			{
				isMail = bundle.getBoolean(ISMAIL, false);
				username = bundle.getString(USERNAME, "");
				phoneCode = bundle.getString(COUNTRYCODE, "");
			}
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_forgetpwd_v3;
	}

	@Override
	protected void findViews()
	{
		super.findViews();
		main_root = findViewById(R.id.main_root);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title.setText(R.string.sb_pay_code_find_pass_code); // 找回密码
		linear_input_account = findViewById(R.id.linear_input_account);
		linear_select_phone_code = findViewById(R.id.linear_select_phone_code);
		tv_input_account_tip = (TextView) findViewById(R.id.tv_input_account_tip);
		tv_county_code = (TextView) findViewById(R.id.tv_county_code);
		cet_input_account = (ClearEditText) findViewById(R.id.cet_input_account);
		linear_sms_code = findViewById(R.id.linear_sms_code);
		tv_account_content = (TextView) findViewById(R.id.tv_account_content);
		et_valid_code = (VerificationCodeEditText) findViewById(R.id.et_valid_code);

		tv_re_send_code = (TextView) findViewById(R.id.tv_re_send_code);
		tv_send_to_destination_tip = (TextView) findViewById(R.id.tv_send_to_destination_tip);

		linear_forget_password_set_new_pwd = findViewById(R.id.linear_forget_password_set_new_pwd);
		et_input_forget_password = (ClearEditText) findViewById(R.id.et_input_forget_password);
		et_input_forget_password_confirm = (ClearEditText) findViewById(R.id.et_input_forget_password_confirm);

		bt_next = (Button) findViewById(R.id.bt_next);

		// Email mode hides the country-code selector and turns phone formatting off on the input.
		// Phone mode shows phoneCode in tv_county_code.
		if( isMail )
		{
			tv_account_content.setText(String.valueOf(username));
			tv_input_account_tip.setText(R.string.sb_sandbox_register_email_tip);
			ViewController.setVisible(false, linear_select_phone_code);
			cet_input_account.setHint(GetResourceUtil.getString(this, R.string.sb_sandbox_hint_email_tip));
			cet_input_account.setPhoneFormat(false);
		}
		else
		{
			tv_account_content.setText(String.valueOf(phoneCode + " " + username));
			tv_input_account_tip.setText(R.string.sb_sandbox_register_phone_tip);
			ViewController.setVisible(true, linear_select_phone_code);
			tv_county_code.setText(String.valueOf(phoneCode));
			cet_input_account.setHint(GetResourceUtil.getString(this, R.string.sb_sandbox_hint_phone_tip));
			cet_input_account.setPhoneFormat(true);
		}

		// A username from the extras is put in the input and enables bt_next, the same rule the
		// text watcher applies.
		if(!StringUtil.isNull(username))
			cet_input_account.setText(String.valueOf(username));

		if(!StringUtil.isNull(username))
			bt_next.setEnabled(true);
		else
			bt_next.setEnabled(false);

		// Always starts at the account step.
		updateView(ViewForgetStatus.layout_input_account);
	}

	@Override
	public void onSuccess(String tag, Object element, JSONArray response)
	{

	}

	@Override
	public void onSuccess(String tag, Object element, JSONObject response)
	{
		// The tag tells which ResetPasswordRequest call answered: submit, verify or reset.
		if( "submit_reset_password".equals(tag) )
		{
			ToastUtil.showToastShort(ForgetV3Activity.this, GetResourceUtil.getString(ForgetV3Activity.this, R.string.sb_sandbox_phone_send_code_success), Gravity.CENTER);
			// After each successful send, the resend link is handed to disableForOneMin. sendSms
			// checks ViewsController.countDownTimer before requesting another code.
			ViewsController.disableForOneMin(ForgetV3Activity.this, tv_re_send_code);
			updateView(ViewForgetStatus.layout_sms_code);
		}
		else if( "verify_reset_password".equals(tag) )
		{
			// Username and country code are saved to BstXMPPPreferences only after the code is
			// verified.
			BstXMPPPreferences bstXMPPPreferences = BstXMPPPreferences.getInstance(this);
			bstXMPPPreferences.setUsername(username);
			bstXMPPPreferences.setCountryCode(phoneCode);
			token = ResetPasswordParser.getToken(response);
			updateView(ViewForgetStatus.layout_forget_password);
		}
		else if( "reset_password".equals(tag) )
		{
			ToastUtil.showToastShort(ForgetV3Activity.this, GetResourceUtil.getString(ForgetV3Activity.this, R.string.sb_pay_code_set_passcode_success), Gravity.CENTER);
			finish();
		}
	}

	@Override
	public void onSuccess(String tag, Object element, String response)
	{

	}

	@Override
	public void onError(String tag, Object element, int statusCode, VolleyError error)
	{
		// Failures only show a toast. viewForgetStatus is unchanged, so the user retries from the
		// same step.
		if( "submit_reset_password".equals(tag) )
		{
			ToastUtil.showToastShort(ForgetV3Activity.this, GetResourceUtil.getString(ForgetV3Activity.this, R.string.sb_pay_code_phone_code_send_faile), Gravity.CENTER);
		}
		else if( "verify_reset_password".equals(tag) )
		{
			ToastUtil.showToastShort(ForgetV3Activity.this, GetResourceUtil.getString(ForgetV3Activity.this, R.string.sb_pay_code_phone_code_error), Gravity.CENTER);
		}
		else if( "reset_password".equals(tag) )
		{
			ToastUtil.showToastShort(ForgetV3Activity.this, GetResourceUtil.getString(ForgetV3Activity.this, R.string.sb_pay_code_password_set_faile), Gravity.CENTER);
		}
	}

	@Override
	public void onNetworkUnAvailable(String tag, Object element, boolean connecting)
	{

	}

	/**
	 * Sets the step first, then shows exactly one of the three layouts and focuses its input.
	 * bt_next shows str_next on the first two steps and button_ok on the password step.
	 */
	private void updateView(ViewForgetStatus vfs)
	{
		viewForgetStatus = vfs;
		if( vfs == ViewForgetStatus.layout_input_account )
		{
			cet_input_account.requestFocus();

			bt_next.setText(R.string.str_next);
			ViewController.setVisible(true, linear_input_account);
			ViewController.setVisible(false, linear_sms_code);
			ViewController.setVisible(false, linear_forget_password_set_new_pwd);
		}
		else if( vfs == ViewForgetStatus.layout_sms_code )
		{
			et_valid_code.requestFocus();
			bt_next.setText(R.string.str_next);
			ViewController.setVisible(false, linear_input_account);
			ViewController.setVisible(true, linear_sms_code);
			ViewController.setVisible(false, linear_forget_password_set_new_pwd);
		}
		else if( vfs == ViewForgetStatus.layout_forget_password )
		{
			et_input_forget_password.requestFocus();
			bt_next.setText(R.string.button_ok);
			ViewController.setVisible(false, linear_input_account);
			ViewController.setVisible(false, linear_sms_code);
			ViewController.setVisible(true, linear_forget_password_set_new_pwd);
		}
	}



	/**
	 * The steps are used in the order account input, code, then new password, as driven by
	 * updateView and the back icon. The declaration order here plays no part.
	 */
	enum ViewForgetStatus
	{
		layout_sms_code, layout_input_account, layout_forget_password
	}
}
