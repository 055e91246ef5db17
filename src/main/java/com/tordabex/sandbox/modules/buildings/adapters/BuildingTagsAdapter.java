/*
 * FlexibleAdapter over generic flexible items bound to an activity. getItemId hands back the
 * position, so ids move whenever items are added or removed.
 */
package com.tordabex.sandbox.modules.buildings.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class BuildingTagsAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

	@Override
	public long getItemId(int position) {
		return position;
	}

	public BuildingTagsAdapter(Activity activity, List<AbstractFlexibleItem> items) {
		super(items, activity);
	}
}
