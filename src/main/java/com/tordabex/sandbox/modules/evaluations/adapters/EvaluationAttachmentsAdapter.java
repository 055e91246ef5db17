/*
 * FlexibleAdapter for evaluation attachment items, built from a caller-supplied list and activity,
 * whose item id is simply the row position.
 */
package com.tordabex.sandbox.modules.evaluations.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class EvaluationAttachmentsAdapter extends FlexibleAdapter<AbstractFlexibleItem> {
	
	public EvaluationAttachmentsAdapter(Activity activity, List<AbstractFlexibleItem> items) {
		super(items, activity);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
