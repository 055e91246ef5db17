/*
 * Handles taps on a card row's swipe menu. The row position is first saved in selectedPosition for
 * ManagerCardHandler. Index 0 opens UnbindWarningPopup with the card's getLats4 value and the
 * activity's handler. Index 1 shows the loading view and sends the card and customer ids to
 * CnpPay.cardResult with operation code 2.
 */
package com.pingplusplus.nocard.activity;

import android.view.View;

import com.pingplusplus.nocard.CnpPay;
import com.pingplusplus.nocard.bean.Card;
import com.pingplusplus.nocard.view.UnbindWarningPopup;
import com.pingplusplus.nocard.view.swipelistview.SwipeMenuClickCallback;
import com.pingplusplus.nocard.view.swipelistview.SwipeMenuItem;

import org.json.JSONException;
import org.json.JSONObject;

class SwipeMenuClickListener implements SwipeMenuClickCallback {

    final ManagerCardActivity activity;

    SwipeMenuClickListener(ManagerCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(final int position, SwipeMenuItem menu,
                                   int index) {
        activity.selectedPosition = position;
        Card card = activity.cards.get(position);
        switch (index) {
            case 0:
                new UnbindWarningPopup(activity, activity.handler, card.getLats4()).show();
                break;
            case 1:
                JSONObject object = new JSONObject();
                try {
                    object.put("card_id", card.getId());
                    object.put("customer_id", activity.customerId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                activity.loadingView.setVisibility(View.VISIBLE);
                CnpPay.cardResult.handleCardOperation(2,object,activity.resultListener);
                break;
            default:
                break;
        }
        // Returns false for every index.
        return false;
    }
}
