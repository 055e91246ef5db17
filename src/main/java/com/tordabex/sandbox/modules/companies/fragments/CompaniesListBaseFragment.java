/*
 * Shared layer for company list tabs. It fixes the companies layout and the empty-list banner,
 * binds the search, grid, message and icon views after the base views, and wraps each company
 * model in a CompanyViewModel.
 */
package com.tordabex.sandbox.modules.companies.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.CompaniesModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.companies.viewModels.BaseCompanyViewModel;
import com.tordabex.sandbox.modules.companies.viewModels.CompanyViewModel;
import com.tordabex.sandbox.ui.views.ExpandableHeightGridView;

public abstract class CompaniesListBaseFragment extends  CompaniesBaseFragment{
	//views
	protected 	SearchView 					sv_search;
	protected 	View 						rl_grid;
	protected 	ExpandableHeightGridView	gv_industries;
	protected   View                        widgets;

	protected   AppCompatTextView 			tv_message;
	protected   ImageView                   iv_icon;
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_companies;
	}

	@Override
	protected int getEmptyListViewId() {
		return R.id.tv_empty_banner;
	}


	@Override
	public void handleMessage(Message msg) {

	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Only requests data again, without running the rest of onResume.
	 */
	protected void onCustomerResume() {
		requestData();
	}

    @Override
    protected void findViews(View view) {
        // Base views are found first, then those from fragment_companies; the casts expect each id
        // to hold the view type it is cast to.
        super.findViews(view);
        widgets   = view.findViewById(R.id.widgets);
        rl_grid   = view.findViewById(R.id.rl_grid);
        gv_industries = (ExpandableHeightGridView)view.findViewById(R.id.gv_industries);
        sv_search = (SearchView)view.findViewById(R.id.sv_search);
        tv_message = (AppCompatTextView)view.findViewById(R.id.tv_message);
        iv_icon   = (ImageView)view.findViewById(R.id.iv_icon);
		// The icon always starts hidden, whatever the layout sets.
		ViewController.hideView(iv_icon);
    }

    @Override
    protected BaseCompanyViewModel makeViewModel(CompaniesModel item) {
        // Each list row gets a CompanyViewModel built over the given company.
        return new CompanyViewModel(activity, item);
    }
}
