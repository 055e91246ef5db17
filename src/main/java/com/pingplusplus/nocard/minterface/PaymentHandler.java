/*
 * Host-side receiver of payment results and card operations; the three constants are the codes
 * passed as handleCardOperation's operation argument.
 */
package com.pingplusplus.nocard.minterface;

import android.content.Intent;

import org.json.JSONObject;

public interface PaymentHandler {
    int PINGPP_CARD_ADD = 0;
    int PINGPP_CARD_DELETE = 1;
    int PINGPP_CARD_SET_DEFAULT = 2;

    void handlePaymentResult(Intent data);

    void handleCardOperation(int operation, JSONObject data, CardOperationCallback callback);
}
