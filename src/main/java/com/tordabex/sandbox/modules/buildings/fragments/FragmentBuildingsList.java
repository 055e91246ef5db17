/*
 * Shows buildings as a list page with pull-to-refresh and an empty-state view, and sends no
 * requests itself. Create, resume and pull-to-refresh events are forwarded to the listener the
 * host sets. The host later pushes results back through updateBuildingList. The listener must be
 * set before onCreate for the create callback to reach the host.
 */
package com.tordabex.sandbox.modules.buildings.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BuildingModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.BuildingList;
import com.tordabex.sandbox.modules.buildings.adapters.BuildingListAdapter;
import com.tordabex.sandbox.modules.buildings.viewModels.BuildingListItemViewModel;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentBuildingsList extends BaseFragment implements BuildingList, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout srl_refresh_layout;
    private RecyclerView rv_items;
    private View relative_list_empty;
    private BuildingListAdapter adapter;
    /**
     * Host callbacks; while null, create, resume and refresh notify no one.
     */
    private OnBuildingListRefreshListener onBuildingListRefresh;
    /**
     * Rows bound to the adapter; cleared and refilled by updateBuildingList.
     */
    private final List<AbstractFlexibleItem> buildingViewModels = new ArrayList<>();

    /**
     * In FragmentBuildingsHome, refresh sends a new search, resume re-sends the last result, and
     * create shows cached data and then searches.
     */
    public interface OnBuildingListRefreshListener {
        void onBuildingListRefresh();

        void onBuildingListResume();

        void onBuildingListCreate();
    }

    public void setOnBuildingListRefresh(OnBuildingListRefreshListener onBuildingListRefresh) {
        this.onBuildingListRefresh = onBuildingListRefresh;
    }

    /**
     * Returns an empty bundle; this fragment reads no arguments.
     */
    public static Bundle makeArguments() {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override protected int getLayoutId() {
        return R.layout.sb_fragment_locations_list;
    }

    /**
     * Places the spinner between offsets 0 and 100 and starts it; does nothing before findViews
     * has run.
     */
    public void initShowRefreshAnimation() {
        if (srl_refresh_layout != null) {
            srl_refresh_layout.setProgressViewOffset(false, 0, 100);
            srl_refresh_layout.setRefreshing(true);
        }
    }
    /**
     * The host sets the listener before adding this fragment, so the create callback reaches it on
     * a first create.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != onBuildingListRefresh) {
            onBuildingListRefresh.onBuildingListCreate();
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (null != onBuildingListRefresh) {
            onBuildingListRefresh.onBuildingListResume();
        }
    }

    @Override protected void findViews(View view) {
        srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        relative_list_empty = view.findViewById(R.id.relative_list_empty);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        adapter = new BuildingListAdapter(activity, buildingViewModels);
        rv_items.setLayoutManager(new LinearLayoutManager(activity));
        rv_items.setAdapter(adapter);
    }

    @Override protected void setListeners() {
        super.setListeners();
        srl_refresh_layout.setOnRefreshListener(this);
    }

    @Override public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override public void onSuccess(String TAG, Object object, JSONObject response) {

    }

    @Override public void onSuccess(String TAG, Object object, String response) {

    }

    /**
     * Replaces all rows. A null or empty list leaves no rows and shows the empty view, while
     * otherwise each model is wrapped as a row and the empty view hidden. refreshList stops the
     * spinner in both cases.
     */
    @Override public void updateBuildingList(List<BuildingModel> buildingModelList, int cityId, boolean isNewest) {
        buildingViewModels.clear();
        if (CollectionUtils.isEmpty(buildingModelList)) {
            refreshList();
            ViewController.setVisible(true, relative_list_empty);
        } else {
            ViewController.setVisible(false, relative_list_empty);
            for (int i = 0; i < buildingModelList.size(); i++) {
                BuildingModel buildingModel = buildingModelList.get(i);
                buildingViewModels.add(getAdapterViewItem(buildingModel));
            }
            refreshList();
        }
    }

    public AbstractFlexibleItem getAdapterViewItem(BuildingModel buildingModel) {
        return new BuildingListItemViewModel(activity, buildingModel);
    }

    /**
     * Stops the spinner and pushes the rows to the adapter, each step skipped if findViews has not
     * run.
     */
    @Override public void refreshList() {
        if (null != srl_refresh_layout) {
            srl_refresh_layout.setRefreshing(false);
        }
        if (null != adapter) {
            adapter.updateDataSet(buildingViewModels);
            adapter.notifyDataSetChanged();
        }
    }

    @Override public void handleMessage(Message msg) {

    }

    /**
     * Pull-to-refresh only notifies the host, which starts the search.
     */
    @Override public void onRefresh() {
        if (null != onBuildingListRefresh) {
            onBuildingListRefresh.onBuildingListRefresh();
        }
    }

    @Override public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        view.getId();
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Re-enabling views also stops the spinner started by initShowRefreshAnimation.
     */
    @Override public void enableViews() {
        super.enableViews();
        srl_refresh_layout.setRefreshing(false);
    }

}
