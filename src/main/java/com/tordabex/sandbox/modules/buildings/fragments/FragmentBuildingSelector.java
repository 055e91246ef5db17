/*
 * Shows the buildings as a selectable list fetched in a single request, with no paging.
 * requestData asks LocationsRequests for the buildings, parseArray turns the JSON reply into
 * BuildingModel items, and makeViewModel wraps each one for the adapter.
 */
package com.tordabex.sandbox.modules.buildings.fragments;

import android.os.Bundle;

import com.caltevan.models.BuildingModel;
import com.caltevan.network.parsers.LocationsParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.adapters.SelectableBuildingsAdapter;
import com.tordabex.sandbox.modules.buildings.viewModels.SelectableBuildingViewModel;
import com.tordabex.sandbox.network.serverRequests.LocationsRequests;
import com.tordabex.sandbox.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentBuildingSelector extends FragmentBaseList<SelectableBuildingsAdapter, SelectableBuildingViewModel, BuildingModel> {

    /**
     * Takes no parameters, and the returned bundle is empty.
     */
    public static Bundle makeArguments(){
        Bundle arg = new Bundle();
        return arg;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_selector;
    }

    @Override
    protected SelectableBuildingsAdapter makeAdapter() {
        return new SelectableBuildingsAdapter(new ArrayList<>());
    }

    @Override
    protected int getEmptyListViewId() {
        return 0;
    }

    @Override
    protected void requestData() {
        LocationsRequests.getBuildings(context, this, "tag_get_items");
    }

    /**
     * Ends the load-more state at once without sending a request, so the list never asks for a
     * second page.
     */
    @Override
    protected void loadMoreData() {
        ((SelectableBuildingsAdapter)adapter).onLoadMoreComplete(null);
    }

    @Override
    protected List<BuildingModel> parseArray(JSONArray array) {
        return LocationsParser.parseBuilding(array);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_edit_buildings);
        // Calling loadMoreData here clears any pending load-more state each time the fragment
        // resumes.
        loadMoreData();
    }

    @Override
    protected SelectableBuildingViewModel makeViewModel(BuildingModel item) {
        return new SelectableBuildingViewModel(activity, item);
    }
}
