/*
 * Drives the bank-info section from the length of the card number field. Only afterTextChanged
 * acts.
 */
package com.pingplusplus.nocard.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.pingplusplus.nocard.util.MResource;

class CardNumberWatcher implements TextWatcher {

    final AddCardActivity activity;

    CardNumberWatcher(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        View v = activity.findViewById(MResource.getIdByName(activity, "id",
                "layout_card_bank"));

        // Above 10 characters, every change starts a lookup, but the layout is shown and passed to
        // showCardBankLayout only when it is not already visible. Example: typing digits 11 and 12
        // starts two lookups but reveals the layout once. Lengths 1 to 10 hide it, reset the label
        // and mark the card not filled; an empty field changes nothing.
        if (s.length() > 10) {
            activity.startCardQuery();
            if (v.getVisibility() != View.VISIBLE) {
                v.setVisibility(View.VISIBLE);
                activity.showCardBankLayout(v);
            }
        } else if (s.length() > 0) {
            activity.findViewById(MResource.getIdByName(activity, "id",
                    "layout_card_bank")).setVisibility(View.GONE);
            activity.bankTypeText.setText("选择银行卡类型");
            activity.isCardFiled(false);
        }
    }
}
