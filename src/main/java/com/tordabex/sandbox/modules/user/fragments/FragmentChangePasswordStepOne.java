/*
 * Starts the change-password flow by proving control of the account's phone or email. The user
 * first gets a code through ResetPasswordRequest.submit, then ResetPasswordRequest.verify
 * exchanges the number or address and that code for a token. The screen toggles between a phone
 * mode, with a dialing code picked from a selector screen, and an email mode. Each mode prefills
 * the field from the saved username only when the username matches that mode. Requests lock the
 * form with disableViews, and the success branches unlock it. On a verified code, the token is
 * parsed and passed to FragmentChangePasswordStepTwo, which is navigated to next.
 */
package com.tordabex.sandbox.modules.user.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.network.parsers.ResetPasswordParser;
import com.caltevan.utils.BstXMPPPreferences;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.UsernameType;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.modules.selectors.phoneCode.fragments.FragmentPhoneCodeSelector;
import com.tordabex.sandbox.modules.selectors.phoneCode.models.PhoneCode;
import com.tordabex.sandbox.network.serverRequests.ResetPasswordRequest;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentChangePasswordStepOne extends BaseFragment implements View.OnClickListener {

    public static final int REQUEST_PHONE_CODE = 100;

    private TextInputLayout til_phone_code;
    private TextView tv_phone_code;

    private TextInputLayout til_user_name;
    private EditText et_user_name;

    private TextInputLayout til_captcha;
    private EditText et_captcha;
    private Button bt_get_captcha;

    private Button bt_next;

    private BstXMPPPreferences preference;

    /**
     * Records which mode is shown. It is set by setPhoneLayout and setEmailLayout, and it starts
     * as phone to match the layout findViews applies.
     */
    protected AuthenticationMethod authenticationMethod = AuthenticationMethod.phone;

    /**
     * iv_phone and iv_mail are mode toggles: each mode hides its own icon and shows the other, so
     * the visible icon always switches to the other mode.
     */
    private View iv_phone;

    private View iv_mail;

    private View iv_wechat;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_password_step_one;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setPhoneLayout, called from findViews, reads this preference, so it is loaded here in
        // onCreate, which Android runs before the fragment's view is created.
        preference = BstXMPPPreferences.getInstance(context);
        // Applies to the whole activity window: the content pans instead of resizing when the
        // keyboard opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    protected void findViews(View view) {
        til_phone_code = (TextInputLayout) view.findViewById(R.id.til_phone_code);
        tv_phone_code = (TextView) til_phone_code.findViewById(R.id.tv_phone_code);

        til_user_name = (TextInputLayout) view.findViewById(R.id.til_user_name);
        // This hint is replaced right away by setPhoneLayout at the end of findViews.
        til_user_name.setHint(resources.getString(R.string.hint_bind_phone_input));
        et_user_name = (EditText) til_user_name.findViewById(R.id.et_user_name);

        til_captcha = (TextInputLayout) view.findViewById(R.id.til_captcha);
        et_captcha = (EditText) view.findViewById(R.id.et_captcha);
        bt_get_captcha = (Button) view.findViewById(R.id.bt_get_captcha);

        bt_next = (Button) view.findViewById(R.id.bt_next);

        iv_wechat = view.findViewById(R.id.iv_wechat);
        // The WeChat icon is hidden and gets no listener, so only phone and mail modes can be
        // chosen.
        ViewController.hideView(iv_wechat);

        iv_mail = view.findViewById(R.id.iv_mail);

        iv_phone = view.findViewById(R.id.iv_phone);

        // Phone mode is the starting layout; it runs after every view above is found because it
        // writes to them.
        setPhoneLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_change_password);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        ViewController.setListener(iv_mail, this);
        ViewController.setListener(iv_phone, this);

        ViewController.setListener(tv_phone_code, this);
        ViewController.setListener(bt_get_captcha, this);
        ViewController.setListener(bt_next, this);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Shows the dialing-code field and restores the saved country code. It fills the number only
     * when the saved username is classed as a phone number; for example, a saved email username
     * leaves the field empty.
     */
    private void setPhoneLayout() {
        authenticationMethod = AuthenticationMethod.phone;
        ViewController.setVisible(true, til_phone_code);
        til_user_name.setHint(resources.getString(R.string.sb_registration_phone));
        ViewController.hideView(iv_phone);
        ViewController.showView(iv_mail);

        String phone_code = preference.getCountryCode();
        // An empty stored code keeps whatever tv_phone_code already shows, such as a code picked
        // earlier on this screen.
        if (!TextUtils.isEmpty(phone_code)) {
            tv_phone_code.setText(phone_code);
        }

        String username = preference.getUsername();
        et_user_name.setInputType(InputType.TYPE_CLASS_PHONE);

        UsernameType usernameType = UsernameType.getType(username);
        if (usernameType.equals(UsernameType.Phone)) {
            et_user_name.setText(username);
        } else {
            et_user_name.setText(null);
        }
    }

    /**
     * Hides and clears the dialing-code field, so in email mode both requests send an empty phone
     * code along with the address. The field is filled only when the saved username is classed as
     * an email.
     */
    private void setEmailLayout() {
        authenticationMethod = AuthenticationMethod.mail;
        ViewController.setVisible(false, til_phone_code);
        til_user_name.setHint(resources.getString(R.string.sb_registration_email));
        ViewController.showView(iv_phone);
        ViewController.hideView(iv_mail);
        tv_phone_code.setText(null);
        et_user_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        String username = preference.getUsername();

        UsernameType usernameType = UsernameType.getType(username);
        if (usernameType.equals(UsernameType.Email)) {
            et_user_name.setText(username);
        } else {
            et_user_name.setText(null);
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_mail:
                // Switching mode does not clear the captcha field, so a code typed in one mode
                // stays after switching.
                setEmailLayout();
                break;
            case R.id.iv_phone:
                setPhoneLayout();
                break;
            case R.id.tv_phone_code:
                Intent intent = DetailActivityNoCollapsing.makeIntent(activity, FragmentPhoneCodeSelector.class.getName(), null, true);
                startActivityForResult(intent, REQUEST_PHONE_CODE);
                break;
            case R.id.bt_get_captcha:
                String userName = et_user_name.getText().toString().trim();
                String phoneCode = tv_phone_code.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    ViewsController.showEmptyFieldWarning(context, til_user_name, R.string.str_userid);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                disableViews();
                // Unlocked again by the submit_reset_password branch of onSuccess.
                ResetPasswordRequest.submit(context, this, userName, phoneCode, null);
                break;

            case R.id.bt_next:
                String username = et_user_name.getText().toString().trim();
                String phone_code = tv_phone_code.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    ViewsController.showEmptyFieldWarning(context, til_user_name, R.string.str_userid);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // Read untrimmed, unlike the username, so surrounding spaces are sent as typed.
                String captcha = et_captcha.getText().toString();
                if (TextUtils.isEmpty(captcha)) {
                    ViewsController.showEmptyFieldWarning(context, til_captcha, R.string.str_captcha);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                disableViews();
                // verify takes the captcha before the phone code, the reverse of the order in the
                // submit call above.
                ResetPasswordRequest.verify(context, this, username, captcha, phone_code, null);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * This screen does nothing with array responses.
     */
    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        // The tag selects the step: submit_reset_password means a code was sent, and
        // verify_reset_password carries the token.
        if ("submit_reset_password".equals(tag)) {
            enableViews();
            // enableViews runs first and disableForOneMin afterwards, so the get-code button ends
            // in the state that call sets, not simply re-enabled.
            showCodeSentDialog(et_user_name.getText().toString(), R.string.title_change_password_popup);
            ViewsController.disableForOneMin(context, bt_get_captcha);
        } else if ("verify_reset_password".equals(tag)) {
            enableViews();
            // The token from the verify response is the only state passed to step two, packed by
            // FragmentResetPassword.makeArguments.
            String token = ResetPasswordParser.getToken(response);
            BaseFragment baseFragment = new FragmentChangePasswordStepTwo();
            baseFragment.setArguments(FragmentResetPassword.makeArguments(token));
            baseActivity.navigateToFragment(baseFragment);
        }
    }

    /**
     * This screen does nothing with string responses.
     */
    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PHONE_CODE:
                handlePhoneCodeResult(resultCode, data);
                break;
        }
    }

    private void handlePhoneCodeResult(int resultCode, Intent data) {
        // Only result code 1 is handled; a null PhoneCode or an empty code under "phone_code"
        // leaves the field unchanged.
        switch (resultCode) {
            case 1:
                PhoneCode code = (PhoneCode) data.getSerializableExtra("phone_code");
                if (code != null) {
                    String number = code.getCode();
                    if (!TextUtils.isEmpty(number)) {
                        tv_phone_code.setText(number);
                    }
                }
                break;
        }
    }

    @Override
    protected void disableViews() {
        // The mode icons are not in this list, so they stay clickable while a request runs;
        // enableViews must list the same views as here.
        super.disableViews();

        ViewsController.disableView(til_phone_code);
        ViewsController.disableView(tv_phone_code);

        ViewsController.disableView(til_user_name);
        ViewsController.disableView(et_user_name);

        ViewsController.disableView(til_captcha);
        ViewsController.disableView(et_captcha);

        ViewsController.disableView(bt_get_captcha);
        ViewsController.disableView(bt_next);
    }

    @Override
    protected void enableViews() {
        super.enableViews();

        ViewsController.enableView(til_phone_code);
        ViewsController.enableView(tv_phone_code);

        ViewsController.enableView(til_user_name);
        ViewsController.enableView(et_user_name);

        ViewsController.enableView(til_captcha);
        ViewsController.enableView(et_captcha);

        ViewsController.enableView(bt_get_captcha);
        ViewsController.enableView(bt_next);
    }

    /**
     * Only phone and mail are assigned in this class, by setPhoneLayout and setEmailLayout.
     */
    protected enum AuthenticationMethod{
        wechat, mail, phone;
    }
}
