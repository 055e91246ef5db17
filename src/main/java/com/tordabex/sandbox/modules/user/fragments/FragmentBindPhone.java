/*
 * Binds a phone number to the account in two round trips. The get-code button sends the number and
 * dialing code through UserAccountRequests.submitPhoneBind. The submit button then sends them
 * again with the typed code through verifyPhoneBind. The dialing code is picked in a separate
 * selector screen, launched for a result and written back into tv_phone_code. Each request is
 * preceded by disableViews, and the matching onSuccess branch or onError calls enableViews, so the
 * form stays locked while a request is in flight.
 */
package com.tordabex.sandbox.modules.user.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.modules.selectors.phoneCode.fragments.FragmentPhoneCodeSelector;
import com.tordabex.sandbox.modules.selectors.phoneCode.models.PhoneCode;
import com.tordabex.sandbox.network.serverRequests.UserAccountRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.VolleyUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentBindPhone extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the dialing-code selector; onActivityResult only acts on results that carry
     * this value.
     */
    public static final int REQUEST_PHONE_CODE = 100;

    private TextInputLayout til_phone_code;
    private TextView tv_phone_code;

    private TextInputLayout til_user_name;
    private EditText et_user_name;

    private TextInputLayout til_captcha;
    private EditText et_captcha;
    private Button bt_get_captcha;

    private Button bt_submit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bind_phone;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    protected void findViews(View view) {
        til_phone_code = (TextInputLayout) view.findViewById(R.id.til_phone_code);
        // tv_phone_code is looked up inside til_phone_code and et_user_name inside til_user_name,
        // so each must stay a child of its layout; et_captcha and the buttons are found from the
        // whole view.
        tv_phone_code = (TextView) til_phone_code.findViewById(R.id.tv_phone_code);

        til_user_name = (TextInputLayout) view.findViewById(R.id.til_user_name);
        et_user_name = (EditText) til_user_name.findViewById(R.id.et_user_name);

        til_captcha = (TextInputLayout) view.findViewById(R.id.til_captcha);
        et_captcha = (EditText) view.findViewById(R.id.et_captcha);
        bt_get_captcha = (Button) view.findViewById(R.id.bt_get_captcha);

        bt_submit = (Button) view.findViewById(R.id.bt_submit);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_bind_phone);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        // Only these three views get click listeners, and onClick's switch has a case for each of
        // them.
        ViewController.setListener(tv_phone_code, this);
        ViewController.setListener(bt_get_captcha, this);
        ViewController.setListener(bt_submit, this);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View view) {
        // Every return path calls onClickEventExit, so the enter and exit trace calls stay paired
        // even when validation stops early.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_phone_code:
                Intent intent = DetailActivityNoCollapsing.makeIntent(activity, FragmentPhoneCodeSelector.class.getName(), null, true);
                startActivityForResult(intent, REQUEST_PHONE_CODE);
                break;
            case R.id.bt_get_captcha:
                String userName = et_user_name.getText().toString().trim();
                // The dialing code is not checked, so the request sends whatever tv_phone_code
                // holds, which may be empty if nothing was picked.
                String phoneCode = tv_phone_code.getText().toString().trim();
                // An empty or all-space number stops here with a warning on the name field, and no
                // request is sent.
                if (TextUtils.isEmpty(userName)) {
                    ViewsController.showEmptyFieldWarning(context, til_user_name, R.string.str_phone);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // Locks the form before the request; the TAG_SUBMIT_PHONE_BIND branch of
                // onSuccess, or onError, unlocks it.
                disableViews();
                UserAccountRequests.submitPhoneBind(context, this, userName, phoneCode);
                break;

            case R.id.bt_submit:
                String user_name = et_user_name.getText().toString().trim();
                String phone_code = tv_phone_code.getText().toString().trim();
                if (TextUtils.isEmpty(user_name)) {
                    ViewsController.showEmptyFieldWarning(context, til_user_name, R.string.str_phone);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // The code is read untrimmed, unlike the number, so " 1234 " is sent with its
                // spaces.
                String captcha = et_captcha.getText().toString();
                if (TextUtils.isEmpty(captcha)) {
                    ViewsController.showEmptyFieldWarning(context, til_captcha, R.string.str_captcha);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                disableViews();
                UserAccountRequests.verifyPhoneBind(context, this, user_name, phone_code, captcha);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are only passed to super.
        switch (requestCode) {
            case REQUEST_PHONE_CODE:
                handlePhoneCodeResult(resultCode, data);
                break;
        }
    }

    private void handlePhoneCodeResult(int resultCode, Intent data) {
        // Only result code 1 is handled; any other code leaves the current dialing code as it was.
        switch (resultCode) {
            case 1:
                // The selector hands back a serialized PhoneCode under the "phone_code" extra; a
                // null object or an empty code leaves the field unchanged.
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

    /**
     * This screen does nothing with array responses.
     */
    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        // The tag tells which request answered: TAG_SUBMIT_PHONE_BIND means a code was sent, and
        // TAG_VERIFY_PHONE_BIND means the bind succeeded.
        if ("TAG_SUBMIT_PHONE_BIND".equals(tag)) {
            enableViews();
            // The dialog shows the number as it now stands in the field, untrimmed.
            // disableForOneMin runs after enableViews has turned the button back on, so that later
            // call decides the get-code button's final state.
            showCodeSentToPhoneDialog(et_user_name.getText().toString(), 0);
            ViewsController.disableForOneMin(context, bt_get_captcha);
        } else if ("TAG_VERIFY_PHONE_BIND".equals(tag)) {
            enableViews();
            showMessageDialog(activity, R.string.title_bind_phone_popup, R.string.str_bind_phone_success, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Pressing the dialog button backs out of this screen.
                    activity.onBackPressed();
                }
            });
        }
    }

    /**
     * Runs for either request without looking at the tag, so a failed code request and a failed
     * verify unlock the form the same way.
     */
    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        // a refused bind: the screen is usable again and shows the server's reason
        enableViews();
        VolleyUtils.showErrorSnack(VolleyUtils.getErrorObject(error), parentView);
    }

    /**
     * This screen does nothing with string responses.
     */
    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    protected void disableViews() {
        super.disableViews();

        ViewsController.disableView(til_phone_code);
        ViewsController.disableView(tv_phone_code);

        ViewsController.disableView(til_user_name);
        ViewsController.disableView(et_user_name);

        ViewsController.disableView(til_captcha);
        ViewsController.disableView(et_captcha);

        ViewsController.disableView(bt_get_captcha);
        ViewsController.disableView(bt_submit);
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
        ViewsController.enableView(bt_submit);
    }
}
