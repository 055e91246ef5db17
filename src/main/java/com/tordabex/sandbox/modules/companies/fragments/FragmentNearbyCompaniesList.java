package com.tordabex.sandbox.modules.companies.fragments;

import com.tordabex.sandbox.network.serverRequests.CompanyRequests;

import org.json.JSONArray;

/**
 * List fragment displaying the list of nearby companies.
 */
public class FragmentNearbyCompaniesList extends CompaniesListBaseFragment {
    // region lifecycle callbacks

    // region abstract methods implementation
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void saveData(JSONArray response) {
        companiesPreferences.saveNearbyCompaniesResponse(response);
    }

    @Override
    protected void preloadLastKnownData() {
        handleUpdateListResponse(companiesPreferences.getNearbyCompaniesResponse());
    }

    /**
     * Guest users send no request, so the list keeps whatever was preloaded and the refresh stops.
     */
    @Override
    protected void requestData() {
        if (!baseActivity.isGuestUser()){
            CompanyRequests.getNearbyCompanies(context, this, "tag_get_items", 0);
        } else {
            cancelRefreshing();
        }
    }

    @Override
    protected void loadMoreData() {
        if (!baseActivity.isGuestUser()){
            // Paging continues from the number of items already listed.
            CompanyRequests.getNearbyCompanies(context, this, "tag_get_more_items", getListedItemsCount());
        }
    }
    // region abstract methods implementation
}
