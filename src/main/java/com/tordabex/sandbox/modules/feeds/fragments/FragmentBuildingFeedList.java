/*
 * Specializes the shared feed list for the "building" feed: it supplies the community empty-list
 * banner and type string, and reads and writes its cached response through the building slot of
 * feedsPreferences.
 */
package com.tordabex.sandbox.modules.feeds.fragments;

import com.caltevan.network.parsers.FeedParser;
import com.tordabex.sandbox.R;

import org.json.JSONArray;

public class FragmentBuildingFeedList extends FragmentFeedList {

    @Override
    protected int getEmptyBannerResource() {
        return R.string.str_no_feeds_from_community;
    }

    @Override
    protected String getFeedType() {
        return "building";
    }

    @Override
    protected void loadStoredFeedResponse() {
        // Parses the cached building response and hands the resulting list to updateFeedList.
        updateFeedList(FeedParser.parseFeedList(activity, feedsPreferences.getBuildingFeedsResponse()));
    }

    @Override
    protected void saveFeedsResponse(JSONArray array) {
        feedsPreferences.saveBuildingFeedsResponse(array);
    }
}
