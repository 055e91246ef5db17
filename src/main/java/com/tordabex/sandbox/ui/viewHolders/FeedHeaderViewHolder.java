/*
 * Shows a feed item as the header of a detail screen by setting the inherited detail flag to true.
 * Card taps are swallowed, a comment tap opens the keyboard through the keyboard interface when
 * one is set, and other clicks go to FeedViewHolder.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.view.View;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.adapters.UniversalFeedAdapter;

public class FeedHeaderViewHolder extends FeedViewHolder {

    public FeedHeaderViewHolder(View itemView, BaseActivity activity, UniversalFeedAdapter adapter) {
        super(itemView, activity, adapter);
        isDetail(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Does nothing, so tapping the header card does not trigger the parent's handling of
            // cv_root.
            case R.id.cv_root:
                break;

            case R.id.fiv_comments:
                if (getKeyboardInterface() != null)
                    getKeyboardInterface().onShowKeyBoard();
                break;

            default:
                super.onClick(v);
                break;

        }
    }
}
