/*
 * A variant of the feed row that sets isDetail, so non-video previews load through setImageBitmap
 * rather than as thumbnails. It overrides two taps: the card root is ignored instead of opening
 * the detail view, and the comments counter asks the keyboard interface, when one is set, to show
 * the keyboard. All other taps go to FeedViewHolder.
 */
package com.tordabex.sandbox.modules.feeds.viewHolders;

import android.view.View;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.feeds.adapters.UniversalFeedAdapter;
import com.tordabex.sandbox.ui.activities.BaseActivity;

public class FeedHeaderViewHolder extends FeedViewHolder {

    public FeedHeaderViewHolder(View itemView, BaseActivity activity, UniversalFeedAdapter adapter) {
        super(itemView,activity, adapter);
        isDetail(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cv_root:
                break;// ignoring event

            case R.id.fiv_comments: {
                if(getKeyboardInterface() != null) {
                    getKeyboardInterface().onShowKeyBoard();
                }
                break;
            }

            default: {
                super.onClick(view);
            }
        }
    }

}
