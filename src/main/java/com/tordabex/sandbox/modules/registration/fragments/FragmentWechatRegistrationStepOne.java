/*
 * WeChat variant of the first registration step. It reads the stored WeChat code in onCreate and
 * hides iv_wechat. On register it validates the form and sends verifyCodeForWechatRegistration
 * with the username, captcha, type, code and phone code. A "TAG_VERIFY_WECHAT_WITHOUT_PASSWORD"
 * response either shows a popup that logs in an already registered user or opens step two with the
 * same values plus the code. Responses with other tags go to the base class.
 */
package com.tordabex.sandbox.modules.registration.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.UsernameType;
import com.tordabex.sandbox.network.LoginController;
import com.tordabex.sandbox.network.serverRequests.RegistrationRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONObject;

@NBSInstrumented
public class FragmentWechatRegistrationStepOne extends FragmentRegistrationStepOneBase {
    private String code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The code is kept for both the verification request and the arguments passed to step two.
        code = preference.getWechatCode();
    }

    @Override
    protected void findViews(View v) {
        super.findViews(v);
        // The iv_wechat view from the base layout is hidden on this screen.
        ViewController.hideView(iv_wechat);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_wechat_register);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.bt_register:
                if (!isInfoQualifiedForVerification()) {
                    return;
                }
                // The username type is derived from username just before the request that sends
                // it.
                type = UsernameType.getType(username);
                RegistrationRequests.verifyCodeForWechatRegistration(context, this,
                        username, captcha, type, code, phoneCode);
                break;

            default:
                super.onClick(view);
        }
    }

    @Override
    public void onSuccess(String tag, Object id, JSONObject result) {

        if ("TAG_VERIFY_WECHAT_WITHOUT_PASSWORD".equals(tag)) {
            // An already registered user gets the bind popup and the form is left as it is;
            // otherwise step two opens, the wait dialog is hidden and the form is re-enabled.
            if (isUserAlreadyRegistered(result)) {
                showBindSuccessPopup(result);
            } else {
                DetailActivityNoCollapsing.openWithFragment(context
                        , FragmentWechatRegistrationStepTwo.class.getName()
                        , FragmentWechatRegistrationStepTwo.makeArguments(username, phoneCode, captcha, code), true);
                hideWaitDialog();
                enableViews();
            }
        } else {
            super.onSuccess(tag, id, result);
        }

    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Login shows a wait dialog and stores auth from the response. Success goes to the home page
     * and failure goes to the login screen, and the popup is dismissed either way. Cancel only
     * dismisses the popup.
     */
    private void showBindSuccessPopup(final JSONObject result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        builder.setMessage(R.string.str_wechat_binded_message);
        builder.setTitle(R.string.str_wechat_binded);
        builder.setPositiveButton(R.string.str_login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showWaitDialog(R.string.str_logging_in);
                if (LoginController.setAuthFromWechatRegistration(context, result)) {
                    goToHomePage();
                } else {
                    goToLoginWithNoMemory();
                }

                dialogInterface.dismiss();
            }
        });

        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.show();
    }
}
