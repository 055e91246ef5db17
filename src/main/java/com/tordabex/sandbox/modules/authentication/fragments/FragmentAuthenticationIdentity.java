/*
 * Collects a name and an ID-card number and sends them through
 * GetBindAuthenticationServiceRequest. The submit view is enabled only when both fields are filled
 * and the number passes StringUtil.isValidIddentity. A success whose status is authed opens
 * FragmentAuthenticationResult with argument 2 and finishes this activity. A 400 error is decoded
 * from its body and, depending on its code, opens the result screen with 0 or 1 or shows a toast.
 * The other-method link switches to FragmentAuthenticationOther and finishes this activity.
 */
package com.tordabex.sandbox.modules.authentication.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.authentication.model.AuthenticationResultModel;
import com.tordabex.sandbox.modules.authentication.parsers.AuthenticationResultParser;
import com.tordabex.sandbox.modules.authentication.requests.GetBindAuthenticationServiceRequest;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.SandboxToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentAuthenticationIdentity extends BaseFragment implements View.OnClickListener {
    private EditText et_name;
    private EditText et_identity;
    private TextView tv_authentication;
    private TextView tv_other_authentication;

    public static Bundle makeArguments() {
        // Returns null, so this fragment is opened without arguments and reads none.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_authentication_identity;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(tv_authentication,this);
        ViewController.setListener(tv_other_authentication,this);
        // Both fields re-run validation on each text change, so the submit view's enabled state
        // follows the current input of either field.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                validInputContent();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_identity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                validInputContent();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void validInputContent() {
        // If either field is empty per StringUtil.isNull, submit is disabled. Otherwise it is
        // enabled only when the ID number is valid; the name gets no format check.
        if (StringUtil.isNull(et_name.getText().toString())
                || StringUtil.isNull(et_identity.getText().toString())) {
            tv_authentication.setEnabled(false);
        } else {
            if (StringUtil.isValidIddentity(et_identity.getText().toString())) {
                tv_authentication.setEnabled(true);
            } else {
                tv_authentication.setEnabled(false);
            }
        }
    }

    @Override
    protected void findViews(View view) {
        // The title is set here, while views are looked up, rather than in onResume as the
        // announcement screens do.
        setTitle(R.string.sb_authentication_real_name);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_identity = (EditText) view.findViewById(R.id.et_identity);
        tv_authentication = (TextView) view.findViewById(R.id.tv_authentication);
        tv_other_authentication = (TextView) view.findViewById(R.id.tv_other_authentication);
    }

    @Override
    public void onSuccess(String tag, Object requestObject, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object requestObject, JSONObject response) {

        // Only the bind-authentication response is handled. Any status other than authed leaves
        // this screen unchanged.
        if (GetBindAuthenticationServiceRequest.TAG_GET_BIND_AUTHENTICATION.equals(tag)){
            AuthenticationResultModel model=AuthenticationResultParser.psarseAuthenticationResult(response);
            if (model.getAuthenticationStatus()== AuthenticationResultModel.AuthenticationStatus.authed){
                DetailActivityNoCollapsing.openWithFragment(activity,FragmentAuthenticationResult.class.getName(), FragmentAuthenticationResult.makeArguments(2, null),false);
                activity.finish();
            }
        }
    }

    @Override
    public void onError(String tag, Object requestObject, int responseCode, VolleyError error) {
        if (GetBindAuthenticationServiceRequest.TAG_GET_BIND_AUTHENTICATION.equals(tag)){
            // Only HTTP 400 is inspected. Its body is parsed as JSON with code and message fields,
            // and other response codes or unmatched codes do nothing.
            if (responseCode==400){
                // Decodes the raw error body with the platform default charset.
                String result = new String(error.networkResponse.data);
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                    int code=JsonUtils.getInt(jsonObject, "code");
                    String message=JsonUtils.getString(jsonObject, "message");
                    // Code FAILED_CODE_400001 opens the result screen with 0 and the server
                    // message but, unlike 400002, does not finish this activity.
                    if (GetBindAuthenticationServiceRequest.FAILED_CODE_400001==code){
                        DetailActivityNoCollapsing.openWithFragment(activity, FragmentAuthenticationResult.class.getName(),FragmentAuthenticationResult.makeArguments(0, message),false);
                        return;
                    }
                    if (GetBindAuthenticationServiceRequest.FAILED_CODE_400002==code){
                        DetailActivityNoCollapsing.openWithFragment(activity, FragmentAuthenticationResult.class.getName(), FragmentAuthenticationResult.makeArguments(1, message),false);
                        activity.finish();
                        return;
                    }
                    // Code FAILED_CODE_400003 stays on this screen and only shows the server
                    // message as a toast.
                    if (GetBindAuthenticationServiceRequest.FAILED_CODE_400003==code){
                        SandboxToastUtil.getInstance(activity).showSandboxSimpleToast(message,null);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object requestObject, String response) {

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_authentication:
                // The empty-field check is repeated here with a toast. Unlike validInputContent,
                // it does not test the ID format before sending.
                if (StringUtil.isNull(et_name.getText().toString())
                        || StringUtil.isNull(et_identity.getText().toString())) {// 姓名或身份证为空
                    ToastUtil.showToastShort(activity,R.string.sb_authentication_error_identity);
                    break;
                }
                requestAuthentication();
                break;
            case R.id.tv_other_authentication:
                // Finishing after opening the other method removes this screen, so going back from
                // there skips it.
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentAuthenticationOther.class.getName(), FragmentAuthenticationOther.makeArguments(),false);
                activity.finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void requestAuthentication(){
        // Sends the name and ID number with the fixed type "id_card", and passes null for the
        // three trailing arguments.
        GetBindAuthenticationServiceRequest.getGetBindAuthenticationService(activity,this, et_name.getText().toString(), "id_card", et_identity.getText().toString(), null, null, null);
    }
}
