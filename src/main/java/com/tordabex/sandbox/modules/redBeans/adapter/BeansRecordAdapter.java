/*
 * Holds the flexible items for the bean record list, passing the given list and activity to the
 * FlexibleAdapter base unchanged.
 */
package com.tordabex.sandbox.modules.redBeans.adapter;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class BeansRecordAdapter extends FlexibleAdapter<AbstractFlexibleItem> {
    public BeansRecordAdapter(Activity activity, List<AbstractFlexibleItem> listItem) {
        super(listItem, activity);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an item's id changes when items are inserted or removed before
        // it.
        return position;
    }
}
