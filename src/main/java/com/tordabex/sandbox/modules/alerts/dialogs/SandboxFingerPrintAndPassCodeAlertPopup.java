/*
 * Verifies a payment passcode or fingerprint inside one dialog whose layout holds several panels,
 * and updateView shows one of them at a time according to ShowPasscodeType. The fingerprint panel
 * listens through FingerprintUiHelper and falls back to the passcode panel after errors. The
 * passcode panel sends the hashed code through PayCodeRequest, and this dialog receives the reply
 * as its own NetworkResponseInterface. Success calls validCorrect on the registered listener and
 * closes the dialog; a server error picks the lock panel or the retry panel from the response code
 * and calls validIncorrect. Set-password and forgot-password actions close the dialog and open a
 * pay-code screen for a result.
 */
package com.tordabex.sandbox.modules.alerts.dialogs;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.MD5Util;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.modules.paycode.fragment.FragmentInputPayCode;
import com.tordabex.sandbox.modules.paycode.fragment.FragmentSettingPayCode;
import com.tordabex.sandbox.modules.paycode.requests.PayCodeRequest;
import com.tordabex.sandbox.modules.paycode.widget.CryptoObjectHelper;
import com.tordabex.sandbox.modules.paycode.widget.FingerprintUiHelper;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.utils.KeyBoardUtil;
import com.jungly.gridpasswordview.GridPasswordView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指纹密码 验证类
 */
@NBSInstrumented public class SandboxFingerPrintAndPassCodeAlertPopup extends AppCompatDialog implements
		View.OnClickListener,GridPasswordView.OnPasswordChangedListener, NetworkResponseInterface{

	/**
	 * Request code used when opening the pay-code input screen for a result, so the fragment or
	 * activity that receives the result can match it.
	 */
	public static int REQUEST_CODE_SET_PASSWORD = 50001;
	public static int RESULT_CODE_SET_PASSWORD = 50002;

	public static int FAILED_CODE_400003 = 400003;
	/**
	 * Server error code compared in onError; a match shows the lock panel instead of the retry
	 * panel.
	 */
	public static int FAILED_CODE_400004 = 400004;

	/**
	 * Fingerprint failures allowed before switching to passcode entry; with 3, the first and
	 * second failures show the fingerprint error view and the third opens the passcode panel.
	 */
	private static final int ABLE_INPUT_FINGER_PRINT_AMOUNT = 3;


	/**
	 * Set only by the Activity constructors and used for the fingerprint service, keyboard,
	 * toasts, the network request and navigation; a dialog built with the Context constructor
	 * leaves it null.
	 */
	private Activity activity;
	/**
	 * When non-null, the pay-code screen result is delivered to this fragment instead of to the
	 * activity.
	 */
	private Fragment fragment;

	private View linear_finger_print;
	private View view_finger_print_input_view;
	private View view_finger_print_input_error_view;
	private TextView tv_finger_print_cancel;
	private TextView tv_finger_print_error_cancel;
	private TextView tv_finger_print_error_use_passcode;

	private View linear_request_input_pass_code;
	private TextView tv_request_input_passcode_cancel;
	private TextView tv_request_input_passcode_ok;


	private View linear_pass_code;
	private TextView tv_forget_passcode;
	private GridPasswordView gpv_pass_code;
	private ImageView iv_close;

	private View linear_no_set_passcode; //没有设置過支付密碼
	private TextView tv_not_set;
	private TextView tv_set_passcode;

	private View linear_input_error_view; //密码输入错误
	private TextView tv_error_input_count_tip;
	private TextView tv_cancel_passcode_input;
	private TextView tv_again_passcode_input;

	private View linear_input_lock_view;
	private TextView tv_lock_passcode_cancel;
	private TextView tv_lock_passcode_forget;
	private TextView tv_error_input_lock_tip;

	private OnPayValidResultLitener onPayValidResultLitener;

	private FingerprintManager mFingerprintManager = null;
	private FingerprintUiHelper fingerprintUiHelper = null;
	/**
	 * Counts fingerprint failures for the life of this dialog object; nothing in this class resets
	 * it.
	 */
	private int inputFingerPrintcount = 0;

	/**
	 * Last type passed to updateView; it is written there and read back within that same call.
	 */
	private ShowPasscodeType showPasscodeType = ShowPasscodeType.no_set_pass_code;

	public enum ShowPasscodeType {
		pass_code, finger_print,finger_print_error,no_set_pass_code,pass_code_error_count,lock_input_pass_code,pass_code_pay_request
	};

	/**
	 * Inflates the layout, looks up every panel and wires the clicks; the activity is not set
	 * here, so the Activity constructors chain to this one and assign it afterward.
	 */
	public SandboxFingerPrintAndPassCodeAlertPopup(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_finger_print_and_pass_code);
		findView();
		setListeners();
	}

	public SandboxFingerPrintAndPassCodeAlertPopup(Activity activity) {
		this(activity, R.style.ShopOrderDialog);
		this.activity = activity;
	}

	public SandboxFingerPrintAndPassCodeAlertPopup(Activity activity, Fragment fragment) {
		this(activity, R.style.ShopOrderDialog);
		this.activity = activity;
		this.fragment = fragment;
	}

	/**
	 * 支付密码结果回调
	 */
	public interface OnPayValidResultLitener {
		void validCorrect();
		void validIncorrect();
	}

	/**
	 * Without a listener, a correct passcode or fingerprint neither reports success nor closes the
	 * dialog, because successCheckCodePasswordOk acts only when this is set.
	 */
	public void setOnPayValidResultLitener(OnPayValidResultLitener onPayValidResultLitener) {
		this.onPayValidResultLitener = onPayValidResultLitener;
	}

	private void findView() {
		linear_finger_print=findViewById(R.id.linear_finger_print);
		view_finger_print_input_view=findViewById(R.id.view_finger_print_input_view);
		view_finger_print_input_error_view=findViewById(R.id.view_finger_print_input_error_view);
		tv_finger_print_cancel = (TextView) findViewById(R.id.tv_finger_print_cancel);
		tv_finger_print_error_cancel = (TextView) findViewById(R.id.tv_finger_print_error_cancel);
		tv_finger_print_error_use_passcode = (TextView) findViewById(R.id.tv_finger_print_error_use_passcode);
		linear_request_input_pass_code=findViewById(R.id.linear_request_input_pass_code);
		tv_request_input_passcode_cancel= (TextView) findViewById(R.id.tv_request_input_passcode_cancel);
		tv_request_input_passcode_ok= (TextView) findViewById(R.id.tv_request_input_passcode_ok);

		linear_pass_code=findViewById(R.id.linear_pass_code);
		linear_no_set_passcode=findViewById(R.id.linear_no_set_passcode);
		tv_forget_passcode=(TextView) findViewById(R.id.tv_forget_passcode);
		gpv_pass_code = (GridPasswordView) findViewById(R.id.gpv_pass_code);
		iv_close = (ImageView) findViewById(R.id.iv_close);

		linear_no_set_passcode=findViewById(R.id.linear_no_set_passcode);
		tv_not_set=(TextView) findViewById(R.id.tv_not_set);
		tv_set_passcode=(TextView) findViewById(R.id.tv_set_passcode);

		linear_input_error_view=findViewById(R.id.linear_input_error_view);
		tv_error_input_count_tip=(TextView) findViewById(R.id.tv_error_input_count_tip);
		tv_cancel_passcode_input=(TextView) findViewById(R.id.tv_cancel_passcode_input);
		tv_again_passcode_input=(TextView) findViewById(R.id.tv_again_passcode_input);

		linear_input_lock_view=findViewById(R.id.linear_input_lock_view);
		tv_lock_passcode_cancel=(TextView) findViewById(R.id.tv_lock_passcode_cancel);
		tv_lock_passcode_forget=(TextView) findViewById(R.id.tv_lock_passcode_forget);
		tv_error_input_lock_tip=(TextView) findViewById(R.id.tv_error_input_lock_tip);
	}

	private void setListeners() {
		ViewController.setListener(tv_finger_print_cancel, this);
		ViewController.setListener(tv_finger_print_error_cancel, this);
		ViewController.setListener(tv_finger_print_error_use_passcode, this);
		ViewController.setListener(tv_request_input_passcode_cancel, this);
		ViewController.setListener(tv_request_input_passcode_ok, this);
		ViewController.setListener(tv_forget_passcode, this);
		ViewController.setListener(iv_close, this);
		gpv_pass_code.setOnPasswordChangedListener(this);


		ViewController.setListener(tv_not_set, this);
		ViewController.setListener(tv_set_passcode, this);
		ViewController.setListener(tv_cancel_passcode_input, this);
		ViewController.setListener(tv_again_passcode_input, this);

		ViewController.setListener(tv_lock_passcode_cancel, this);
		ViewController.setListener(tv_lock_passcode_forget, this);
	}

	@Override
	public void dismiss() {
		// Stops fingerprint listening before closing so the sensor is not left waiting after the
		// dialog is gone; the helper exists only once the fingerprint panel has been shown.
		if (fingerprintUiHelper != null) {
			fingerprintUiHelper.stopListening();
		}
		super.dismiss();
	}

	@Override
	public void onClick(View view) {
		// The NBS enter and exit calls bracket the whole switch so each click is traced as one
		// event.
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
			case R.id.iv_close:
				dismiss();
				break;
			case R.id.tv_finger_print_cancel: //指纹取消
				// Leaving fingerprint entry does not close the dialog but asks whether to enter
				// the passcode instead.
				updateView(ShowPasscodeType.pass_code_pay_request);
				break;
			case R.id.tv_finger_print_error_cancel: //指纹错误取消
				updateView(ShowPasscodeType.pass_code_pay_request);
				break;
			case R.id.tv_finger_print_error_use_passcode: // 指纹错误使用密码
				updateView(ShowPasscodeType.pass_code);
				break;
			case R.id.tv_not_set: //支付密码没有设置過
				dismiss();
				break;
			case R.id.tv_set_passcode: //设置支付密码
				dismiss();
				// The dialog closes first, then the pay-code input screen opens for a result.
				toResultIntentFragmentInputPayCode();
				break;
			case R.id.tv_forget_passcode: //忘记密码
				dismiss();
				toResultIntentFragmentInputPayCode();
				break;
			case R.id.tv_cancel_passcode_input:
				dismiss();
				break;
			case R.id.tv_again_passcode_input: //重新密碼輸入
				updateView(ShowPasscodeType.pass_code);
				break;
			case R.id.tv_lock_passcode_cancel: //暫時鎖定取消
				dismiss();
				break;
			case R.id.tv_lock_passcode_forget: //暫時鎖定忘记密碼
				// Unlike the set and forgot actions above, this opens the settings screen without
				// a result and leaves the dialog open.
				DetailActivityNoCollapsing.openWithFragment(activity, FragmentSettingPayCode.class.getName(), FragmentSettingPayCode.makeArguments(), true);
				break;
			case R.id.tv_request_input_passcode_cancel: //请求输入密码取消
				dismiss();
				break;
			case R.id.tv_request_input_passcode_ok://确定输入密码
				updateView(ShowPasscodeType.pass_code);
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void toResultIntentFragmentInputPayCode() {
		// Opening through the fragment routes the result to that fragment; otherwise it goes to
		// the activity, and both use REQUEST_CODE_SET_PASSWORD.
		if (fragment!=null){
			DetailActivityNoCollapsing.openWithFragmentForResult(fragment, activity,REQUEST_CODE_SET_PASSWORD, FragmentInputPayCode.class.getName(), FragmentInputPayCode.makeArguments(), true);
		}else{
			DetailActivityNoCollapsing.openWithFragmentForResult(activity,REQUEST_CODE_SET_PASSWORD, FragmentInputPayCode.class.getName(), FragmentInputPayCode.makeArguments(), true);
		}
	}

	/**
	 * Each type except finger_print_error hides every panel, shows one through showView, then runs
	 * that panel's setup. finger_print_error only swaps the two views inside the fingerprint
	 * panel, so it relies on that panel already being visible. Switching to pass_code stops
	 * fingerprint listening first so the sensor does not keep reporting while the passcode is
	 * typed.
	 */
	public void updateView(ShowPasscodeType spt){
		showPasscodeType=spt;
		if (showPasscodeType==ShowPasscodeType.pass_code_pay_request){
			showView(linear_request_input_pass_code);
		}else if (showPasscodeType == ShowPasscodeType.finger_print){
			ViewController.setVisible(true, view_finger_print_input_view);
			ViewController.setVisible(false, view_finger_print_input_error_view);
			showView(linear_finger_print);
			initFingerPrint();
		}else if (showPasscodeType==ShowPasscodeType.finger_print_error){
			ViewController.setVisible(false, view_finger_print_input_view);
			ViewController.setVisible(true, view_finger_print_input_error_view);
		}else if (showPasscodeType == ShowPasscodeType.pass_code) {
			if(fingerprintUiHelper != null) {
				fingerprintUiHelper.stopListening();
			}
			showView(linear_pass_code);
			initPassCode();
		}else if (showPasscodeType == ShowPasscodeType.no_set_pass_code) {
			showView(linear_no_set_passcode);
		}else if (showPasscodeType == ShowPasscodeType.pass_code_error_count) {
			showView(linear_input_error_view);
			initInputPassCodeErrorCount();
		}else if (showPasscodeType == ShowPasscodeType.lock_input_pass_code) {
			showView(linear_input_lock_view);
			initLockTip();
		}
	}


	/**
	 * Hides all six panels before showing the requested one, so exactly one panel is visible after
	 * each call.
	 */
	private void showView(View view) {
		ViewController.setVisible(false, linear_finger_print);
		ViewController.setVisible(false, linear_pass_code);
		ViewController.setVisible(false, linear_no_set_passcode);
		ViewController.setVisible(false, linear_input_error_view);
		ViewController.setVisible(false, linear_input_lock_view);
		ViewController.setVisible(false, linear_request_input_pass_code);
		ViewController.setVisible(true, view);
	}

	private void initFingerPrint(){
		try{
			// getSystemService(Class) needs API level 23; any exception here, including one from a
			// null activity, is caught and printed, so the fingerprint panel stays visible though
			// listening may not have started.
			mFingerprintManager = activity.getSystemService(FingerprintManager.class);
			fingerprintUiHelper = new FingerprintUiHelper(mFingerprintManager, callback);
			CryptoObjectHelper cryptoObjectHelper= new CryptoObjectHelper();
			fingerprintUiHelper.startListening(cryptoObjectHelper.buildCryptoObject());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void initInputPassCodeErrorCount() {
		// errorText is the server message that onError saves before calling updateView; when
		// StringUtil.isNull rejects it, the tip keeps the text it already had.
		if(!StringUtil.isNull(errorText)){
			tv_error_input_count_tip.setText(errorText);
		}
	}

	private void initLockTip() {
		if(!StringUtil.isNull(errorText)){
			tv_error_input_lock_tip.setText(errorText);
		}
	}

	private EditText editText;
	private void initPassCode() {
		// The grid's input is taken as its first EditText child so focus and the keyboard can
		// target it; if none is found, editText keeps its earlier value.
		for (int i = 0; i < gpv_pass_code.getChildCount(); i++) {
			View view = gpv_pass_code.getChildAt(i);
			if (view instanceof EditText) {
				editText= (EditText) view;
				break;
			}
		}
		showKeyBoard();
		// Cleared each time the panel is shown, so a retry after an error starts from empty cells.
		gpv_pass_code.clearPassword();
	}

	public void showKeyBoard() {
		if(editText != null){
			// Focus is requested before the keyboard opens so typed digits go to the password
			// grid.
			editText.findFocus();
			editText.requestFocus();
			KeyBoardUtil.showOrHideKeyBoard(activity, editText, true);
		}
	}

	@Override
	public void onTextChanged(String psw) {

	}

	@Override
	public void onInputFinish(String psw) {
		// Called by GridPasswordView once input is complete; each complete entry sends one check
		// request.
		requestPassCode(psw);
	}


	/**
	 * Server message from the last failed check, read by the retry and lock panels.
	 */
	private String errorText;


	private void requestPassCode(String psw) {
		// Only the MD5Util.mmd5 result of the entered code is sent; the reply comes back to this
		// dialog through onSuccess or onError with the tag checked below.
		PayCodeRequest.checkCodePasswordCheck(activity,this,null, MD5Util.mmd5(psw));

	}

	@Override
	public void onSuccess(String tag, Object object, JSONArray response) {

	}

	@Override
	public void onSuccess(String tag, Object object, JSONObject response) {
		// Only the password-check tag counts as success; replies with other tags are ignored.
		if ("TAG_CHECK_CODE_PASSWORD_CHECK".equals(tag)) {
			successCheckCodePasswordOk();
		}
	}

	/**
	 * Shared by the passcode reply and fingerprint success, so both report through the same
	 * validCorrect path.
	 */
	private void successCheckCodePasswordOk(){
		if(onPayValidResultLitener != null){
			onPayValidResultLitener.validCorrect();
			dismiss();
		}
	}

	@Override
	public void onSuccess(String tag, Object object, String response) {

	}

	@Override
	public void onError(String tag, Object object, int responseCode, VolleyError volleyError) {
		// 超时等错误没有 networkResponse,按解析失败处理
		byte[] data  = volleyError.networkResponse != null ? volleyError.networkResponse.data : null;
		// Without a network response there are no bytes, and an empty string is handed to the
		// parser.
		String t = data != null ? new String(data) : "";
		try {
			JSONObject jsonObject =  NBSJSONObjectInstrumentation.init(t);
			int code = JsonUtils.getInt(jsonObject,"code");
			String message = JsonUtils.getString(jsonObject,"message");
			errorText = message;
			// A body with code 400004 shows the lock panel; any other parsed code, such as 400003,
			// shows the retry panel, and in both cases the message becomes the tip text.
			if (FAILED_CODE_400004 == code){//锁定
				updateView(ShowPasscodeType.lock_input_pass_code);
			}else{
				updateView(ShowPasscodeType.pass_code_error_count);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			//解析不出来
			updateView(ShowPasscodeType.pass_code_error_count);
		}
		// Runs after the panel change, whichever branch ran, including the parse-failure branch.
		if(onPayValidResultLitener != null){
			onPayValidResultLitener.validIncorrect();
		}
	}

	@Override
	public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {

	}

	/**
	 * Created with the dialog and handed to each FingerprintUiHelper that initFingerPrint builds.
	 */
	FingerprintUiHelper.Callback callback = new FingerprintUiHelper.Callback() {

		@Override
		public void onAuthenticated() {
			fingerprintUiHelper.stopListening();//先停止监听指纹
			successCheckCodePasswordOk();
		}

		@Override
		public void onError() {
			// A general error switches straight to the passcode panel, and that switch also stops
			// listening.
			updateView(ShowPasscodeType.pass_code);
		}

		@Override
		public void onError(CharSequence error) {
			// This variant only shows the message and leaves the current panel unchanged.
			ToastUtil.showToastLong(activity,error.toString());
		}

		@Override
		public void onAuthenticateFail() {
			// Incremented before the comparison, so with a limit of 3 the third failure switches
			// to the passcode panel.
			inputFingerPrintcount++;
			if(inputFingerPrintcount >=ABLE_INPUT_FINGER_PRINT_AMOUNT){	//当前指纹输入错误的次数达到可试用的次数,则改为密码输入
				updateView(ShowPasscodeType.pass_code);
			}else{
				updateView(ShowPasscodeType.finger_print_error);
			}
		}
	};

}
