/*
 * Shows the payment-passcode settings: a row that opens the passcode flow and a fingerprint switch
 * kept in step with a per-user preference. On resume, the switch is loaded from that preference
 * and the server is asked whether a payment password exists. The reply sets the row label and
 * reveals the fingerprint row only when a password exists and the device supports fingerprint.
 * Toggling the switch writes the new state to the preference and shows a toast.
 */
package com.tordabex.sandbox.modules.paycode.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.SandboxPreferencesByUserId;
import com.caltevan.utils.ToastUtil;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.paycode.requests.PayCodeRequest;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.FingerPrintUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentSettingPayCode extends BaseFragment implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {
    private View rl_container_update_passcode;
    private View rl_container_finger_print;
    private SwitchButton sb_finger_print;

    private TextView tv_item_update_passcode;
    /**
     * The switch's current state, compared with the stored preference to decide whether to save.
     */
    private boolean isEnalbleFingerPrint=false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_pay_code;
    }

    @Override
    public void handleMessage(Message msg) {
    }

    private void checkMyPaycodeStatusFromNetwork() {
        PayCodeRequest.checkCodeMyPayCodeStatus(activity,this,null);
    }

    @Override
    protected void findViews(View view) {
        setTitle(R.string.sb_pay_code_set_passcode_title);

        rl_container_update_passcode = view.findViewById(R.id.rl_container_update_passcode);
        rl_container_finger_print = view.findViewById(R.id.rl_container_finger_print);
        sb_finger_print = (SwitchButton) view.findViewById(R.id.sb_finger_print);
        tv_item_update_passcode = (TextView) view.findViewById(R.id.tv_item_update_passcode);
    }

    private void showFingerPrint() {
        if(FingerPrintUtils.isFingerprintAuthAvailable(activity)){
            ViewController.setVisible(true,rl_container_finger_print);
        }else {
            ViewController.setVisible(false,rl_container_finger_print);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isEnalbleFingerPrint = SandboxPreferencesByUserId.getInstance(activity, String.valueOf(CurrentSession.getCurrentRestUserId())).getFingerPrint();
        // The switch is loaded from the preference before setFingerPrintCheckView runs, so the two
        // match and resuming writes nothing and shows no toast.
        sb_finger_print.setChecked(isEnalbleFingerPrint);
        setFingerPrintCheckView();
        // Status is fetched on every resume, so returning from the passcode flow refreshes the row
        // label.
        checkMyPaycodeStatusFromNetwork();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        this.sb_finger_print.setOnCheckedChangeListener(this);
        ViewController.setListener(rl_container_update_passcode,this);
    }

    public static Bundle makeArguments(){
        Bundle bundle = new Bundle();
        return bundle;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isEnalbleFingerPrint = isChecked;
        setFingerPrintCheckView();
    }

    // Stores the switch state when it differs from the saved preference and tells the user.
    private void setFingerPrintCheckView() {
        boolean innerFingerPrint = SandboxPreferencesByUserId.getInstance(activity, String.valueOf(CurrentSession.getCurrentRestUserId())).getFingerPrint();
        // Only a difference between the stored and current value leads to a save and a toast, so
        // repeated calls with the same state do nothing.
        if(innerFingerPrint!=isEnalbleFingerPrint){
            SandboxPreferencesByUserId.getInstance(activity, String.valueOf(CurrentSession.getCurrentRestUserId())).saveFingerPrint(isEnalbleFingerPrint);
            if(isEnalbleFingerPrint){
                ToastUtil.showToastShort(activity, GetResourceUtil.getString(activity,R.string.sb_pay_code_already_enable_touch_id));
            }else{
                ToastUtil.showToastShort(activity,GetResourceUtil.getString(activity,R.string.sb_pay_code_already_disable_touch_id));
            }
        }
    }


    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        if (tag.equals("TAG_CHECK_CODE_MY_PASSOWRD_STATUS")) {
            // When no password is set, the fingerprint row's visibility is left as the layout or
            // an earlier reply set it.
            boolean isSetPassword = JsonUtils.getBoolean(response, "has_payment_password");
            if (isSetPassword) {
                tv_item_update_passcode.setText(R.string.sb_pay_code_input_update_pass_code);
                showFingerPrint();
            } else {
                tv_item_update_passcode.setText(R.string.sb_pay_code_input_setting_pass_code);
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
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.rl_container_update_passcode:{
                // Opens FragmentInputPayCode in a detail activity with empty arguments; that
                // fragment finishes its activity with a result code once a password is set.
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentInputPayCode.class.getName(), FragmentInputPayCode.makeArguments(), true);
                break;
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
