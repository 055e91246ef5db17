/*
 * Specializes the shared feed list for the "all" feed: it supplies that feed's empty-list banner
 * and type string, and reads and writes its cached server response through the "all" slot of
 * feedsPreferences.
 */
package com.tordabex.sandbox.modules.feeds.fragments;

import com.caltevan.network.parsers.FeedParser;
import com.tordabex.sandbox.R;

import org.json.JSONArray;

public class FragmentAllFeedList extends FragmentFeedList {

    @Override
    protected int getEmptyBannerResource() {
        return R.string.str_no_feeds;
    }

    @Override
    protected String getFeedType() {
        return "all";
    }

    @Override
    protected void loadStoredFeedResponse() {
        // Parses the cached "all" response and hands the resulting list to updateFeedList.
        updateFeedList(FeedParser.parseFeedList(activity, feedsPreferences.getAllFeedsResponse()));
    }

    @Override
    protected void saveFeedsResponse(JSONArray array) {
        feedsPreferences.saveAllFeedsResponse(array);
    }
}
