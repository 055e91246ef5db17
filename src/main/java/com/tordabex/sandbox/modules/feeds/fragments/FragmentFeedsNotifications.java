/*
 * Lists the stored feed notifications from the local database and marks them as read. The list is
 * reloaded on create and on every resume into a final list shared with the adapter. Resuming sets
 * the session's read flag, which FragmentFeedsHome uses to clear the database later. Back press
 * and final destroy clear it here as well; a destroy during a configuration change does not.
 */
package com.tordabex.sandbox.modules.feeds.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.FeedNotificationModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.feeds.adapters.FeedsNotificationAdapter;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFeedsNotifications extends BaseFragment {

    /**
     * Final and shared with the adapter, so getFeeds refills it in place instead of replacing it.
     */
    private final List<FeedNotificationModel> items = new ArrayList<>();
    private FeedsNotificationAdapter adapter;
    private RecyclerView rv_items;
    private LinearLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feeds_notifications;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFeeds();
    }

    private void getFeeds() {
        items.clear();
        items.addAll(feedsNotificationDB.getAllFeedsNotifications());
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void findViews(View view) {
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        layoutManager = new LinearLayoutManager(activity);
        rv_items.setLayoutManager(layoutManager);
        // The adapter is created once and kept when the view is recreated, and it keeps the same
        // items list.
        if (adapter == null) {
            adapter = new FeedsNotificationAdapter(activity, items);
            // Stable ids let the RecyclerView match rows across the full notifies done in
            // onResume.
            adapter.setHasStableIds(true);
        }
        rv_items.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public boolean onBackPressed() {
        // Leaving by back deletes all stored notifications before the normal back handling.
        feedsNotificationDB.clearDB();
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // A rotation or other configuration change keeps the notifications for the recreated
        // fragment. Any other destroy, or one with no activity attached, clears them.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            feedsNotificationDB.clearDB();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_feeds_notifications);
        getFeeds();
        // Needs findViews to have created the adapter before this resume.
        adapter.notifyDataSetChanged();
        // Tells FragmentFeedsHome to clear the database and reset this flag on its next resume.
        CurrentSession.setHaveReadFeedNotifications(true);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }
}
