/*
 * Background payment step. It reads the token id from tokenResult, calls PingppHttpClient.pay with
 * the order number and amount, stores the parsed reply in payResult, and posts 110 or 111.
 */
package com.pingplusplus.nocard.activity;

import android.text.TextUtils;

import com.pingplusplus.nocard.config.PaymentConfig;
import com.pingplusplus.nocard.util.PingppHttpClient;

import org.json.JSONObject;

class PayTask implements Runnable {

    final AddCardActivity activity;

    PayTask(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            JSONObject charge_obj = new JSONObject(activity.tokenResult);
            String token = charge_obj.optString("id");
            String payResult = PingppHttpClient.pay(activity.orderNo, activity.amount, token, null, null);
            activity.payResult = new JSONObject(payResult);
            // A reply whose text contains "error" still posts 110 when PaymentConfig.loading is
            // true, and 111 otherwise. A reply that is not valid JSON throws and posts 111.
            if (TextUtils.isEmpty(activity.payResult.toString()) || activity.payResult.toString().contains("error")) {
                if (PaymentConfig.loading){
                    activity.handler.sendEmptyMessage(110);
                }else {
                    activity.handler.sendEmptyMessage(111);
                }


            } else {
                activity.handler.sendEmptyMessage(110);
            }
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(111);
        }
    }
}
