/*
 * Specializes the shared feed list for the "buddy" feed: it supplies the friends empty-list banner
 * and type string, and reads and writes its cached server response through the buddy slot of
 * feedsPreferences.
 */
package com.tordabex.sandbox.modules.feeds.fragments;

import com.caltevan.network.parsers.FeedParser;
import com.tordabex.sandbox.R;

import org.json.JSONArray;

public class FragmentBuddiesFeedList extends FragmentFeedList {

    @Override
    protected int getEmptyBannerResource() {
        return R.string.str_no_feed_from_friends;
    }

    @Override
    protected String getFeedType() {
        return "buddy";
    }

    @Override
    protected void loadStoredFeedResponse() {
        // Parses the cached buddy response and hands the resulting list to updateFeedList.
        updateFeedList(FeedParser.parseFeedList(activity, feedsPreferences.getBuddyFeedsResponse()));
    }

    @Override
    protected void saveFeedsResponse(JSONArray array) {
        feedsPreferences.saveBuddyFeedsResponse(array);
    }
}
