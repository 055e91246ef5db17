package com.tordabex.sandbox.modules.buildings.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class TagFilterTagsAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

	@Override
	public long getItemId(int position) {
		return position;
	}

	public TagFilterTagsAdapter(Activity activity, List<AbstractFlexibleItem> items) {
		super(items, activity);
	}
}
