/*
 * Shows the posts of one user, given as a bundle argument, by replacing the list's request, its
 * cache read and its cache write with per-user versions.
 */
package com.tordabex.sandbox.modules.feeds.fragments;

import android.os.Bundle;
import android.support.annotation.StringRes;

import com.caltevan.network.parsers.FeedParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.network.serverRequests.FeedsRequests;

import org.json.JSONArray;

public class FragmentUserFeedList extends FragmentFeedList {

    private int user_id = 0;
    public static final String USER_ID = "user_id";

    public static Bundle makeArguments(int user_id) {
        Bundle arguments = new Bundle();
        arguments.putInt(USER_ID, user_id);
        return arguments;
    }

    @StringRes
    @Override
    protected int getEmptyBannerResource() {
        return R.string.str_no_feeds;
    }

    @Override
    protected String getFeedType() {
        // Not sent to the server here, because onRequestRefresh below makes its own per-user
        // request.
        return "all";
    }

    @Override
    protected void loadStoredFeedResponse() {
        updateFeedList(FeedParser.parseFeedList(activity, feedsPreferences.getUserFeedsResponse(user_id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The user id must be read before super.onCreate, which at once loads the cache and
        // requests page zero using user_id; with no arguments it stays 0.
        Bundle childBundle = getArguments();
        if (childBundle != null) {
            user_id = childBundle.getInt(USER_ID, 0);
        }
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onRequestRefresh(int offset) {
        FeedsRequests.getFeedsByUserid(context, this, offset, user_id);
    }
    @Override
    protected void saveFeedsResponse(JSONArray response) {
        // Caches only first-page responses for this user, the ones that loadStoredFeedResponse
        // later reads back.
        feedsPreferences.saveUserFeedsRespone(response, user_id);
    }
}
