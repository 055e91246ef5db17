/*
 * Shows one feed as a paged list with pull-to-refresh and load-more on scroll; subclasses choose
 * the feed type, the cache and the empty-list text. On create it first shows the cached response,
 * then asks the server for the first page, and it asks again on every resume and on
 * pull-to-refresh. Reaching the bottom requests the next page, using the id of the last loaded
 * item as the offset. Each JSON array answer passes through processGetFeedsResponse, which
 * replaces or extends the list shared with the adapter, caches a first page, marks the end of the
 * feed and chooses between the list and the empty banner.
 */
package com.tordabex.sandbox.modules.feeds.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.FeedModel;
import com.caltevan.network.parsers.FeedParser;
import com.caltevan.utils.MLog;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.feeds.adapters.FeedAdapter;
import com.tordabex.sandbox.modules.feeds.storage.FeedsPreferences;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.FeedsRequests;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FragmentFeedList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View cv_root = null;
    protected AppCompatTextView tv_empty_banner = null;
    private SwipeRefreshLayout srl_main = null;
    private RecyclerView rv_items = null;
    private FeedAdapter feedAdapter = null;
    private LinearLayoutManager layoutManager = null;
    /**
     * Set when a page comes back empty, so further scrolling to the bottom shows a snack instead
     * of sending another request; a first-page result resets it.
     */
    private boolean endOfListReached = false;
    /**
     * Keeps the "nothing more" snack to one showing each time the end is reached.
     */
    private boolean endOfListSnackShowed = false;
    /**
     * Guards the check-then-set of the refreshing flag in onLoadMore, so two scroll events cannot
     * both start a load.
     */
    private final Object refreshLock = new Object();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_list;
    }

    private List<FeedModel> items = new ArrayList<>();

    protected FeedsPreferences feedsPreferences = null;

    /**
     * Boxed Integer so processGetFeedsResponse can test the result's object with equals; only an
     * Integer equal to 0 matches, not a Long or a String.
     */
    private static Integer NO_OFFSET = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are kept per logged-in user, so one user's cached feeds are not read for
        // another user.
        feedsPreferences = FeedsPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
        // Fills the list from the cache before the network answer arrives, and the page-zero
        // request then replaces it.
        loadStoredFeedResponse();
        onRequestRefresh(NO_OFFSET);
    }

    private void showEmptyListBanner() {
        ViewController.hideView(rv_items);
        ViewController.showView(tv_empty_banner);
        ViewController.setText(tv_empty_banner, getEmptyBannerResource());
    }

    private void showList() {
        ViewController.showView(rv_items);
        ViewController.hideView(tv_empty_banner);
    }

    @Override
    protected void findViews(View view) {
        cv_root = view.findViewById(R.id.cv_root);
        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        tv_empty_banner = (AppCompatTextView) view.findViewById(R.id.tv_empty_banner);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        // The adapter holds the same items list that the load methods change, so a notify is
        // enough to show new data.
        feedAdapter = new FeedAdapter(baseActivity, items);
        rv_items.setAdapter(feedAdapter);
        layoutManager = new LinearLayoutManager(baseActivity);
        rv_items.setLayoutManager(layoutManager);
        srl_main.setColorSchemeColors(
                resources.getColor(R.color.sandbox_theme_red),
                resources.getColor(R.color.sandbox_theme_red_70pc));
        // Hidden again in processGetFeedsResponse once a feed response has been handled.
        showWaitDialog();
    }

    private void setRefreshing(boolean value) {
        if (srl_main != null) {
            synchronized (refreshLock) {
                srl_main.setRefreshing(value);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the first page is fetched again when the fragment comes back or
        // when FragmentFeedsHome calls onResume on page selection.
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
                // Bottom test: with 20 items, position 19 visible gives 19 >= 19 and triggers. The
                // check for a count other than zero keeps onLoadMore from reading the last item of
                // an empty list.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (totalItemCount != 0 && (lastVisibleItem >= totalItemCount - 1)) {
                    if (endOfListReached) {
                        if (!endOfListSnackShowed) {
                            SnackUtils.showSnackToast(parentView, getString(R.string.str_nothing_more_to_show), true);
                            endOfListSnackShowed = true;
                        }
                    } else {
                        onLoadMore();
                        // A successful load request rearms the snack for the next time the end is
                        // reached.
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
    public void onRefresh() {
        // Guests get the spinner stopped at once, but the page-zero request below still goes out.
        if (baseActivity.isGuestUser()) {
            setRefreshing(false);
        }
        onRequestRefresh(NO_OFFSET);
    }

    protected void refreshAdapter() {
        // Hidden pages skip the notify; onResume calls this again when the page is shown.
        if (feedAdapter != null && isVisible()) {
            feedAdapter.notifyDataSetChanged();
        }
    }

    protected void updateFeedList(List<FeedModel> rootItems) {
        // Replaces the whole list; a null or empty input leaves it empty.
        items.clear();
        if (!CollectionUtils.isEmpty(rootItems)) {
            items.addAll(rootItems);
        }
        refreshAdapter();
    }

    protected void onRequestRefresh(int offset) {
        FeedsRequests.getFeeds(activity, this, getFeedType(), offset);
    }

    /**
     * Loads the next page unless a refresh is already running, so repeated scroll-state changes at
     * the bottom send only one request.
     */
    public void onLoadMore() {
        synchronized (refreshLock) {
            if (srl_main.isRefreshing()) {
                return;
            } else {
                setRefreshing(true);
            }
        }
        // the id of the last loaded item is the offset for the next page
        onRequestRefresh(items.get(items.size() - 1).getId());

        SnackUtils.showSnackToast(parentView, R.string.str_load_more, false);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if ("get_feeds".equals(tag)) {
            processGetFeedsResponse(response, object);
        }
    }

    private void processGetFeedsResponse(JSONArray response, Object object) {
        // Stops the spinner first, which also lets onLoadMore run again.
        setRefreshing(false);
        List<FeedModel> newItems = FeedParser.parseFeedList(context, response);
        // A result whose object equals NO_OFFSET counts as a first page: the list is reset, the
        // end flags are cleared and the raw array is cached for the next onCreate.
        if (NO_OFFSET.equals(object)) {
            endOfListReached = false;
            endOfListSnackShowed = false;
            items.clear();
            saveFeedsResponse(response);
        }
        // An empty page marks the end of the feed; this also happens when a first page comes back
        // empty.
        if (newItems.size() == 0) {
            endOfListReached = true;
        }
        items.addAll(newItems);
        // The size is checked after the merge, so a later empty page does not hide items already
        // loaded.
        if (items.size() <= 0) {
            showEmptyListBanner();
        } else {
            showList();
        }
        refreshAdapter();
        hideWaitDialog();
    }

    protected abstract String getFeedType();

    protected abstract void loadStoredFeedResponse();

    protected abstract void saveFeedsResponse(JSONArray response);

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        super.onError(tag, object, responseCode, error);
        // Clears the refreshing state so a failed request does not block later onLoadMore calls.
        setRefreshing(false);
    }

    @StringRes
    protected abstract int getEmptyBannerResource();
}
