/*
 * Runs a two-stage flow for setting a payment passcode: the user first enters a verification code
 * sent to a phone or email, then enters a new passcode twice. Each resume and each resend tap asks
 * the server to submit a code. On success, the recipient is shown and a 60-second countdown
 * starts, which keeps the resend button disabled. A completed code is verified on its own, which
 * switches the screen to passcode entry. Matching passcodes are MD5-hashed and sent with the
 * stored code, after which the user may be offered fingerprint unlock before the activity finishes
 * with a result code.
 */
package com.tordabex.sandbox.modules.paycode.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.MD5Util;
import com.caltevan.utils.SandboxPreferencesByUserId;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.alerts.dialogs.SandboxFingerPrintAndPassCodeAlertPopup;
import com.tordabex.sandbox.modules.paycode.requests.PayCodeRequest;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.FingerPrintUtils;
import com.tordabex.sandbox.utils.KeyBoardUtil;
import com.jungly.gridpasswordview.GridPasswordView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentInputPayCode extends BaseFragment implements View.OnClickListener {

    /**
     * Length of the resend countdown in seconds; startCount resets count to this value before each
     * run.
     */
    private static final int PHONE_VAILD_TIME_COUNT = 60;

    private View linear_valid_code_view;

    private TextView tv_phone;
    private TextView tv_re_send_code;
    private GridPasswordView gdv_valid_codes;
    private TextView tv_counter;
    private TextView tv_send_phone_code_tip;

    //set passcode:
    private View linear_set_passcode_view;
    private TextView tv_set_code_passcode;
    private GridPasswordView gdv_input_pay_code;
    private View linear_error_twice_passcode;

    /**
     * The first and second passcode entries; null means not yet entered, and reInputPaymentCode
     * resets both so a new pair can start.
     */
    private String firstPassCode;
    private String secondPassCode;

    /**
     * The verification code the user finished typing, kept so the later password request can send
     * it again; set to null when the server rejects the code.
     */
    private String phoneValid = "";
    /**
     * The first EditText inside gdv_valid_codes, found by setFocuseValidCode and reused later to
     * hide the keyboard; it stays null until that search finds one.
     */
    private EditText editText;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_pay_code;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void findViews(View view) {
        linear_valid_code_view = view.findViewById(R.id.linear_valid_code_view);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_re_send_code = (TextView) view.findViewById(R.id.tv_re_send_code);
        gdv_valid_codes = (GridPasswordView) view.findViewById(R.id.gdv_valid_codes);
        tv_counter = (TextView) view.findViewById(R.id.tv_counter);
        tv_send_phone_code_tip = (TextView) view.findViewById(R.id.tv_send_phone_code_tip);

        //For input validPay code:
        linear_set_passcode_view = view.findViewById(R.id.linear_set_passcode_view);
        tv_set_code_passcode = (TextView) view.findViewById(R.id.tv_set_code_passcode);
        gdv_input_pay_code = (GridPasswordView) view.findViewById(R.id.gdv_input_pay_code);
        linear_error_twice_passcode = view.findViewById(R.id.linear_error_twice_passcode);

        // The screen starts on the verification-code stage; the passcode stage is shown only after
        // the server accepts the code.
        ViewController.setVisible(false, linear_set_passcode_view);
        ViewController.setVisible(true, linear_valid_code_view);
    }

    private void initSendValidCodeDestination() {
        //send valid code:
        gdv_valid_codes.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendPhoneValidCode();
            }
        }, 500);

    }

    @Override
    public void onResume() {
        super.onResume();
        // A code submission is requested on every resume, so coming back to the screen also
        // restarts the countdown once the response succeeds.
        requestCheckCodeSubmit();

    }

    public static Bundle makeArguments() {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        ViewController.setListener(tv_re_send_code, this);

        gdv_valid_codes.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String code) {
                //first check code, secondary setPassword:
                phoneValid = code;
                // Passing null as the hashed password makes this a code-only check; a successful
                // reply then switches the screen to the passcode stage.
                requestCheckCodeVerify(phoneValid, null);
            }
        });

        gdv_input_pay_code.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // The first entry is held and the grid cleared for confirmation, and the second
                // entry triggers the comparison. Once both are set, further completions are
                // ignored until reInputPaymentCode clears them.
                if (StringUtil.isNull(firstPassCode)) {
                    firstPassCode = psw;
                    gdv_input_pay_code.clearPassword();
                    tv_set_code_passcode.setText(GetResourceUtil.getString(activity, R.string.sb_pay_code_input_passcode_again_tip));
                    ViewController.setVisible(false, linear_error_twice_passcode);
                } else if (StringUtil.isNull(secondPassCode)) {
                    secondPassCode = psw;
                    ViewController.setVisible(false, linear_error_twice_passcode);
                    inputPassCodeFinish();
                }
            }
        });

    }

    private void inputPassCodeFinish() {
        // Both entries must be non-empty and equal. For example, 1234 then 1243 fails, clears both
        // entries and shows the mismatch warning, while 1234 twice sends the MD5 of 1234 together
        // with the saved code.
        if (StringUtil.isNull(firstPassCode) == false
                && StringUtil.isNull(secondPassCode) == false
                && TextUtils.equals(firstPassCode, secondPassCode)) {
            requestCheckCodeVerify(phoneValid, MD5Util.mmd5(firstPassCode));
        } else {
            reInputPaymentCode();
        }
    }

    private void reInputPaymentCode() {
        firstPassCode = null;
        secondPassCode = null;
        gdv_input_pay_code.clearPassword();
        tv_set_code_passcode.setText(GetResourceUtil.getString(activity, R.string.sb_pay_code_input_passcode_tip));
        ViewController.setVisible(true, linear_error_twice_passcode);
    }

    private void processSetPassCodeSuccess() {
        // Fingerprint unlock is offered only when the device supports it and this user's
        // preference is still off; otherwise the activity finishes straight away with a success
        // toast.
        if (FingerPrintUtils.isFingerprintAuthAvailable(activity)
                && SandboxPreferencesByUserId.getInstance(activity, String.valueOf(CurrentSession.getCurrentRestUserId())).getFingerPrint() == false) {
            showDialogoTouchIdOption();
            KeyBoardUtil.showOrHideKeyBoardAndRequestFocuse(activity, editText, false);
        } else {
            passcodeSetSuccessFinish();
            ToastUtil.showToastShort(activity, R.string.sb_pay_code_set_passcode_success);
        }

    }

    private void passcodeSetSuccessFinish() {
        // The result code, taken from SandboxFingerPrintAndPassCodeAlertPopup, tells the launching
        // screen that a password was set.
        activity.setResult(SandboxFingerPrintAndPassCodeAlertPopup.RESULT_CODE_SET_PASSWORD);
        activity.finish();
    }

    private void showDialogoTouchIdOption() {
        AlertView alertViewTouchIdOption = new AlertView(
                GetResourceUtil.getString(
                        activity,
                        R.string.sb_pay_code_set_passcode_success_request_open_touch_id),
                null,
                null,
                null,
                new String[]{
                        GetResourceUtil.getString(activity, R.string.sb_pay_code_disable_touch_id),
                        GetResourceUtil.getString(activity, R.string.sb_pay_code_enable_touch_id)
                },
                activity,
                AlertView.Style.Alert,
                onItemClickListener);
        // The dialog is not cancelable, so it closes only through one of its two buttons, and both
        // paths end in passcodeSetSuccessFinish.
        alertViewTouchIdOption.setCancelable(false).show();
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            // Position 1 is the second button, the enable option; position 0 only finishes,
            // without changing the preference.
            if (position == 1) {
                SandboxPreferencesByUserId.getInstance(activity, String.valueOf(CurrentSession.getCurrentRestUserId())).saveFingerPrint(true);
                ToastUtil.showToastShort(activity, GetResourceUtil.getString(activity, R.string.sb_pay_code_already_enable_touch_id));
            }
            passcodeSetSuccessFinish();
        }
    };

    private void setFocuseValidCode(GridPasswordView valid_code_view) {
        // The first EditText child of the grid becomes the input to focus; if there is none,
        // editText keeps its previous value.
        for (int i = 0; i < valid_code_view.getChildCount(); i++) {
            View view = valid_code_view.getChildAt(i);
            if (view instanceof EditText) {
                editText = (EditText) view;
                break;
            }
        }
        KeyBoardUtil.showOrHideKeyBoardAndRequestFocuse(activity, editText, true);
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_re_send_code: {
                requestCheckCodeSubmit();
                break;
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onSuccess(String tag, Object ob, JSONObject response) {
        // The type field picks the email or phone tip; any other value, including a missing one,
        // shows the phone tip.
        if ("TAG_CHECK_CODE_SUBMIT".equals(tag)) {
            String contact_type = JsonUtils.getString(response, "type");
            String recipient = JsonUtils.getString(response, "recipient");
            if ("email".equals(contact_type)) {
                tv_send_phone_code_tip.setText(R.string.sb_pay_code_send_to_email_valid_code);
                tv_phone.setText(String.valueOf(recipient));

            } else {
                tv_send_phone_code_tip.setText(R.string.sb_pay_code_send_to_phone_valid_code);
                tv_phone.setText(String.valueOf(recipient));
            }

            initSendValidCodeDestination();
        } else if ("TAG_CHECK_CODE_VEFIFY_CHILD_CODE".equals(tag)) {
            // The object passed back tells the code-only verify apart from the one that submits
            // the password. Accepting the code also stops the countdown, since resending is no
            // longer needed.
            if ("TAG_CHECK_CODE_VEFIFY_CHILD_CODE".equals(ob)) {
                //倒计时计时结束, 等待用户设置密码:
                ViewController.setVisible(true, linear_set_passcode_view);
                ViewController.setVisible(false, linear_valid_code_view);
                //end counters:
                stopTimer();
            } else if ("TAG_CHECK_CODE_VEFIFY_CHILD_PASSWORD".equals(ob)) {

                //隐藏键盘:
                KeyBoardUtil.showOrHideKeyBoard(activity, editText, false);

                processSetPassCodeSuccess();
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String content) {

    }


    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }


    @Override
    public void onError(String type, Object object, int statusCode, VolleyError volleyError) {
        super.onError(type, object, statusCode, volleyError);
        if ("TAG_CHECK_CODE_SUBMIT".equals(type)) {
            // A failed submit only shows a toast; the countdown is not started, so the resend
            // button keeps its current state.
            ToastUtil.showToastShort(activity, GetResourceUtil.getString(activity, R.string.sb_pay_code_phone_code_send_faile));
        } else if ("TAG_CHECK_CODE_VEFIFY_CHILD_CODE".equals(type)) {
            // A rejected code clears the stored code and the grid and relabels resend for a retry,
            // staying on the code stage; a rejected password returns to the first passcode entry.
            if ("TAG_CHECK_CODE_VEFIFY_CHILD_CODE".equals(object)) {
                phoneValid = null;
                ToastUtil.showToastShort(activity, R.string.sb_pay_code_phone_code_error);
                tv_re_send_code.setText(GetResourceUtil.getString(activity, R.string.sb_pay_code_re_phone_code_error));
                gdv_valid_codes.clearPassword();
            } else if ("TAG_CHECK_CODE_VEFIFY_CHILD_PASSWORD".equals(object)) {
                ToastUtil.showToastShort(activity, GetResourceUtil.getString(activity, R.string.sb_pay_code_password_set_faile));
                reInputPaymentCode();
            }
        }
    }


    private void sendPhoneValidCode() {
        //clear old pass_code:
        gdv_valid_codes.clearPassword();
        // Focusing the grid also caches the EditText that is later used to hide the keyboard.
        setFocuseValidCode(gdv_valid_codes);
        //display timers:
        ViewController.setVisible(true, tv_counter);
        tv_re_send_code.setText(GetResourceUtil.getString(activity, R.string.sb_pay_code_count_phone_code_error));
        // Resend stays disabled until the countdown reaches zero and initPhoneValidCodeInput turns
        // it back on.
        tv_re_send_code.setEnabled(false);
        startCount();
    }


    private void requestCheckCodeSubmit() {
        PayCodeRequest.checkCodeSubmit(activity, this, null);
    }

    public void requestCheckCodeVerify(String code, String hashed_payment_password) {
        PayCodeRequest.checkCodeVerify(activity, this, code, hashed_payment_password);
    }


    // 定时器
    private Timer timer;
    private TimerTask timerTask;

    int count = PHONE_VAILD_TIME_COUNT;

    public void startCount() {
        // Cancelling the old timer first stops two countdowns from running at once after a resend.
        // A cancelled java.util.Timer cannot be scheduled again, so a new one is created each
        // time.
        stopTimer();
        count = PHONE_VAILD_TIME_COUNT;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the timer's background thread, so the UI changes are posted to the
                // view. Trace: the ticks at 0 to 59 s show 60 down to 1, and the tick at 60 s sees
                // 0, re-enables resend and stops the timer.
                if (count > 0) {
                    setPhoneValidCounter(count);

                } else {

                    initPhoneValidCodeInput();

                }
                count--;
            }
        };
        // The first run happens immediately, then one every 1000 ms.
        timer.schedule(timerTask, 0, 1000);

    }


    private void setPhoneValidCounter(final int count) {
        tv_re_send_code.post(new Runnable() {
            @Override
            public void run() {
                // The countdown string resource is used as a format pattern, with the remaining
                // seconds as its argument.
                String content = String.format(GetResourceUtil.getString(activity, R.string.sb_pay_code_phone_message_count), count);
                tv_counter.setText(content);
            }
        });
    }

    private void initPhoneValidCodeInput() {
        tv_re_send_code.post(new Runnable() {
            @Override
            public void run() {
                tv_re_send_code.setText(GetResourceUtil.getString(activity, R.string.sb_pay_code_re_phone_code_error));
                ViewController.setVisible(false, tv_counter);
                tv_re_send_code.setEnabled(true);
            }
        });
        stopTimer();
    }

    /**
     * The null checks allow this to be called before any countdown has started, as the first
     * startCount does.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }
}
