/*
 * Shows nearby companies using the shared company-list fragment and sets its empty-list text on
 * each resume. Guest users send no request at any offset.
 */
package com.tordabex.sandbox.ui.fragments;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.network.serverRequests.CompanyRequests;

public class FragmentNearbyCompaniesList extends CompaniesListBaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        setEmptyBannerText(R.string.str_empty_nearby_companies);
    }

    @Override
    protected void sendRequest(Integer index) {
        if(! baseActivity.isGuestUser())
            CompanyRequests.getNearbyCompanies(context, this, index);
    }
}
