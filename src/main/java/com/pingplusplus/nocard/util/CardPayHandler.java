/*
 * Runs a two-step card payment on the thread that created it. requestToken starts a background
 * TokenRequestTask, which answers with message 108 or 109; the first 108 shows an SMS-code popup,
 * and a later message 101 carrying the SMS code starts a PayRequestTask, which answers with 110 or
 * 111. The package-private fields are the state shared with those tasks: tokenResponse and
 * payResult are written by them, while orderNo, amount, card, smsCode and resend are read by them.
 * Message 114 repeats the token request with resend set, so the next 108 shows a toast instead of
 * a second popup.
 */
package com.pingplusplus.nocard.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingplusplus.nocard.CnpPay;
import com.pingplusplus.nocard.bean.Card;
import com.pingplusplus.nocard.view.PaySuccessPopup;
import com.pingplusplus.nocard.view.SmsCodePopup;

import org.json.JSONObject;

@NBSInstrumented
public class CardPayHandler extends Handler {
    private Context context;
    String tokenResponse;
    JSONObject payResult;
    boolean resend;
    String orderNo;
    int amount;
    String smsCode;
    SmsCodePopup dialog;
    private Card card;

    /**
     * The implicit no-argument Handler constructor binds this handler to the constructing thread's
     * Looper, so handleMessage and the Toasts and popups it shows run on that thread, while the
     * network work runs on the threads started below.
     */
    public CardPayHandler(Context context) {
        this.context = context;
    }

    /**
     * Stores the arguments so that message 114 can repeat the request with the same order, amount
     * and card, then runs the token request off this thread.
     */
    public void requestToken(String orderNo, int amount, Card card) {
        this.orderNo = orderNo;
        this.amount = amount;
        this.card = card;
        (new Thread(new TokenRequestTask(this, card, orderNo, amount))).start();
    }

    private void fetchPayResult() {
        (new Thread(new PayRequestTask(this))).start();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                // msg.obj holds the SMS code; it has to be stored before fetchPayResult because
                // PayRequestTask reads smsCode when it builds the pay request.
                this.smsCode = msg.obj.toString();
                this.fetchPayResult();
                return;
            case 108:
                // resend is false until a 114 has been handled, so the popup is created once and
                // later successful token requests only toast that the SMS code was sent.
                if (!this.resend) {
                    this.dialog = new SmsCodePopup(this.context, this);
                    this.dialog.show();
                } else {
                    Toast.makeText(this.context, "短信验证码发送成功", Toast.LENGTH_SHORT).show();
                }

                return;
            // TokenRequestTask failed; the user sees a "payment failed" toast.
            case 109:
                Toast.makeText(this.context, "支付失败", Toast.LENGTH_SHORT).show();
                return;
            case 110:
                // Sent by PayRequestTask when the pay response has no "error" in it; the result
                // goes to the static callback before the PaySuccessPopup is shown.
                CnpPay.resultCallBack.payResult(this.payResult, false);
                (new PaySuccessPopup(this.context, this, false)).show();
                return;
            case 111:
                // A result whose text contains the phrase for "verification did not pass" stops
                // here, with no callback and no error shown on the popup.
                if (this.payResult != null && this.payResult.toString().contains("验证未通过")) {
                    return;
                }

                CnpPay.resultCallBack.payResult(this.payResult, false);
                // dialog exists only once the first 108 has been handled, and that always comes
                // before any pay request.
                this.dialog.showError();
                return;
            case 114:
                this.resend = true;
                // No break follows, so control falls into the empty default.
                this.requestToken(this.orderNo, this.amount, this.card);
            default:
        }
    }
}
