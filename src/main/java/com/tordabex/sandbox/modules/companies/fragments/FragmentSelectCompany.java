/*
 * Lists the user's companies so that one can be chosen, and marks as selected the company whose id
 * was passed in through the arguments. makeArguments stores that id under "company_id", and
 * onCreate reads it back before calling super.onCreate. Each resume sets the title and requests
 * the whole list from offset 0; load-more just finishes at once with null. When view models are
 * built, the company with the matching id is flagged as selected.
 */
package com.tordabex.sandbox.modules.companies.fragments;

import android.os.Bundle;

import com.caltevan.models.CompaniesModel;
import com.caltevan.network.parsers.CompanyParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.companies.adapters.CompanyListAdapter;
import com.tordabex.sandbox.modules.companies.viewModels.SelectableCompanyViewModel;
import com.tordabex.sandbox.network.serverRequests.CompanyRequests;
import com.tordabex.sandbox.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentSelectCompany extends FragmentBaseList<CompanyListAdapter, SelectableCompanyViewModel, CompaniesModel> {
    private static final String COMPANY_ID = "company_id";
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int selectedCompanyID = 0;

    public static Bundle makeArguments(int selectedCompanyID) {
        Bundle arguments = new Bundle();
        arguments.putInt(COMPANY_ID, selectedCompanyID);
        return arguments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_selector;
    }

    @Override
    protected CompanyListAdapter makeAdapter() {
        return new CompanyListAdapter(activity, new ArrayList<>());
    }

    @Override
    protected int getEmptyListViewId() {
        return 0;
    }

    @Override
    protected void requestData() {
        CompanyRequests.getAllMyCompanies(context, this, "tag_get_items", 0);
    }

    @Override
    protected void loadMoreData() {
        ((CompanyListAdapter) adapter).onLoadMoreComplete(null);
    }

    @Override
    protected List<CompaniesModel> parseArray(JSONArray content) {
        return CompanyParser.getParsedCompanies(activity, content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundles = getArguments();
        if (bundles != null) {
            // Bundle.getInt returns 0 if the key is absent.
            selectedCompanyID = bundles.getInt(COMPANY_ID);
        }

        // The id is read first, so it is already set when super.onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.str_select_company);
        requestData();
    }

    @Override
    protected SelectableCompanyViewModel makeViewModel(CompaniesModel items) {

        // Only the matching company is flagged; other models are left as they are. For example,
        // with selectedCompanyID 7 only the company with id 7 gets setIsSelected(true).
        if (items.getId() == selectedCompanyID) {
            items.setIsSelected(true);
        }
        return new SelectableCompanyViewModel(activity, items);
    }
}
