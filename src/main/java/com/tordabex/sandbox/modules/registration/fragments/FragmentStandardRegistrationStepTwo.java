/*
 * Standard registration second step. The register button runs the shared validation and, if it
 * passes, sends verifyRegistration with the username, captcha, hashed password, username type,
 * phone code and invite phone. A successful "verify_registration" response is used to store the
 * login. If that works, the user goes to the post-registration screen; otherwise a dialog that
 * cannot be dismissed offers to log in or leave. Error dialogs from the base class call
 * continueRegister, which resends the same request.
 */
package com.tordabex.sandbox.modules.registration.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.contentdata.LoginType;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.UsernameType;
import com.tordabex.sandbox.modules.dashboard.fragments.FragmentDashboard;
import com.tordabex.sandbox.modules.login.activities.LoginV3Activity;
import com.tordabex.sandbox.modules.registration.activities.PostRegistrationFragment;
import com.tordabex.sandbox.network.LoginController;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.RegistrationRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONObject;

@NBSInstrumented
public class FragmentStandardRegistrationStepTwo extends FragmentRegistrationStepTwoBase {

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_register);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(bt_register, this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.bt_register:
                executeRegister();
                break;

            default:
                super.onClick(view);
        }

    }

    /**
     * Validation also disables the form and shows the wait dialog before the request is sent; if a
     * check fails, nothing is sent.
     */
    private void executeRegister() {
        if (isInformationQualifiedForVerification()) {
            RegistrationRequests.verifyRegistration(context, this, username, captcha, password, type, phoneCode, invitePhone);
        }
    }


    protected void continueRegister() {
        executeRegister();
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onSuccess(String tag, Object id, JSONObject result) {
        super.onSuccess(tag, id, result);

        // Other tags are ignored. The login type follows the username type: Email maps to EMAIL,
        // and any other type maps to PHONE_NUMBER.
        if ("verify_registration".equals(tag)) {
            showWaitDialog(R.string.str_register_success);
            SnackUtils.showSnackToast(parentView, getString(R.string.str_register_success), false);
            if (type.equals(UsernameType.Email))
                loginType = LoginType.EMAIL;
            else
                loginType = LoginType.PHONE_NUMBER;

            password = et_password.getText().toString();

            // saveStandardLogin decides the branch; on success the response's bean_user_register
            // value is passed to the dashboard through a static field before the next screen
            // opens.
            if (LoginController.saveStandardLogin(context, result, username, phoneCode)) {
                FragmentDashboard.registerBeans = JsonUtils.getString(result, "bean_user_register");
                DetailActivityNoCollapsing.openWithFragment(context, PostRegistrationFragment.class.getName(), null, true);

                hideWaitDialog();
            } else {
                hideWaitDialog();
                showFailedLoginPopUp();
            }

        }
    }


    /**
     * The dialog is not cancelable, so it closes only through a button: Login opens the login
     * activity with FLAG_ACTIVITY_CLEAR_TOP, and Cancel finishes the hosting activity.
     */
    private void showFailedLoginPopUp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        builder.setTitle(R.string.str_alert);
        builder.setMessage(R.string.str_register_login_fail_message);
        builder.setPositiveButton(R.string.str_login, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, LoginV3Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
            }
        });

        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();

            }
        });
        builder.setCancelable(false);
        builder.show();
    }

}
