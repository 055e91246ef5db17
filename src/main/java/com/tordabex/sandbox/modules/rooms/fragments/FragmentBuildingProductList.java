/*
 * Lists the products of one building. makeArguments stores the building id, and onCreate reads it
 * back before the base class starts. requestData searches products for that id with fixed extra
 * values, and each parsed product is wrapped in a ProductItemViewModel. Like the city list, it
 * never loads a second page.
 */
package com.tordabex.sandbox.modules.rooms.fragments;

import android.os.Bundle;

import com.caltevan.models.BaseProductModel;
import com.caltevan.models.ProductModel;
import com.caltevan.network.parsers.ProductParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.rooms.adapters.RoomListAdapter;
import com.tordabex.sandbox.modules.rooms.requests.SearchProductRequest;
import com.tordabex.sandbox.modules.rooms.viewModels.BaseProductItemViewModel;
import com.tordabex.sandbox.modules.rooms.viewModels.ProductItemViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentBuildingProductList extends FragmentBaseProductList {

    /**
     * The same key is used to write and read the id, so both must stay equal.
     */
    private static final String BUILDING_ID = "building_id";

    private int buildingId;

    public static Bundle makeArguments(final int buildingId) {
        Bundle args = new Bundle();
        args.putInt(BUILDING_ID, buildingId);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // With no arguments, buildingId keeps its default of 0 and the request uses 0.
        if (null != args) {
            this.buildingId = args.getInt(BUILDING_ID);
        }
        // super.onCreate runs after the id is read, so buildingId is already set when the base
        // class does its work.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getEmptyListViewId() {
        return R.id.tv_empty_banner;
    }

    @Override
    protected void requestData() {
        // Only buildingId changes between calls. The null, 5, 0 and false arguments are the same
        // each time.
        new SearchProductRequest().makeRequest(activity, this,
                "tag_get_items", null, buildingId,
                5, 0, false);
    }

    @Override
    protected void loadMoreData() {
        ((RoomListAdapter)adapter).onLoadMoreComplete(null);
    }

    @Override
    protected List<BaseProductModel> parseArray(JSONArray response) {
        // Copying into a new ArrayList gives the list of base product type that the override must
        // return.
        return new ArrayList<BaseProductModel>(new ProductParser().parseArray(response));
    }

    @Override
    protected BaseProductItemViewModel makeViewModel(BaseProductModel product) {
        // The cast throws ClassCastException for any element that is not a ProductModel.
        return new ProductItemViewModel(activity, (ProductModel) product);
    }
}
