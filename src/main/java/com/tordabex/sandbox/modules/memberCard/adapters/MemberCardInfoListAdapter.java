/*
 * Feeds a list of flexible items to a RecyclerView, passing the activity as the listeners argument
 * of FlexibleAdapter's constructor.
 */
package com.tordabex.sandbox.modules.memberCard.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class MemberCardInfoListAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

    public MemberCardInfoListAdapter(Activity activity, List<AbstractFlexibleItem> items) {
        super(items,activity);
    }

    /**
     * The position doubles as the item id, so an item's id changes whenever it moves within the
     * list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
