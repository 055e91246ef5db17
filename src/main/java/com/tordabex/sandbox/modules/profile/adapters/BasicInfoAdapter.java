/*
 * Flexible adapter over a list of items, where each item's id is its position in the list.
 */
package com.tordabex.sandbox.modules.profile.adapters;

import android.support.annotation.NonNull;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class BasicInfoAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

    public BasicInfoAdapter(@NonNull List<AbstractFlexibleItem> items) {
        super(items);
    }

    /**
     * Ids follow the position, so an item keeps its id only while the list order does not change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
