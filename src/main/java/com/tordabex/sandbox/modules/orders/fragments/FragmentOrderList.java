/*
 * Shows a paged, searchable list of the user's orders, optionally limited to one status, with a
 * swipe-to-refresh control and an empty-list banner. On view creation it first shows the list
 * cached for this status, then requests page offset 0 from the server. Scrolling to the last row
 * requests the next page at offset items.size(), until an empty page marks the end. Responses
 * arrive in onSuccess, which caches only first pages and passes each page to
 * processOrderListResponse. That method appends to the full list `items` and to `visibleItems`,
 * the adapter's list, which search() later narrows by order number.
 */
package com.tordabex.sandbox.modules.orders.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.OrderModel;
import com.caltevan.network.parsers.OrdersParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.orders.adapters.OrdersAdapter;
import com.tordabex.sandbox.modules.orders.storage.OrdersPreferences;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.OrdersRequests;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Embedded fragment listing the user's orders, optionally filtered by status.
 */
public class FragmentOrderList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, View.OnTouchListener {

    /**
     * Argument key for the status filter; when it is absent, status stays null, which is the
     * unfiltered case, and the same value keys the cached list in OrdersPreferences.
     */
    public static final String PARAM_STATUS = "status";

    private LinearLayoutManager layoutManager;

    /**
     * Every order fetched so far, in arrival order; the source that search() filters from and
     * whose size is the next page offset.
     */
    private final List<OrderModel> items = new ArrayList<>();
    /**
     * Backing list handed to OrdersAdapter, so it is only cleared and refilled, never replaced, or
     * the adapter would keep showing a stale list.
     */
    private final List<OrderModel> visibleItems = new ArrayList<>();

    /**
     * Set when a page comes back with no orders and cleared by each first page; while set,
     * reaching the bottom shows a notice instead of loading more.
     */
    private boolean endOfListReached;
    /**
     * Keeps the "nothing more" snack to one showing per end-of-list state; it is reset on a new
     * load-more and on each first page.
     */
    private boolean endOfListSnackShowed = false;

    private String status = null;

    private OrdersAdapter ordersAdapter;

    private SearchView sv_search;
    private SwipeRefreshLayout srl_refresh_layout;
    private AppCompatTextView tv_empty_banner;
    private RecyclerView rv_items;

    private OrdersPreferences ordersPreferences;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dashboard;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // A null or missing status is kept as null, giving the unfiltered list.
            status = args.getString(PARAM_STATUS);
        }
        super.onCreate(savedInstanceState);
        // The cache is opened per user, so cached lists from one account are not shown to another.
        ordersPreferences = OrdersPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must run after super.onCreateView, because processOrderListResponse uses ordersAdapter
        // and rv_items, which findViews assigns; the cached list shows at once, then onRefresh
        // replaces it with server data.
        loadSavedOrderList();
        onRefresh();
        return view;
    }

    private void loadSavedOrderList() {
        // Passed as a first page, so it clears any earlier lists and resets the end-of-list flags.
        processOrderListResponse(ordersPreferences.getOrderListByStatus(status), true);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void findViews(View view) {
        tv_empty_banner = (AppCompatTextView) view.findViewById(R.id.tv_empty_banner);
        sv_search = (SearchView) view.findViewById(R.id.sv_search);
        ViewController.showView(sv_search);
        srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        layoutManager = new LinearLayoutManager(getContext());
        rv_items.setLayoutManager(layoutManager);
        // The adapter is kept when the view is rebuilt, since it stays bound to the same
        // visibleItems list.
        if (ordersAdapter == null) {
            ordersAdapter = new OrdersAdapter(getActivity(), visibleItems);
            // Stable ids are off, because the adapter does not override getItemId, so every item
            // would report the same id.
            ordersAdapter.setHasStableIds(false);
        }
        rv_items.setAdapter(ordersAdapter);

        srl_refresh_layout.setColorSchemeColors(
                resources.getColor(R.color.sandbox_theme_red),
                resources.getColor(R.color.sandbox_theme_red_70pc)
        );


    }

    private void showEmptyListBanner() {
        ViewController.hideView(rv_items);
        ViewController.showView(tv_empty_banner);
    }

    private void showList() {
        ViewController.showView(rv_items);
        ViewController.hideView(tv_empty_banner);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        sv_search.setOnTouchListener(this);
        sv_search.setOnQueryTextListener(this);

        srl_refresh_layout.setOnRefreshListener(this);
        rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: with 20 rows, reaching the bottom makes findLastVisibleItemPosition
                // return 19, and 19 >= 20 - 1 triggers the end-of-list branch; an empty list is
                // skipped by the zero check.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (totalItemCount != 0) {
                    if (lastVisibleItem >= totalItemCount - 1) {
                        if (endOfListReached) { // end of list
                            if (!endOfListSnackShowed) {
                                SnackUtils.showSnackToast(srl_refresh_layout, getString(R.string.str_nothing_more_to_show), true);
                                endOfListSnackShowed = true;
                            }
                        } else {
                            // Clearing the flag lets the snack show again if this load turns out
                            // to be the last.
                            onLoadMore();
                            endOfListSnackShowed = false;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Offset 0 asks for the first page; its response resets the lists and refreshes the cache
        // for this status.
        OrdersRequests.getMyOrders(activity, this, status, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onLoadMore() {
        // The refresh indicator doubles as an in-flight guard: while it spins, further load-more
        // calls return at once, so one scroll cannot send duplicate page requests.
        synchronized (srl_refresh_layout) {
            if (srl_refresh_layout.isRefreshing()) {
                return;
            }
            srl_refresh_layout.setRefreshing(true);
        }
        // The offset is the count already held, so with 20 orders loaded the next request starts
        // at 20.
        OrdersRequests.getMyOrders(activity, this, status, items.size());
        SnackUtils.showSnackToast(parentView, R.string.str_load_more, false);
    }

    protected void processOrderListResponse(JSONArray response, boolean firstPage) {
        List<OrderModel> newItems = OrdersParser.parseOrders(response);
        // A first page replaces everything, which also clears any search filter from visibleItems.
        if (firstPage) {
            endOfListReached = false;
            endOfListSnackShowed = false;
            items.clear();
            visibleItems.clear();
        }
        // An empty page is how the end of the list is detected; no page size is checked.
        if (newItems.size() == 0) {
            endOfListReached = true;
        }
        items.addAll(newItems);
        visibleItems.addAll(newItems);
        ordersAdapter.notifyDataSetChanged();
        if (visibleItems.isEmpty()) {
            showEmptyListBanner();
        } else {
            showList();
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if ("get_my_orders".equals(tag)) {
            srl_refresh_layout.setRefreshing(false);
            // Only a response whose callback object is the Integer 0 counts as a first page; only
            // that page overwrites the cached list, so later pages are never cached.
            boolean firstPage = Integer.valueOf(0).equals(object);
            if (firstPage) {
                ordersPreferences.saveOrderListByStatus(response, status);
            }
            processOrderListResponse(response, firstPage);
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
        super.onNetworkUnAvailable(tag, object, isConnectedToInternet);
        srl_refresh_layout.setRefreshing(false);
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        super.onError(tag, object, responseCode, error);
        srl_refresh_layout.setRefreshing(false);
        // A failed request hides the list and shows the empty banner, whatever was already loaded.
        showEmptyListBanner();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        search(query);
        // Returning false leaves the SearchView's default submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        search(newText);
        return false;
    }

    /**
     * Keeps only orders whose order number contains the query; for example, "12" keeps "A1203" and
     * drops "A1302". An empty query ends with every order visible, since any string contains the
     * empty string.
     */
    private void search(String query) {
        if (TextUtils.isEmpty(query)) {
            visibleItems.clear();
            visibleItems.addAll(items);
            ordersAdapter.notifyDataSetChanged();
        }
        visibleItems.clear();
        for (OrderModel item : items) {
            String orderNumberStr = item.getOrder_number();
            if (orderNumberStr.contains(query) || orderNumberStr.equals(query)) {
                visibleItems.add(item);
                ordersAdapter.notifyDataSetChanged();
            }
        }
        if (visibleItems.isEmpty()) {
            showEmptyListBanner();
        } else {
            showList();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Expands the search field on any touch; returning false lets the SearchView still handle
        // the event itself.
        sv_search.setIconified(false);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return false;
    }

}
