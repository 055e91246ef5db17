/*
 * Lists the stored feed notifications from feedsNotificationDB, reloading them into the items list
 * on create and on each resume. Each resume also marks the notifications read in CurrentSession;
 * FragmentFeedsHome checks that flag and clears the DB. The DB is also cleared when back is
 * pressed, and on destroy unless the activity is only changing configuration.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.FeedNotificationModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.adapters.FeedsNotifcationAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentFeedsNotifications extends BaseFragment {

    /**
     * The list is final so the adapter's reference stays valid; getFeeds refills it in place.
     */
    private final List<FeedNotificationModel> items = new ArrayList<>();
    private RecyclerView rv_items;
    private LinearLayoutManager layoutManager;
    private FeedsNotifcationAdapter adapter;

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
        super.findViews(view);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        layoutManager = new LinearLayoutManager(activity);
        rv_items.setLayoutManager(layoutManager);
        // The adapter is built once over items and reused when the view is recreated.
        if (adapter == null) {
            adapter = new FeedsNotifcationAdapter(activity, items);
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
        feedsNotificationDB.clearDB();
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Rotation keeps the stored notifications so the recreated screen can show them; a null
        // activity counts as a real destroy and clears them.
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
        adapter.notifyDataSetChanged();
        // This read flag tells FragmentFeedsHome to clear the DB and hide its banner on its next
        // resume.
        CurrentSession.setHaveReadFeedNotifications(true);
    }
}
