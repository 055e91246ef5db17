/*
 * Base for list screens that load data models as JSON arrays and show them in a swipe-to-refresh
 * RecyclerView with endless scrolling. Subclasses supply the request calls, JSON parsing,
 * view-model factory and adapter. This class wires the views and listeners, then routes each JSON
 * array response by its tag either to a full replace or to an append. Pull-to-refresh reruns
 * requestData, and scrolling to the end calls loadMoreData. makeViewModel wraps each model before
 * it reaches the adapter, while globleList keeps the raw models from the last replace plus any
 * later appends.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.viewModels.LoadMoreViewModel;
import com.tordabex.sandbox.utils.CollectionUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FragmentBaseList<A extends FlexibleAdapter, VM extends AbstractFlexibleItem, DM extends Serializable> extends BaseFragment {

    protected static final String TAG_GET_ITEMS = "tag_get_items";
    protected static final String TAG_GET_MORE_ITEMS = "tag_get_more_items";

    protected static final int ITEMS_PER_REQUEST = 5;
    /**
     * Raw models behind the list. A full load replaces it and each load-more extends it, so its
     * size counts delivered models, not adapter rows such as a load-more row.
     */
    protected List<DM> globleList = new ArrayList<DM>();

    protected A adapter;
    protected SwipeRefreshLayout srl_refresh_layout;
    protected RecyclerView rv_items;

    protected View empty_list_view;

    @Override
    protected int getLayoutId() {
        return R.layout.swiprefreshlayout_recyclerview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the first full load as soon as the fragment is created.
        requestData();
    }

    @Override
    public void handleMessage(Message message) {
    }

    protected abstract VM makeViewModel(DM model);

    protected abstract A makeAdapter();

    protected abstract void requestData();

    protected abstract void loadMoreData();

    protected abstract int getEmptyListViewId();

    protected RecyclerView.LayoutManager makeLayoutManager() {
        return new LinearLayoutManager(activity);
    }

    protected RecyclerView.ItemAnimator makeItemAnimator() {
        return new DefaultItemAnimator();
    }

    protected AbstractFlexibleItem makeLoadMoreItem() {
        return new LoadMoreViewModel(activity);
    }

    protected abstract List<DM> parseArray(JSONArray response);

    @Override
    protected void findViews(View rootView) {
        srl_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refresh_layout);
        rv_items = (RecyclerView) rootView.findViewById(R.id.rv_items);
        // The adapter is built here, before it is attached below and before setListeners uses it.
        // The layout manager and animator are set first, and a null decorator is simply skipped.
        adapter = makeAdapter();
        rv_items.setLayoutManager(makeLayoutManager());
        rv_items.setItemAnimator(makeItemAnimator());
        RecyclerView.ItemDecoration decor = makeItemDecorator();
        if (decor != null)
            rv_items.addItemDecoration(decor);
        rv_items.setAdapter(adapter);
        // Looked up by a subclass-supplied id; updateList toggles its visibility.
        empty_list_view = rootView.findViewById(getEmptyListViewId());
    }

    protected RecyclerView.ItemDecoration makeItemDecorator() {
        return null;
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // The refresh layout may be missing from the layout, so it is null-checked. A pull reruns
        // the full request, not a load-more.
        if (srl_refresh_layout != null) {
            srl_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestData();
                }
            });
        }

        // The adapter is not null-checked, so findViews must have created it first. The item from
        // makeLoadMoreItem is what the adapter shows while loadMoreData is pending.
        adapter.setEndlessScrollListener(new FlexibleAdapter.EndlessScrollListener() {
            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        }, makeLoadMoreItem());
    }

    /**
     * Replaces the shown rows and the raw models together, then calls the addHeader hook once the
     * new data is in place.
     */
    protected void handleUpdateListResponse(JSONArray response) {
        List<DM> list = parseArray(response);
        updateList(list);
        globleList.clear();
        globleList.addAll(list);
        addHeader();
    }

    protected void addHeader() {

    }

    /**
     * Appends without clearing, so repeated load-more responses pile up in both the adapter and
     * globleList.
     */
    protected void handleLoadMoreListResponse(JSONArray response) {
        List<DM> list = parseArray(response);
        addToList(list);
        globleList.addAll(list);
    }

    protected int getDmCount() {
        return globleList.size();
    }

    @Override
    public void onSuccess(String tag, Object caller, JSONArray response) {
        // Both known tags first stop the spinner and hide the wait dialog. A response with any
        // other tag is ignored.
        if (TAG_GET_ITEMS.equals(tag)) {
            cancelRefreshing();
            handleUpdateListResponse(response);
        } else if (TAG_GET_MORE_ITEMS.equals(tag)) {
            cancelRefreshing();
            handleLoadMoreListResponse(response);
        }
    }

    protected void cancelRefreshing() {
        if (srl_refresh_layout != null) {
            srl_refresh_layout.setRefreshing(false);
        }
        hideWaitDialog();
    }

    @Override
    public void onSuccess(String tag, Object caller, JSONObject object) {

    }

    @Override
    public void onSuccess(String tag, Object caller, String string) {

    }

    protected void updateList(List<DM> itemsList) {
        List<AbstractFlexibleItem> list = new ArrayList<>();
        AbstractFlexibleItem viewModel;
        // Each model becomes one view model, kept in the same order. For example, three models
        // give three rows, and zero models show the empty view.
        for (int i = 0; i < CollectionUtils.size(itemsList); i++) {

            DM model = itemsList.get(i);
            viewModel = makeViewModel(model);
            list.add(viewModel);
        }
        // Visibility follows the converted list, so an empty response shows the empty view and
        // then clears the adapter.
        ViewController.setVisible(CollectionUtils.isEmpty(list), empty_list_view);
        adapter.updateDataSet(list);
    }

    protected void addToList(List<DM> newItemsList) {
        List<AbstractFlexibleItem> list = new ArrayList<>();
        AbstractFlexibleItem viewModel;

        for (int i = 0; i < CollectionUtils.size(newItemsList); i++) {
            DM model = newItemsList.get(i);
            viewModel = makeViewModel(model);
            list.add(viewModel);
        }
        // Hands the new rows to the adapter's load-more completion, which ends the pending load
        // started by the endless scroll listener. The empty view is not touched here.
        adapter.onLoadMoreComplete(list);
    }

    protected int getListedItemsCount() {
        // makeViewModel is called with null only to read the row layout, so subclasses must accept
        // null there. Counts only adapter rows with that layout, so other row types are skipped.
        // Returns 0 before findViews has run.
        return adapter != null ? adapter.getItemCountOfTypes(makeViewModel(null).getLayoutRes()) : 0;
    }
}
