/*
 * Standard company list row that inflates companies_list_item_view and binds it through a
 * CompanyViewHolder, which gets the activity and adapter. Equality by company id comes from
 * BaseCompanyViewModel.
 */
package com.tordabex.sandbox.modules.companies.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.CompaniesModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.companies.viewHolders.CompanyViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class CompanyViewModel extends BaseCompanyViewModel {

    public CompanyViewModel(Activity activity, CompaniesModel item) {
        super(activity, item);
    }

    @Override
    protected CompanyViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the recycler view
        // attaches the row itself.
        return new CompanyViewHolder(inflater.inflate(getLayoutRes(), parent, false), this.activity, adapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.companies_list_item_view;
    }
}
