/*
 * FlexibleAdapter over generic flexible items for an activity. getItemId returns the position, so
 * an id follows the slot rather than the item when the list changes.
 */
package com.tordabex.sandbox.modules.buildings.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class BuildingRoomTypeListAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

	@Override
	public long getItemId(int position) {
		return position;
	}

	public BuildingRoomTypeListAdapter(Activity activity, List<AbstractFlexibleItem> items) {
		super(items, activity);
	}
}
