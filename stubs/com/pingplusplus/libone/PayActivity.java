/*
 * Stand-in for Ping++ One: pays a bill through a channel app (Alipay, WeChat Pay, UnionPay, ...). None of them
 * is on this device and no charge is made, so every payment comes back unpaid: result "cancel", code 0
 * (Activity.RESULT_CANCELED), unless a test has set another result with PingppOne.setTestResult.
 */
package com.pingplusplus.libone;

import android.app.Activity;
import android.content.Intent;

public class PayActivity {
    public static void CallPayActivity(Activity activity, String bill, String url, String channel,
                                       PayResultListener listener) {
        String result = PingppOne.testResult != null ? PingppOne.testResult : "cancel";
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("code", "success".equals(result) ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        listener.onPayResult(intent);
    }
}
