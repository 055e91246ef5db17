/*
 * FlexibleAdapter for mixed dashboard items, which passes the activity as its listeners object.
 */
package com.tordabex.sandbox.modules.dashboard.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class DashboardAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

    public DashboardAdapter(Activity activity, List<AbstractFlexibleItem> items) {
        super(items, activity);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever it moves.
        return position;
    }
}
