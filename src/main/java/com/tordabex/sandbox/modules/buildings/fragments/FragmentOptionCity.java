/*
 * Fills a one-page city list for the shared base list fragment. requestData asks for cities under
 * the tag "tag_get_items". parseArray turns the JSON reply into city models, using a localized
 * default China label. makeViewModel then wraps each model for the adapter. Load-more ends at
 * once, so no later pages are fetched.
 */
package com.tordabex.sandbox.modules.buildings.fragments;

import android.os.Bundle;
import android.view.View;

import com.caltevan.models.CityModel;
import com.caltevan.network.parsers.LocationsParser;
import com.caltevan.utils.GetResourceUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.adapters.OptionCitiesAdapter;
import com.tordabex.sandbox.modules.buildings.viewModels.OptionCitiesViewModel;
import com.tordabex.sandbox.network.serverRequests.LocationsRequests;
import com.tordabex.sandbox.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentOptionCity extends FragmentBaseList
        <OptionCitiesAdapter, OptionCitiesViewModel, CityModel> {

    /**
     * The bundle comes back empty because the fragment reads no arguments.
     */
    public static Bundle makeArguments() {
        Bundle args = new Bundle();
        return args;
    }

    @Override
    protected OptionCitiesAdapter makeAdapter() {
        return new OptionCitiesAdapter(new ArrayList<>());
    }

    @Override
    protected int getEmptyListViewId() {
        // Gives 0 instead of a resource id for the empty-list view.
        return 0;
    }

    @Override
    protected void requestData() {
        LocationsRequests.getCities(context, this, "tag_get_items");
    }

    /**
     * Passing null to onLoadMoreComplete right away ends each load-more request without a second
     * fetch.
     */
    @Override
    protected void loadMoreData() {
        ((OptionCitiesAdapter)adapter).onLoadMoreComplete(null);
    }

    @Override
    protected List<CityModel> parseArray(JSONArray data) {
        List<CityModel> models = new ArrayList<>();
        // The parser also gets the default label string from resources. Its results are copied
        // into a fresh list owned by the caller.
        models.addAll(LocationsParser.parseCityArray(
                GetResourceUtil.getString(activity, R.string.sb_option_default_china), data));
        return models;
    }

    @Override
    protected OptionCitiesViewModel makeViewModel(CityModel model) {
        return new OptionCitiesViewModel(activity, model);
    }

    @Override
    public void onResume() {
        // The title is set on every resume, so it comes back after another screen has changed it.
        super.onResume();
        setTitle(R.string.str_option_city);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        // The background is only set when the base class has found the list view.
        if (rv_items != null) {
            rv_items.setBackgroundResource(R.color.white);
        }
    }
}
