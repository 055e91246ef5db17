/*
 * Shows a pull-to-refresh list of basic-info items with check marks. The items list is handed to
 * the adapter in findViews and is then mutated in place, followed by notifyDataSetChanged. A
 * get_all_industires response replaces the items and checks those whose id is in the current
 * session's industries list. Errors and a lost network only stop the spinner and the wait dialog.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BasicInfoModel;
import com.caltevan.network.parsers.IndustryParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.ui.adapters.BasicInfoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseSelectableItemList extends BaseFragment implements NetworkResponseInterface,
        SwipeRefreshLayout.OnRefreshListener {

    protected RecyclerView rv_items;
    protected LinearLayoutManager layoutManager;
    protected SwipeRefreshLayout srl_refresh_layout;
    protected BasicInfoAdapter adapter;
/**
 * The same list instance is given to the adapter, and onSuccess clears and refills it instead of
 * replacing it.
 */
protected List<BasicInfoModel> items=new ArrayList<BasicInfoModel>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_selector;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_selector_menu,menu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        // A fresh layout manager is made for each new view, because one cannot be shared between
        // RecyclerViews.
        layoutManager = new LinearLayoutManager(activity);
        rv_items.setLayoutManager(layoutManager);
        // The adapter is created once per fragment instance and keeps its items when the view is
        // rebuilt; it is attached to every newly created view.
        if (adapter == null) {
            adapter= new BasicInfoAdapter(activity,items);
            // Stable ids are set before the adapter is attached, as RecyclerView does not allow
            // changing this while the adapter has observers.
            adapter.setHasStableIds(true);}
        rv_items.setAdapter(adapter);
        // Colors of the pull-to-refresh spinner.
        srl_refresh_layout.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red),resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_refresh_layout.setOnRefreshListener(this);
    }

    // Marks the items whose id appears in selectedItems as checked, all others unchecked
    protected void updateCheckables(List<BasicInfoModel>selectedItems){
        // Every item is reset first, then each selected item checks the first item with the same
        // id. Example: item ids 1, 2, 3 with selected ids 2 and 5 leave only 2 checked; 5 matches
        // nothing. If two items share an id, the break checks only the first.
        if(items!=null){
            for (BasicInfoModel basic:items)
                basic.setIsChecked(false);
            if(selectedItems!=null && !selectedItems.isEmpty())
                for (BasicInfoModel selectedBasic:selectedItems)
                for (BasicInfoModel basic:items){
                    if(selectedBasic.getId()==basic.getId()){
                        basic.setIsChecked(true);
                        break;
                    }
                }
        }

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        // Tag string as spelled by the request; other tags are ignored.
        if("get_all_industires".equals(tag)){
            // Results replace the previous items in the same list, so loading the same data again
            // adds no duplicate items.
            items.clear();
            items.addAll(IndustryParser.parseAllIndustriesList(response));
            // Check marks are recomputed from the session's industries after every load, so they
            // follow the stored selection rather than earlier taps.
            updateCheckables(CurrentSession.getIndustriesList());
            adapter.notifyDataSetChanged();
            hideWaitDialog();
            srl_refresh_layout.setRefreshing(false);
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
        // Stops the spinner and dialog too, so a refresh without network does not spin forever.
        super.initNoNetworkSequence(isConnectedToInternet);
        hideWaitDialog();
        srl_refresh_layout.setRefreshing(false);
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        hideWaitDialog();
        srl_refresh_layout.setRefreshing(false);
    }
}
