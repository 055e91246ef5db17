/*
 * FlexibleAdapter over generic flexible items for an activity. Item ids are positions, so they are
 * stable only while the list keeps its order and length.
 */
package com.tordabex.sandbox.modules.buildings.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class BuildingServiceListAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

	@Override
	public long getItemId(int position) {
		return position;
	}

	public BuildingServiceListAdapter(Activity activity, List<AbstractFlexibleItem> items) {
		super(items, activity);
	}
}
