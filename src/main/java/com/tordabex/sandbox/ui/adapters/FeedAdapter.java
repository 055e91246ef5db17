/*
 * Plain feed list built on UniversalFeedAdapter: every row, whatever its view type, is a
 * FeedViewHolder on the item_feed layout, and a successful delete triggers no extra action here.
 */
package com.tordabex.sandbox.ui.adapters;

import android.view.ViewGroup;

import com.caltevan.models.FeedModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;
import com.tordabex.sandbox.ui.viewHolders.FeedViewHolder;

import java.util.List;

public class FeedAdapter extends UniversalFeedAdapter
{
	public FeedAdapter(BaseActivity baseActivity, List<? extends FeedModel> items)
	{
		super(baseActivity, items);
	}

	@Override
	protected void deleteFeedSuccessAction()
	{
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new FeedViewHolder(inflater.inflate(R.layout.item_feed, parent, false), baseActivity, this);
	}
}
