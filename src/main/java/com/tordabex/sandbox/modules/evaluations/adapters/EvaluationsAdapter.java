/*
 * FlexibleAdapter for evaluation list items. The constructor hands the item list and activity to
 * the library, and each item's id equals its position.
 */
package com.tordabex.sandbox.modules.evaluations.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class EvaluationsAdapter extends FlexibleAdapter<AbstractFlexibleItem> {
	
	public EvaluationsAdapter(Activity activity, List<AbstractFlexibleItem> items) {
		super(items, activity);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
