/*
 * Phone-book version of ContactsAdapter in which every row uses the one phone-book layout and
 * holder. As the fast scroller's bubble source, it labels each position with the uppercase first
 * letter of the name's first-spell form. Digits give "#", and anything else gives "*".
 */
package com.tordabex.sandbox.modules.buddies.adapters;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.models.MemberModel;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.utils.PingYinUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.RecyclerViewOnItemClickInterface;
import com.tordabex.sandbox.modules.buddies.viewHolders.ContactViewHolder;
import com.tordabex.sandbox.modules.buddies.viewHolders.PhoneBookContactViewHolder;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.viethoa.RecyclerViewFastScroller;

import java.util.List;
import java.util.Locale;

public class PhoneBookContactsAdapter extends ContactsAdapter implements RecyclerViewFastScroller.BubbleTextGetter {
    public static String defaultString = "*";
    public static String defaultNumberString = "#";

    public PhoneBookContactsAdapter(BaseActivity baseActivity, List<MemberRequestModel> items, RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface) {
        super(baseActivity, items, recyclerViewOnItemClickInterface);
    }

    @Override
    public int getItemViewType(int position) {
        // One type for every position, which skips the parent's split between create-chat, request
        // and contact rows.
        return 0;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, since getItemViewType always returns 0.
        View contactsRequestLayout = inflater.inflate(R.layout.item_phonebook_contact, parent, false);
        ContactViewHolder viewHolder = new PhoneBookContactViewHolder(contactsRequestLayout, baseActivity, this, recyclerViewOnItemClickInterface);
        return viewHolder;
    }


    private String sliderValue(MemberModel obj) {
        String string = obj.getName();
        string = PingYinUtil.converterToFirstSpell(string);

        // Empty or null output from the converter gives the default "*".
        if (TextUtils.isEmpty(string)) {
            return defaultString;
        }
        // Example: a first-spell string starting with 'b' gives "B", one starting with '3' gives
        // "#", and one starting with '-' gives "*". Upper-casing uses the device locale, so a
        // letter whose uppercase form falls outside A–Z also gives "*".
        String targetStr = string.substring(0, 1).toUpperCase(Locale.getDefault());
        char first = targetStr.charAt(0);
        if (('0' <= first) && (first <= '9')) {
            return defaultNumberString;
        }

        if (('A' <= first) && (first <= 'Z')) {
            return targetStr;
        }

        return defaultString;
    }


    @Override
    public String getTextToShowInBubble(int pos) {
        // The item comes from the parent's getItem, so bubble positions match the adapter's list
        // positions.
        return sliderValue(getItem(pos));
    }
}
