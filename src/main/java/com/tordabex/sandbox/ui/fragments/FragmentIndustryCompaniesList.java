/*
 * Shows recommended companies filtered by the industries picked in FragmentIndustry. onCreate
 * clears the session's industry list, and each resume copies that list into localList, which backs
 * both the industries grid and the company request, then asks for the first page. Tapping the grid
 * area or the icon opens the industry picker with the current selection.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BasicInfoModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.network.serverRequests.CompanyRequests;
import com.tordabex.sandbox.ui.activities.DetailActivity;
import com.tordabex.sandbox.ui.adapters.IndustriesGridAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class FragmentIndustryCompaniesList extends CompaniesListBaseFragment implements View.OnClickListener {

	private IndustriesGridAdapter adapter;
	/**
	 * A single final instance shared with the grid adapter and the request, so it is refilled with
	 * clear and addAll rather than reassigned.
	 */
	private final List<BasicInfoModel> localList = new ArrayList<>();
	private List<BasicInfoModel> dispatchList = new ArrayList<>();
	public static String SHOW_INFUDRY_LIST = "SHOW_INFUDRY_LIST";
	private Bundle bundle;
	private boolean showIndustryList = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each new instance starts with no industry filter, so picks made on an earlier visit are
		// not reused.
		CurrentSession.setIndustriesList(new ArrayList<BasicInfoModel>());
		bundle = getArguments();
		if (bundle != null) {
			// getBoolean returns false when the key is absent, so arguments without it hide the
			// list; with no arguments at all it stays true.
			this.showIndustryList = bundle.getBoolean(SHOW_INFUDRY_LIST);
		}

	}

	@Override
	protected void sendRequest(Integer index) {
		// index is the paging offset; onCustomerResume passes NO_OFFSET to get the first page.
		CompanyRequests.getRecommendedCompanies(context, this, "get_companies", localList, index);
	}

	@Override
	public void onResume() {
		// the picked industries are read first, so that the base class's reload asks for them too
		onCustomerResume();
		super.onResume();
		if (activity instanceof DetailActivity) {
			setTitle(R.string.str_recommended_companies);
		}
		if (showIndustryList) {
			ViewsController.showView(widgets);
			ViewController.showView(rl_grid);
			senseViews();
		} else {
			ViewsController.hideView(widgets);
		}

	}

	@Override
	protected void onCustomerResume() {
		setEmptyBannerText(R.string.str_empty_industry_companies);
		ViewController.showView(widgets);
		ViewController.showView(iv_icon);
		ViewController.showView(rl_grid);
		ViewController.hideView(sv_search);

		dispatchList = CurrentSession.getIndustriesList();
		// A null session list skips the refill and the request alike.
		if (dispatchList != null) {
			localList.clear();
			localList.addAll(dispatchList);
			senseViews();
			refreshAdapter();
			sendRequest(NO_OFFSET);
		}
	}

	private void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void senseViews() {
		// An empty selection shows the message in place of the grid.
		if (localList.size() == 0) {
			ViewController.showView(tv_message);
			ViewController.hideView(gv_industries);
		} else {
			ViewController.hideView(tv_message);
			ViewController.showView(gv_industries);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		ViewController.hideView(rl_grid);
		ViewController.hideView(sv_search);
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);
		adapter = new IndustriesGridAdapter(localList);
		if (gv_industries != null) {
			gv_industries.setAdapter(adapter);
			senseViews();
		}
		rl_grid.setOnClickListener(this);
		iv_icon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Bundle childBundle = new Bundle();
		// The cast works because localList is an ArrayList, which is Serializable.
		childBundle.putSerializable("industry_list", (Serializable) localList);
		NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context, FragmentType.INDUSTRY, childBundle);
	}

}
