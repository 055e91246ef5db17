/*
 * FlexibleAdapter over generic flexible items for an activity. Ids equal positions, so the same
 * item gets a new id after an insertion above it.
 */
package com.tordabex.sandbox.modules.buildings.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class FilterListAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

	public FilterListAdapter(Activity activity, List<AbstractFlexibleItem> items) {
		super(items, activity);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
