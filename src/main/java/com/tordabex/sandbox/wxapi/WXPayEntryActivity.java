/*
 * Reads the Ping++ charge JSON from the starting intent and passes it, with its "channel" field,
 * to the Ping++ PayActivity. That activity reports back through onPayResult. Every outcome ends in
 * answer, which sets RESULT_OK and finishes. The caller must therefore read "pay_result" rather
 * than the result code to tell success from failure.
 */
package com.tordabex.sandbox.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caltevan.utils.json.JsonUtils;
import com.pingplusplus.libone.PayActivity;
import com.pingplusplus.libone.PayResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays the Ping++ charge that FragmentWebView hands over in "com.pingplusplus.android.PaymentActivity.CHARGE",
 * through the charge's channel, and answers the caller with "pay_result" (success, fail, cancel, invalid) and
 * "error_msg", as FragmentWebView.onActivityResult reads them.
 */
public class WXPayEntryActivity extends Activity implements PayResultListener {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        JSONObject chargeObject;
        try {
            // A missing extra becomes an empty string, which JSONObject rejects, so a missing and
            // an unparsable charge both answer "invalid".
            chargeObject = new JSONObject(charge == null ? "" : charge);
        } catch (JSONException e) {
            answer("invalid", "invalid_charge");
            return;
        }
        PayActivity.CallPayActivity(this, charge, null, JsonUtils.getString(chargeObject, "channel"), this);
    }

    @Override
    public void onPayResult(Intent intent) {
        // A null intent counts as "cancel"; otherwise pay_result is whatever "result" extra the
        // intent carries.
        answer(intent == null ? "cancel" : intent.getStringExtra("result"), null);
    }

    private void answer(String result, String error) {
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", error);
        // RESULT_OK is used even for fail, cancel and invalid.
        setResult(RESULT_OK, data);
        finish();
    }
}
