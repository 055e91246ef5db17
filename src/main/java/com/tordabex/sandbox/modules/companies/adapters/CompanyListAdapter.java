/*
 * Wraps a list of flexible items in a FlexibleAdapter tied to the activity, and uses each position
 * as the item id, so ids shift when items move.
 */
package com.tordabex.sandbox.modules.companies.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class CompanyListAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

    public CompanyListAdapter(Activity activity, List<AbstractFlexibleItem> wallPostItems) {
        super(wallPostItems, activity);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
