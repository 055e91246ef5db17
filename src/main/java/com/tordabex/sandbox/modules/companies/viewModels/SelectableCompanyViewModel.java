/*
 * Company row for selection lists, built through a FlexibleSelectCompanyViewHolder that gets the
 * activity and adapter. Equality by company id is inherited, so a selected company matches any
 * other view model with the same id.
 */
package com.tordabex.sandbox.modules.companies.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.CompaniesModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.companies.viewHolders.FlexibleSelectCompanyViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class SelectableCompanyViewModel extends BaseCompanyViewModel {

    public SelectableCompanyViewModel(Activity activity, CompaniesModel item) {
        super(activity, item);
    }

    @Override
    protected FlexibleSelectCompanyViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new FlexibleSelectCompanyViewHolder(inflater.inflate(getLayoutRes(), parent, false), this.activity, adapter);
    }

    @Override
    public int getLayoutRes() {
        // Uses the generic item_selectable_data layout rather than the company row layout.
        return R.layout.item_selectable_data;
    }
}
