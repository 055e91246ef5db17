/*
 * Background token request. Pay mode sends the order number and amount, bind mode sends null and
 * 0, and both pass cardInfo and the resend flag.
 */
package com.pingplusplus.nocard.activity;

import com.pingplusplus.nocard.util.PingppHttpClient;

class SmsSendTask implements Runnable {

    final AddCardActivity activity;

    SmsSendTask(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.isPay) {
                activity.tokenResult = PingppHttpClient.createToken(activity.orderNo,
                        activity.amount, activity.cardInfo, activity.smsResend);
            } else {
                activity.tokenResult = PingppHttpClient.createToken(null, 0,
                        activity.cardInfo, activity.smsResend);
            }

            // tokenResult is written before 108 is posted, so the handler can read it. An
            // exception posts 109 and leaves tokenResult unchanged.
            activity.handler.sendEmptyMessage(108);
        } catch (Exception e) {
            activity.handler.sendEmptyMessage(109);
        }
    }
}
