/*
 * Click handler for the add-card button on the management screen. It opens AddCardActivity in bind
 * mode (isPay false) with the customer's id and name, expecting a result under request code 1010.
 */
package com.pingplusplus.nocard.activity;

import android.content.Intent;
import android.view.View;

class AddCardClickListener implements View.OnClickListener {

    final ManagerCardActivity activity;

    AddCardClickListener(ManagerCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddCardActivity.class);
        // With saved cards, the first one is sent as the default and flag is set false. With no
        // cards, neither extra is added.
        if (activity.cards != null && activity.cards.size() > 0) {
            intent.putExtra("defaultCard", activity.cards.get(0));
            intent.putExtra("flag", false);
        }
        intent.putExtra("customerId", activity.customerId);
        intent.putExtra("customerName", activity.customerName);
        intent.putExtra("isPay", false);

        activity.startActivityForResult(intent, 1010);
    }
}
