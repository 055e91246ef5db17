/*
 * Specializes the shared feed list for the "company" feed: it supplies the company empty-list
 * banner and type string, and reads and writes its cached response through the company slot of
 * feedsPreferences.
 */
package com.tordabex.sandbox.modules.feeds.fragments;

import com.caltevan.network.parsers.FeedParser;
import com.tordabex.sandbox.R;

import org.json.JSONArray;

public class FragmentCompanyFeedList extends FragmentFeedList {

    @Override
    protected int getEmptyBannerResource() {
        return R.string.str_no_feed_from_company;
    }

    @Override
    protected String getFeedType() {
        return "company";
    }

    @Override
    protected void loadStoredFeedResponse() {
        // Parses the cached company response and hands the resulting list to updateFeedList.
        updateFeedList(FeedParser.parseFeedList(activity, feedsPreferences.getCompanyFeedsResponse()));
    }

    @Override
    protected void saveFeedsResponse(JSONArray array) {
        feedsPreferences.saveCompanyFeedsResponse(array);
    }
}
