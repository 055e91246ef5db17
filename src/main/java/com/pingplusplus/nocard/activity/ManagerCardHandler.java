/*
 * Keys on msg.arg1, not msg.what. For arg1 1 it shows the loading view, then sends the card at
 * selectedPosition and the customer id to CnpPay.cardResult with operation code 1.
 */
package com.pingplusplus.nocard.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pingplusplus.nocard.CnpPay;

import org.json.JSONException;
import org.json.JSONObject;

class ManagerCardHandler extends Handler {

    final ManagerCardActivity activity;

    ManagerCardHandler(ManagerCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1:
                JSONObject object = new JSONObject();
                try {
                    // selectedPosition must point into cards; SwipeMenuClickListener sets it when
                    // a menu item is tapped. A JSON error is only printed, and the call still goes
                    // ahead.
                    object.put("card_id", activity.cards.get(activity.selectedPosition).getId());
                    object.put("customer_id",activity.customerId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.loadingView.setVisibility(View.VISIBLE);
                CnpPay.cardResult.handleCardOperation(1,object,activity.resultListener);
        }
    }
}
