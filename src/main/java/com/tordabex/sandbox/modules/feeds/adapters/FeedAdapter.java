/*
 * Shows every item as a full feed row, and after a feed is deleted it stays on the screen instead
 * of going back as the base adapter does.
 */
package com.tordabex.sandbox.modules.feeds.adapters;

import android.view.ViewGroup;

import com.caltevan.models.FeedModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.feeds.viewHolders.FeedViewHolder;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;

import java.util.List;

public class FeedAdapter extends UniversalFeedAdapter {

    public FeedAdapter(BaseActivity baseActivity, List<? extends FeedModel> items) {
        super(baseActivity, items);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ignores viewType, so comments and feeds alike get a FeedViewHolder with the item_feed
        // layout.
        return new FeedViewHolder(inflater.inflate(R.layout.item_feed, parent, false), baseActivity, this);
    }

    @Override
    protected void deleteFeedSuccessAction() {

    }
}
