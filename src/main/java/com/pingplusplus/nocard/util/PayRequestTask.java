/*
 * Background step that turns the stored token response and SMS code into a pay request. It reports
 * the outcome twice: to the SMS popup's handler (115 on failure, 116 on success) and to
 * CardPayHandler (111 on failure, 110 on success). It has to run after TokenRequestTask has filled
 * tokenResponse and after the handler's dialog exists, since both are read here.
 */
package com.pingplusplus.nocard.util;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
class PayRequestTask implements Runnable {
    final CardPayHandler handler;

    PayRequestTask(CardPayHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            JSONObject result = NBSJSONObjectInstrumentation.init(this.handler.tokenResponse);
            String tokenId = result.optString("id");
            // With a non-null smsCode, pay chooses the cnp_u channel and, if createToken stored a
            // customerJson, adds the sms_code object.
            String payResult = PingppHttpClient.pay(this.handler.orderNo, this.handler.amount, tokenId, null, this.handler.smsCode);
            this.handler.payResult = NBSJSONObjectInstrumentation.init(payResult);
            // Any occurrence of "error" in the serialized response, whether in a key or a value,
            // counts as failure.
            if (TextUtils.isEmpty(this.handler.payResult.toString()) || this.handler.payResult.toString().contains("error")) {
                this.handler.dialog.handler.sendEmptyMessage(115);
                this.handler.sendEmptyMessage(111);
                return;
            }

            this.handler.dialog.handler.sendEmptyMessage(116);
            this.handler.sendEmptyMessage(110);
        } catch (Exception e) {
            this.handler.dialog.handler.sendEmptyMessage(115);
            this.handler.sendEmptyMessage(111);
        }

    }
}
