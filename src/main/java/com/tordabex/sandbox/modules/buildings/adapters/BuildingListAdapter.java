/*
 * FlexibleAdapter over generic flexible items, bound to an activity. Each item's id is its current
 * position, so ids shift when items are inserted or removed.
 */
package com.tordabex.sandbox.modules.buildings.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class BuildingListAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

	@Override
	public long getItemId(int position) {
		return position;
	}

	public BuildingListAdapter(Activity activity, List<AbstractFlexibleItem> items) {
		super(items, activity);
	}
}
