/*
 * Company row for the user's own companies, built through a MyCompanyViewHolder that gets the
 * activity and adapter.
 */
package com.tordabex.sandbox.modules.companies.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.CompaniesModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.companies.viewHolders.MyCompanyViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MyCompanyViewModel extends BaseCompanyViewModel {

    public MyCompanyViewModel(Activity activity, CompaniesModel item) {
        super(activity, item);
    }

    @Override
    protected MyCompanyViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new MyCompanyViewHolder(inflater.inflate(getLayoutRes(), parent, false), this.activity, adapter);
    }

    @Override
    public int getLayoutRes() {
        // The same layout as CompanyViewModel, so only the holder type tells the two rows apart.
        return R.layout.companies_list_item_view;
    }
}
