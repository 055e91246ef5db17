/*
 * Displays the signed-in user's orders in a divided list. It shows the last cached server response
 * first, then asks the server again. A successful GET_MY_ORDER reply is written to
 * OrdersPreferences for the current username and then parsed into the list, so the next open
 * starts from that copy. The items list is created once and shared with the adapter, so every
 * update clears and refills it in place and then notifies the adapter.
 */
package com.tordabex.sandbox.modules.orders.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.common.CurrentSession;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.orders.adapters.MyOrdersAdapter;
import com.tordabex.sandbox.modules.orders.models.MyOrderItem;
import com.tordabex.sandbox.modules.orders.parsers.MyOrderItemParser;
import com.tordabex.sandbox.modules.orders.requests.MyOrdersRequest;
import com.tordabex.sandbox.modules.orders.storage.OrdersPreferences;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMyOrders extends BaseFragment {

    /**
     * Request tag; onSuccess uses it to pick out the orders reply from any other callback.
     */
    public static final String GET_MY_ORDER = "GET_MY_ORDER";
    private RecyclerView rv_items;
    private LinearLayoutManager layoutManager;
    private final List<MyOrderItem> items = new ArrayList<>();
    private MyOrdersAdapter adapter;
    private OrdersPreferences ordersPreferences;

    protected int getLayoutId() {
        return R.layout.fragment_my_orders;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are obtained per username, so the cache is tied to the user who is signed in
        // now.
        ordersPreferences = OrdersPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The cache is loaded before the request is sent, so the list has content while the
        // network call is pending.
        loadSavedOrderTypes();
        onRefresh();
        return view;
    }

    @Override
    protected void findViews(View view) {
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        layoutManager = new LinearLayoutManager(getContext());
        rv_items.setLayoutManager(layoutManager);
        // The adapter survives view recreation; only the RecyclerView wiring and layout manager
        // are made again.
        if (adapter == null) {
            adapter = new MyOrdersAdapter(activity, items);
            // Stable ids are off, because the adapter does not override getItemId, so every item
            // would report the same id.
            adapter.setHasStableIds(false);
        }
        rv_items.setAdapter(adapter);
        rv_items.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .color(resources.getColor(R.color.divider_color))
                .sizeResId(R.dimen.medium_divider)
                .marginResId(R.dimen.large_spacing, R.dimen.zero)
                .build());
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_my_orders);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    private void loadSavedOrderTypes() {
        JSONArray response = ordersPreferences.getMyOrdersResponse();
        processOrderTypes(response);
    }

    private void processOrderTypes(JSONArray response) {
        // The shared list is cleared and refilled rather than replaced, which keeps the adapter's
        // reference pointing at the live data.
        items.clear();
        List<MyOrderItem> newItems = MyOrderItemParser.parseArray(response);
        items.addAll(newItems);
        // The adapter can still be null if this runs before findViews has built it.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void onRefresh() {
        // The reply arrives in onSuccess tagged GET_MY_ORDER.
        MyOrdersRequest.makeRequest(activity, this, GET_MY_ORDER, null);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if (GET_MY_ORDER.equals(tag)) {
            // The reply is saved before it is parsed, so the cache holds the latest raw reply that
            // was received.
            ordersPreferences.saveMyOrdersResponse(response);
            processOrderTypes(response);
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }


}
