/*
 * Shows one feed category as a paged list. onCreate first fills items from feeds cached in
 * preferences for the feed type, then asks the server for page zero. Scrolling to the last row
 * asks for the next page, using the last item's id as the offset. Responses tagged "get_feeds"
 * arrive in onSuccess. It clears the list when the response's object equals NO_OFFSET, appends the
 * parsed items, and switches between the list and an empty banner. FeedAdapter holds the same
 * items list, so each change is followed by refreshAdapter.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.FeedModel;
import com.caltevan.network.parsers.FeedParser;
import com.caltevan.utils.MLog;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.FeedsRequests;
import com.tordabex.sandbox.ui.adapters.FeedAdapter;
import com.tordabex.sandbox.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentFeedList extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, NetworkResponseInterface {

    /**
     * Kept as an Integer so that NO_OFFSET.equals(object) in onSuccess compares by value: an
     * Integer 0 matches, but a Long 0 would not.
     */
    private static Integer NO_OFFSET = 0;
    private List<FeedModel> items = new ArrayList<>();
    private SwipeRefreshLayout srl_main;
    private LinearLayoutManager layoutManager;
    private RecyclerView rv_items;
    private View cv_root;
    /**
     * Set when a page comes back empty, and reset only by a page-zero response. While it is set,
     * scrolling to the bottom shows a snack instead of loading.
     */
    private boolean endOfListReached = false;
    private Bundle bundle;
    private String feedType = "";
    protected AppCompatTextView tv_empty_banner;
    private String empty_banner_text = "";
    private FeedAdapter feedAdapter;
    private boolean endOfListSnackShowed = false;
    /**
     * Holds -1 when the "detail user" argument is absent, which makes onRequestRefresh request
     * feeds by type instead of one user's feeds.
     */
    private Integer user_id;
    private SandboxPreferences sandboxPreferences;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences are scoped to the current username, and they hold the per-type feed
        // cache read and written by this fragment.
        sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());

        bundle = getArguments();
        if (bundle != null) {
            // feedType must be set before populateBuddiesFromDBList, which reads the cache under
            // this key.
            feedType = bundle.getString("fragment_object");
            if (feedType != null) {
                populateBuddiesFromDBList();
            }
            user_id = bundle.getInt("detail user", -1);
        }

        // Page zero is requested here, and onResume and onRefresh request it again; each
        // successful page-zero response replaces the whole list.
        onRequestRefresh(NO_OFFSET);

        // The banner text depends on the feed type; "all" and any unknown type fall through to the
        // generic message.
        if ("company".equals(feedType)) {
            empty_banner_text = getString(R.string.str_no_feed_from_company);
        } else if ("buddy".equals(feedType)) {
            empty_banner_text = getString(R.string.str_no_feed_from_friends);
        } else if ("building".equals(feedType)) {
            empty_banner_text = getString(R.string.str_no_feeds_from_community);
        } else if ("nearby".equals(feedType)) {
            empty_banner_text = getString(R.string.str_no_feeds_from_nearby);
        } else {
            empty_banner_text = getString(R.string.str_no_feeds);
        }
    }

    private void showEmptyListBanner() {
        ViewController.hideView(rv_items);
        ViewController.showView(tv_empty_banner);
        ViewController.setText(tv_empty_banner, empty_banner_text);
    }

    private void showList() {
        ViewController.showView(rv_items);
        ViewController.hideView(tv_empty_banner);
    }


    @Override
    protected void findViews(View view) {
        super.findViews(view);
        cv_root = view.findViewById(R.id.cv_root);
        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        tv_empty_banner = (AppCompatTextView) view.findViewById(R.id.tv_empty_banner);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        // The adapter receives this fragment's own items list, so changes to items show once
        // notifyDataSetChanged runs.
        feedAdapter = new FeedAdapter(baseActivity, items);
        rv_items.setAdapter(feedAdapter);

        layoutManager = new LinearLayoutManager(baseActivity);
        rv_items.setLayoutManager(layoutManager);
        ViewsController.setRecyclerDivider(context, rv_items);
        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));
        // The wait dialog stays up until onSuccess for "get_feeds", onError or
        // onNetworkUnAvailable hides it.
        showWaitDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        onRequestRefresh(NO_OFFSET);
        MLog.d("test", "FeedList onResume");
        setTitle(R.string.title_posts);
        refreshAdapter();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_main.setOnRefreshListener(this);
        rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // LinearLayoutManager.getItemCount is the adapter's total row count, not the
                // number of visible rows.
                int visibleItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // With 20 rows, this fires once the last visible position is at least 19. The
                // nonzero check keeps onLoadMore from reading the last item of an empty list.
                if (visibleItemCount != 0 && lastVisibleItem >= visibleItemCount - 1) {
                    if (endOfListReached) {
                        // The "nothing more" snack is shown once per end-of-list; a later load
                        // resets the flag so it can appear again.
                        if (!endOfListSnackShowed) {
                            SnackUtils.showSnackToast(parentView, getString(R.string.str_nothing_more_to_show), true);
                            endOfListSnackShowed = true;
                        }
                    } else {
                        onLoadMore();
                        endOfListSnackShowed = false;
                    }
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onRefresh() {
        // Guests get the spinner stopped at once, but the page-zero request is still sent.
        if (srl_main != null && baseActivity.isGuestUser()) {
            srl_main.setRefreshing(false);
        }
        onRequestRefresh(NO_OFFSET);
    }

    protected void refreshAdapter() {
        // Updates are skipped while the fragment is not visible; onResume calls this again.
        if (feedAdapter != null && isVisible()) {
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces items with the cached feeds for feedType. If there is no current user, or the
     * username is empty, the list is left empty.
     */
    protected void populateBuddiesFromDBList() {
        items.clear();
        RosterModel currentUser = CurrentSession.getCurrentUser();
        if (currentUser != null) {
            String username = currentUser.getUsername();
            if (!TextUtils.isEmpty(username)) {
                items.addAll(sandboxPreferences.getFeeds(context, feedType));
                refreshAdapter();
            }
        }
    }

    /**
     * An offset of 0 asks for the first page; any other value is passed on to the request as the
     * paging offset.
     */
    protected void onRequestRefresh(int offset) {
        if (user_id == -1) {
            FeedsRequests.getFeeds(activity, this, feedType, offset);
        } else {
            FeedsRequests.getFeedsByUserid(context, this, offset, user_id);
        }
    }

    public void onLoadMore() {
        // The spinner's refreshing state serves as the in-flight flag, and it is checked and set
        // under one lock. A second call while refreshing returns. onSuccess and onError clear the
        // flag, allowing the next load.
        synchronized (srl_main) {
            if (srl_main.isRefreshing()) {
                return;
            }
            srl_main.setRefreshing(true);
        }
        // The id of the last loaded feed is the offset for the next page
        onRequestRefresh(items.get(items.size() - 1).getId());
        SnackUtils.showSnackToast(parentView, R.string.str_load_more, false);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        // Only the "get_feeds" tag is handled; responses with other tags are ignored.
        if ("get_feeds".equals(tag)) {
            if (srl_main != null) {
                srl_main.setRefreshing(false);
            }
            List<FeedModel> newItems = FeedParser.parseFeedList(context, response);
            // A page-zero response resets both end flags and replaces the list. The raw response
            // is cached only when user_id equals CurrentSession.getCurrentRestUserId().
            if (NO_OFFSET.equals(object)) {
                endOfListReached = false;
                endOfListSnackShowed = false;
                items.clear();
                if (user_id == CurrentSession.getCurrentRestUserId()) {
                    sandboxPreferences.saveFeeds(response, feedType);
                }
            }

            // For example, after three pages of 10, an empty fourth page sets the flag, and the
            // next scroll to the bottom shows the snack instead of loading.
            if (newItems.size() == 0) {
                endOfListReached = true;
            }
            items.addAll(newItems);

            // The banner depends on the total list, not the new page, so an empty later page keeps
            // the earlier rows shown.
            if (items.size() <= 0) {
                showEmptyListBanner();
            } else {
                showList();
            }
            refreshAdapter();
            hideWaitDialog();
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        super.initNoNetworkSequence(isConnectedToInternet);
        hideWaitDialog();
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        // Stopping the spinner here also unblocks the next onLoadMore after a failed request.
        if (srl_main != null) {
            srl_main.setRefreshing(false);
        }
        VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
        hideWaitDialog();
    }


}
