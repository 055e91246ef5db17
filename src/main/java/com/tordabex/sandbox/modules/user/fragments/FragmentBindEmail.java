/*
 * Binds an email address to the account in two steps: request a verification code for the entered
 * email, then submit the email together with that code. Each button checks its fields, disables
 * the whole form, and sends a request. The JSONObject onSuccess reacts to the reply's tag by
 * re-enabling the form. After a code request it shows a dialog and locks the code button; after
 * verification it shows a success dialog that leads back to the previous screen.
 */
package com.tordabex.sandbox.modules.user.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.network.serverRequests.UserAccountRequests;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ALL")
@NBSInstrumented
public class FragmentBindEmail extends BaseFragment implements View.OnClickListener {

    /**
     * Both fields are read and trimmed in onClick; the layouts only carry the empty-field
     * warnings.
     */
    private EditText et_email, et_captcha;
    private TextInputLayout til_email, til_captcha;
    private Button bt_get_captcha, bt_submit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_email;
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
    protected void findViews(View view) {

        til_email = (TextInputLayout) view.findViewById(R.id.til_email);
        // The email field is looked up inside til_email, while the captcha field is looked up from
        // the root view.
        et_email = (EditText) til_email.findViewById(R.id.et_email);

        til_captcha = (TextInputLayout) view.findViewById(R.id.til_captcha);
        et_captcha = (EditText) view.findViewById(R.id.et_captcha);

        bt_get_captcha = (Button) view.findViewById(R.id.bt_get_captcha);
        bt_submit = (Button) view.findViewById(R.id.bt_submit);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_bind_email);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(bt_get_captcha, this);
        ViewController.setListener(bt_submit, this);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bt_submit: {
                // The text is trimmed first, so an email made only of spaces counts as empty; no
                // format check is made here.
                String email = et_email.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    ViewsController.showEmptyFieldWarning(context, til_email, R.string.str_email);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // The code is checked only on submit; requesting a code needs only the email.
                String verifyCode = et_captcha.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    ViewsController.showEmptyFieldWarning(context, til_captcha, R.string.str_captcha);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // The whole form stays disabled until a reply re-enables it, which blocks a second
                // submit while the request is in flight.
                disableViews();
                UserAccountRequests.verifyEmailBind(context, this, email, verifyCode);
                break;
            }
            case R.id.bt_get_captcha: {
                String email = et_email.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    ViewsController.showEmptyFieldWarning(context, til_email, R.string.str_email);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // The form is disabled before the request so the code cannot be requested twice at
                // once.
                disableViews();

                UserAccountRequests.submitEmailBind(context, this, email);
                break;
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onSuccess(String tag, Object model, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object model, JSONObject response) {
        if ("TAG_SUBMIT_EMAIL_BIND".equals(tag)) {
            enableViews();
            // The email is read again from the field, so the dialog shows the trimmed text the
            // user typed.
            showCodeSentToEmailDialog(et_email.getText().toString().trim(), 0);
            // Throttles code requests. The button is disabled for a minute here, and the method
            // returns so the enableViews call at the end does not enable it again.
            ViewsController.disableForOneMin(context, bt_get_captcha);
            return;
        } else if ("TAG_VERIFY_EMAIL_BIND".equals(tag)) {
            enableViews();
            // Tapping the dialog button calls onBackPressed, which leaves the form after a
            // successful bind.
            showMessageDialog(activity, R.string.title_bind_email_popup, R.string.str_bind_email_success, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.onBackPressed();
                }
            });
        }
        // Runs for every tag but the code request, so a response with any other tag also unlocks the views.
        enableViews();
    }

    @Override
    public void onSuccess(String tag, Object model, String response) {
    }

    /**
     * Disables both input layouts, both fields and both buttons after the base class's own
     * disabling; enableViews reverses the same six views.
     */
    @Override
    protected void disableViews() {
        super.disableViews();
        ViewsController.disableView(til_email);
        ViewsController.disableView(et_email);
        ViewsController.disableView(til_captcha);
        ViewsController.disableView(et_captcha);
        ViewsController.disableView(bt_get_captcha);
        ViewsController.disableView(bt_submit);
    }

    @Override
    protected void enableViews() {
        super.enableViews();
        ViewsController.enableView(til_email);
        ViewsController.enableView(et_email);
        ViewsController.enableView(til_captcha);
        ViewsController.enableView(et_captcha);
        ViewsController.enableView(bt_get_captcha);
        ViewsController.enableView(bt_submit);
    }
}
