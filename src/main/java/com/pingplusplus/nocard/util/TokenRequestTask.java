/*
 * Background step that sets PaymentConfig.currentCard to the given card, then calls createToken
 * with a null card so that createToken sends that card's id; the order matters because createToken
 * reads currentCard. The raw response goes into the handler's tokenResponse for PayRequestTask,
 * and the handler gets 108 on success or 109 on any exception.
 */
package com.pingplusplus.nocard.util;

import com.pingplusplus.nocard.bean.Card;
import com.pingplusplus.nocard.config.PaymentConfig;

class TokenRequestTask implements Runnable {
    final CardPayHandler handler;
    final Card card;
    final String orderNo;
    final int amount;

    TokenRequestTask(CardPayHandler handler, Card card, String orderNo, int amount) {
        this.handler = handler;
        this.card = card;
        this.orderNo = orderNo;
        this.amount = amount;
    }

    @Override
    public void run() {
        try {
            PaymentConfig.currentCard = card;
            // resend is read from the handler when this runs, so after message 114 the request is
            // marked as a resend.
            this.handler.tokenResponse = PingppHttpClient.createToken(orderNo, amount, null, this.handler.resend);
            this.handler.sendEmptyMessage(108);
        } catch (Exception e) {
            this.handler.sendEmptyMessage(109);
        }

    }
}
