/*
 * Background lookup of the typed card number. The number is encrypted with PassGuardEncrypt using
 * PaymentConfig.cardId and publicKey, then sent to queryCardInfo. The outcome is posted to the
 * activity's handler: 106 with the Card, or 107 when nothing is found or any exception is thrown.
 */
package com.pingplusplus.nocard.activity;

import android.os.Message;

import cn.passguard.PassGuardEncrypt;

import com.pingplusplus.nocard.bean.Card;
import com.pingplusplus.nocard.config.PaymentConfig;
import com.pingplusplus.nocard.util.PingppHttpClient;

class CardLookupTask implements Runnable {

    final AddCardActivity activity;

    CardLookupTask(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // With a null cardId no query runs and no message is posted.
            if (PaymentConfig.cardId != null) {
                Card card = PingppHttpClient.queryCardInfo(PassGuardEncrypt.getCipherText(activity.cardNumberInput.getText().toString(),
                        PaymentConfig.cardId, PaymentConfig.publicKey));
                if (card != null) {
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 106;
                    msg.obj = card;
                    activity.handler.sendMessage(msg);
                } else {
                    activity.handler.sendEmptyMessage(107);
                }
            }
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(107);
        }
    }
}
