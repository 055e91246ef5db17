/*
 * Runs a two-step password reset: the user enters an email or phone number, asks for a code, then
 * enters that code to get a reset token. Two text watchers gate the buttons. The code button turns
 * on only for a valid identifier, and the next button only once the code is long enough and a code
 * request has succeeded. onClick sends ResetPasswordRequest.submit or verify, and the tagged
 * onSuccess callback either records that a code was sent or passes the returned token to the
 * reset-password screen. Errors and lost network both hide the wait dialog.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.network.parsers.ResetPasswordParser;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.network.serverRequests.ResetPasswordRequest;
import com.tordabex.sandbox.utils.VolleyUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentForgotPassword extends BaseFragment implements View.OnClickListener, NetworkResponseInterface {

    /**
     * bt_get_capache requests a code and bt_next verifies it; findViews disables both, and only
     * the text watchers turn them back on.
     */
    private Button                  bt_get_capache, bt_next;
    private EditText                et_user_name, et_capache;
    private TextInputLayout         til_user_name, til_capache;
    /**
     * Both are read again from the fields on every click, so an identifier edited after the code
     * was sent is the one used in verify.
     */
    private String                  number_or_email, code;
    /**
     * Set to true only by a successful submit response and never set back to false in this class,
     * so after one code request the next button depends only on the code length.
     */
    private boolean                 captchaApplied             = false;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forgot_password;
    }

    /**
     * Adds the code button to the base enable/disable handling, so disableViews after a submit
     * also blocks repeat requests while it is in flight.
     */
    @Override
    protected void enableViews() {
        super.enableViews();
        ViewsController.enableView(bt_get_capache);
    }

    @Override
    protected void disableViews() {
        super.disableViews();
        ViewsController.disableView(bt_get_capache);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_forgot_password);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        til_user_name = (TextInputLayout) view.findViewById(R.id.til_user_name);
        et_user_name  = (EditText) til_user_name.findViewById(R.id.et_user_name);
        til_capache   = (TextInputLayout) view.findViewById(R.id.til_capache);
        et_capache    = (EditText) view.findViewById(R.id.et_capache);
        bt_get_capache= (Button) view.findViewById(R.id.bt_get_capache);
        // Both buttons start disabled and styled as disabled; the watchers decide when to enable
        // them.
        bt_get_capache.setEnabled(false);
        ViewsController.disableSandboxRedButton(context,bt_get_capache);

        bt_next       = (Button) view.findViewById(R.id.bt_next);
        bt_next.setEnabled(false);
        ViewsController.disableSandboxRedButton(context,bt_next);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(bt_get_capache, this);
        ViewController.setListener(bt_next, this);

        et_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed slice, so the check always sees
                // the full current text.
                String user_name_or_email_or_phone = et_user_name.getText().toString();
                // An email passes at any length, but a phone number must also be at least 11
                // characters, so a 10-character number leaves the button disabled even if
                // isPhoneNumber accepts it.
                if ((StringUtil.isEmail(user_name_or_email_or_phone))
                        || (StringUtil.isPhoneNumber(user_name_or_email_or_phone) && user_name_or_email_or_phone.length() >= 11)) {
                    bt_get_capache.setEnabled(true);
                    ViewsController.enableSandboxRedButton(context,bt_get_capache);
                } else {
                    bt_get_capache.setEnabled(false);
                    ViewsController.disableSandboxRedButton(context,bt_get_capache);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_capache.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String captacha = et_capache.getText().toString();
                // Example: "12345" keeps next disabled; "123456" enables it only if a submit has
                // already succeeded. Because this runs only on code edits, a code typed before the
                // submit response stays blocked until the field changes again.
                if((captacha.length()>=6 && captchaApplied)) {
                    bt_next.setEnabled(true);
                    ViewsController.enableSandboxRedButton(context,bt_next);
                }
                else{
                    bt_next.setEnabled(false);
                    ViewsController.disableSandboxRedButton(context,bt_next);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_get_capache:
                number_or_email = et_user_name.getText().toString();
                // Empty input shows a warning on the identifier layout and sends nothing.
                if (TextUtils.isEmpty(number_or_email)) {
                    ViewsController.showEmptyFieldWarning(context, til_user_name, R.string.str_user_name);
                } else {
                    ResetPasswordRequest.submit(context, this, number_or_email, null, null);
                    // The code button stays disabled after this; on an error the identifier
                    // watcher turns it back on at the next edit of that field.
                    this.disableViews();
                }
                break;
            case R.id.bt_next:
                number_or_email = et_user_name.getText().toString();
                if (TextUtils.isEmpty(number_or_email)) {
                    ViewsController.showEmptyFieldWarning(context, til_user_name, R.string.str_user_name);
                    break;
                }
                code            = et_capache.getText().toString();
                // Each empty field stops verification with its own warning, and the identifier is
                // checked first.
                if (TextUtils.isEmpty(code)) {
                    ViewsController.showEmptyFieldWarning(context, til_capache, R.string.str_captcha);
                    break;
                }
                // The wait dialog opened here is hidden by a verify success, an error or a lost
                // network.
                this.showWaitDialog();
                ResetPasswordRequest.verify(context, this, number_or_email, code, null, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        // Tags are matched as string literals, so they must equal the tags used by
        // ResetPasswordRequest.
        if("submit_reset_password".equals(tag)) {
            this.showCodeSentDialog(et_user_name);
            ViewsController.disbaleForOneMin(context,bt_get_capache);
            // Set after the dialog and button timeout, which lets the code watcher enable next on
            // the user's next edit.
            captchaApplied = true;
        }
        else if("verify_reset_password".equals(tag)) {
            // The token is handed to the RESET_PASSWORD screen under the key "token".
            String token = ResetPasswordParser.getToken(response);
            Bundle b     = new Bundle();
            b.putString("token", token);
            NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context, FragmentType.RESET_PASSWORD, b);
            this.hideWaitDialog();
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        super.initNoNetworkSequence(isConnectedToInternet);
        this.hideWaitDialog();
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        // Turns the error into a snackbar anchored on parentView; the button states are left as
        // they are.
        VolleyUtils.showErrorSnack(VolleyUtils.getErrorObject(error), parentView);
        this.hideWaitDialog();
    }
}
