/*
 * Shows the user's room orders as a paged list, with pull-to-refresh, loading of more entries at
 * the bottom, and server-side search. Each page request carries an offset: NO_OFFSET means a full
 * reload, and loading more passes the current item count. Page responses append to both the shown
 * items and the allOrders list. Search responses replace only the shown items, and clearing the
 * query copies allOrders back. The items list is the adapter's backing list, so it is changed in
 * place and then the adapter is notified.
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
import android.widget.SearchView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.UsedRoomModel;
import com.caltevan.network.parsers.UsedRoomsParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.MyRoomOrdersRequest;
import com.tordabex.sandbox.ui.adapters.MyRoomsAdapter;
import com.tordabex.sandbox.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMyRoomOrders extends BaseFragment implements SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener, NetworkResponseInterface {

    private SearchView sv_search;
    /**
     * Backing list handed to the adapter; it must be cleared and refilled, never reassigned, or
     * the adapter would keep showing the old list.
     */
    private List<UsedRoomModel> items = new ArrayList<>();

    /**
     * Holds every page loaded since the last full refresh. Clearing the search query restores
     * this merged list.
     */
    private List<UsedRoomModel> allOrders = new ArrayList<>();

    private MyRoomsAdapter adapter;
    private RecyclerView rv_items;
    protected AppCompatTextView tv_empty_banner;
    private LinearLayoutManager layoutManager;

    private SwipeRefreshLayout srl_main;
    /**
     * Set when a page requested with a real offset comes back empty, and cleared by a full
     * refresh.
     */
    private boolean endOfListReached;

    /**
     * An offset of -1 marks a full reload; onSuccess compares the request object against it to
     * decide whether to clear the lists.
     */
    private static int NO_OFFSET = -1;
    private String empty_banner_text = "";
    /**
     * Makes the "nothing more" snack appear only once each time the end is reached.
     */
    private boolean endOfListSnackShowed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_rooms_orders;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        empty_banner_text = getString(R.string.str_no_rooms);
    }

    @Override
    public void handleMessage(Message msg) {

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

        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);

        tv_empty_banner = (AppCompatTextView) view.findViewById(R.id.tv_empty_banner);

        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        adapter = new MyRoomsAdapter(baseActivity, items);
        rv_items.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(baseActivity);
        rv_items.setLayoutManager(layoutManager);

        sv_search = (SearchView) view.findViewById(R.id.sv_search);

        ViewsController.setRecyclerDivider(context, rv_items);

        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_used_rooms);
        // Every resume reloads from the start, discarding pages loaded earlier.
        onRequestRefresh(NO_OFFSET);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        sv_search.setOnQueryTextListener(this);
        srl_main.setOnRefreshListener(this);
        rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only when the scroll state changes. With 20 items and the last visible
                // position at 19, the list counts as scrolled to the bottom.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                if(totalItemCount != 0 && lastVisibleItem >= totalItemCount - 1) {
                    // endOfListReached is reset on refresh and set once a later page comes back
                    // empty; until then the bottom of the list triggers another load.
                    if (endOfListReached) {
                        if(! endOfListSnackShowed) {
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
    public void onRefresh() {
        onRequestRefresh(NO_OFFSET);
    }

    protected void refreshAdapter() {
        if(adapter != null && isVisible())
            adapter.notifyDataSetChanged();
    }

    protected void onRequestRefresh(int offset) {
        MyRoomOrdersRequest.getMyRoomOrders(context, this, offset);
    }


    public void onLoadMore() {
        // The refreshing flag acts as an in-flight marker: a second load is refused until
        // onSuccess or onErrorUI turns it off.
        synchronized (srl_main) {
            if (srl_main.isRefreshing())
                return;

            srl_main.setRefreshing(true);
        }

        // The next page starts at the number of rows shown, so 20 loaded rows request offset 20.
        onRequestRefresh(items.size());
        SnackUtils.showSnackToast(parentView, R.string.str_load_more, false);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if(MyRoomOrdersRequest.TAG_MY_ROOM_ORDERS.equals(tag)) {
            srl_main.setRefreshing(false);
            List<UsedRoomModel> page = UsedRoomsParser.parseUsedRooms(response);
            // A full reload clears both lists before the page is added. For a later page, an empty
            // result marks the end: for example, offset 20 returning nothing sets
            // endOfListReached, and the next scroll to the bottom shows the snack.
            if (Integer.valueOf(NO_OFFSET).equals(object))
            {
                endOfListReached = false;
                endOfListSnackShowed = false;
                items.clear();
                allOrders.clear();
            }
            else if (page.isEmpty())
            {
                endOfListReached = true;
            }

            allOrders.addAll(page);
            items.addAll(page);

            if (items.size() <= 0) {
                showEmptyListBanner();
            } else {
                showList();
            }

            refreshAdapter();
        }else if(MyRoomOrdersRequest.TAG_SEARCH_MY_ROOM_ORDERS.equals(tag)) {
            // Search results replace only the shown items; allOrders keeps the paged data for when
            // the query is cleared.
            List<UsedRoomModel> newItems = UsedRoomsParser.parseUsedRooms(response);

            items.clear();

            if(newItems != null){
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
        // After the base class handles the missing network, the list or empty banner is restored
        // and the spinner is stopped.
        super.initNoNetworkSequence(isConnectedToInternet);
        onErrorUI();
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        onErrorUI();
        VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
    }

    /**
     * Picks the banner or the list from the current items and always stops the refresh spinner,
     * which also releases the load-more guard.
     */
    private void onErrorUI() {
        if (items.size() <= 0) {
            showEmptyListBanner();
        } else {
            showList();
        }
        srl_main.setRefreshing(false);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // An empty submitted query sends nothing. Returning false lets the SearchView carry out
        // its default submit action.
        if (!TextUtils.isEmpty(query)) {
            MyRoomOrdersRequest.serachMyRoomOrders(context, this, query);
        }

        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only an emptied query restores the list, and only when loaded orders exist. An empty
        // list leaves the search results on screen.
        if(TextUtils.isEmpty(newText) && allOrders != null && ! allOrders.isEmpty()) {
            items.clear();
            items.addAll(allOrders);

            if (items.size() <= 0) {
                showEmptyListBanner();
            } else {
                showList();
            }

            refreshAdapter();
        }
        return false;
    }

}
