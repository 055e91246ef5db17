/*
 * Lists the user's used rooms with pull-to-refresh and paging by offset. The cached first page is
 * shown when the view is created, and every resume or swipe requests the first page again with
 * NO_OFFSET. Scrolling to the last row requests the next page, using the current item count as the
 * offset. Replies arrive in onSuccess: the first page replaces the list and is cached, later pages
 * are appended, and a search reply replaces the list without touching the paging flags. The
 * SwipeRefreshLayout's refreshing state serves as the in-flight marker that blocks a second page
 * request, and both success and error clear it.
 */
package com.tordabex.sandbox.modules.orders.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.UsedRoomModel;
import com.caltevan.network.parsers.UsedRoomsParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.orders.adapters.MyRoomsAdapter;
import com.tordabex.sandbox.modules.orders.storage.OrdersPreferences;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.MyRoomOrdersRequest;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMyRoomOrders extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Shared with the adapter by reference, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private List<UsedRoomModel> items = new ArrayList<>();
    /**
     * endOfListReached is set once a later page comes back empty and reset by a first-page load;
     * until then scrolling to the end asks for more.
     */
    private boolean endOfListReached, endOfListSnackShowed = false;
    private static int NO_OFFSET = -1;
    protected View tv_empty_banner;
    private String empty_banner_text = "";
    private RecyclerView rv_items;
    private SwipeRefreshLayout srl_main;
    private MyRoomsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private OrdersPreferences ordersPreferences;
    /**
     * Holds only the most recently parsed page, not the whole list.
     */
    private List<UsedRoomModel> allOrders;

    protected int getLayoutId() {
        return R.layout.fragment_my_rooms_orders;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ordersPreferences = OrdersPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
        empty_banner_text = getString(R.string.str_no_rooms);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        loadSavedOrderList();
        return view;
    }

    private void loadSavedOrderList() {
        JSONArray response = ordersPreferences.getUserRoomOrdersResponse();
        // The cache is treated as a first page, so it resets the paging flags and replaces the
        // list.
        processGetMyRoomOrders(response, true);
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
    protected void findViews(View view) {
        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        tv_empty_banner = view.findViewById(R.id.tv_empty_banner);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        adapter = new MyRoomsAdapter(baseActivity, items);
        rv_items.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(baseActivity);
        rv_items.setLayoutManager(layoutManager);
        srl_main.setColorSchemeColors(
                resources.getColor(R.color.sandbox_theme_red),
                resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_used_rooms);
        // Each resume reloads the first page, which replaces whatever pages were loaded before.
        onRefresh();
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
                // This runs on every scroll state change. The end counts as reached when, for
                // example, 20 items are loaded and position 19 is visible.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (totalItemCount != 0 && lastVisibleItem >= totalItemCount - 1) {
                    if (endOfListReached) {
                        if (!endOfListSnackShowed) {
                            // The snack is shown once per end of list; the flag is cleared by the
                            // next load-more or first-page load.
                            SnackUtils.showSnackToast(parentView, R.string.str_nothing_more_to_show, true);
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
    public void onRefresh() {
        onRequestRefresh(NO_OFFSET);
    }

    protected void refreshAdapter() {
        // The adapter is notified only while the fragment is visible.
        if (adapter != null && isVisible()) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void onRequestRefresh(int offset) {
        MyRoomOrdersRequest.getMyRoomOrders(context, this, offset);
    }

    public void onLoadMore() {
        // The spinner state acts as a lock: if a refresh or page load is already running, no
        // second request is sent. onSuccess and onErrorUI clear it.
        synchronized (srl_main) {
            if (srl_main.isRefreshing()) {
                return;
            }
            srl_main.setRefreshing(true);
        }
        // The offset is the number of rows already held, so 20 loaded rows ask for offset 20.
        onRequestRefresh(items.size());
        SnackUtils.showSnackToast(parentView, R.string.str_load_more, false);
    }

    protected void processGetMyRoomOrders(JSONArray response, boolean firstPage) {
        allOrders = UsedRoomsParser.parseUsedRooms(response);
        if (firstPage) {
            endOfListReached = false;
            endOfListSnackShowed = false;
            items.clear();
        } else if (allOrders.isEmpty()) {
            endOfListReached = true;
        }
        items.addAll(allOrders);
        // The banner replaces the list whenever no rows remain after merging.
        if (items.size() <= 0) {
            showEmptyListBanner();
        } else {
            showList();
        }
        refreshAdapter();
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if (MyRoomOrdersRequest.TAG_MY_ROOM_ORDERS.equals(tag)) {
            // Stopping the spinner here releases the onLoadMore guard for both first and later
            // pages.
            srl_main.setRefreshing(false);
            // the requested offset comes back as the object; NO_OFFSET marks the first page
            boolean firstPage = Integer.valueOf(NO_OFFSET).equals(object);
            if (firstPage) {
                ordersPreferences.saveUserUserRoomOrdersResponse(response);
            }
            processGetMyRoomOrders(response, firstPage);
        } else if (MyRoomOrdersRequest.TAG_SEARCH_MY_ROOM_ORDERS.equals(tag)) {
            // Search replies replace the list and leave endOfListReached as it was.
            List<UsedRoomModel> newItems = UsedRoomsParser.parseUsedRooms(response);
            items.clear();
            // A null parse result leaves the list empty, so the banner is shown.
            if (newItems != null) {
                items.addAll(newItems);
            }
            if (items.size() <= 0) {
                showEmptyListBanner();
            } else {
                showList();
            }
            refreshAdapter();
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
        onErrorUI();
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        super.onError(tag, object, responseCode, error);
        onErrorUI();
    }

    private void onErrorUI() {
        // Rows already loaded stay in place; the banner appears only if there are none.
        if (items.size() <= 0) {
            showEmptyListBanner();
        } else
            showList();

        // Releasing the spinner lets the next scroll to the end, or the next swipe, send a request
        // again.
        srl_main.setRefreshing(false);
    }

}
