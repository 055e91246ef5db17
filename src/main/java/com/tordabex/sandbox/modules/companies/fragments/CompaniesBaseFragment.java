/*
 * Base for company list screens: it shows cached data as soon as the view exists, then fetches
 * fresh data each time the fragment resumes. onCreate must run first, because it opens the
 * preferences store keyed by the current username. A server array goes through parseArray, which
 * parses it and moves the user's own company to the front. handleUpdateListResponse passes the raw
 * array to the subclass's saveData before the superclass handles it.
 */
package com.tordabex.sandbox.modules.companies.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.CompaniesModel;
import com.caltevan.network.parsers.CompanyParser;
import com.tordabex.sandbox.modules.companies.adapters.CompanyListAdapter;
import com.tordabex.sandbox.modules.companies.storage.CompaniesPreferences;
import com.tordabex.sandbox.modules.companies.viewModels.BaseCompanyViewModel;
import com.tordabex.sandbox.ui.fragments.FragmentBaseList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public abstract class CompaniesBaseFragment
		extends FragmentBaseList<CompanyListAdapter, BaseCompanyViewModel, CompaniesModel> {

	/**
	 * Per-user store assigned in onCreate, so it is null before then.
	 */
	protected CompaniesPreferences companiesPreferences;

	@Override
	protected int getLayoutId() {
		// Zero means no layout at this level; CompaniesListBaseFragment returns the real one.
		return 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		companiesPreferences = CompaniesPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// Cached rows appear here, before the request made in onResume can return.
		preloadLastKnownData();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		requestData();
	}

	@Override
	public void handleMessage(Message msg) {

	}

	/**
	 * preload last known data for this fragment
	 */
	protected abstract void preloadLastKnownData();
	/**
	 * Save data when tab request succeeds
	 * @param array companies array
	 */
	protected abstract void saveData(JSONArray array);

	@Override
	protected CompanyListAdapter makeAdapter() {
		return new CompanyListAdapter(activity, new ArrayList<>());
	}

	/**
	 * Moves only the first company created by the current user to index 0 and keeps the rest in
	 * order: for [A, B, C] with C mine, the result is [C, A, B]. An empty list, or one with no
	 * match, is left unchanged.
	 */
	protected void sortList(List<CompaniesModel> companies) {

		for(int i=0; i<companies.size(); i++) {
			CompaniesModel company = companies.get(i);

            if (i == 0 && isMyCompany(company))
                break; //company in first place is already mine

			if (isMyCompany(company)) { // found my company
				companies.remove(company);
				companies.add(0, company);
				break;
			}
		}

	}

	protected boolean isMyCompany(CompaniesModel company) {
		// A null company never counts as mine, and the creator id is compared as a string against
		// the REST user id.
		return company != null && company.getCreator_id().equals(String.valueOf(CurrentSession.getCurrentRestUserId()));
	}

	@Override
	protected List<CompaniesModel> parseArray(JSONArray array) {
		List<CompaniesModel> newItems = CompanyParser.getParsedCompanies(activity, array);
		sortList(newItems);
		return newItems;
	}

	@Override
	protected void handleUpdateListResponse(JSONArray response) {
		// The raw array is cached through saveData first, then the superclass handles the
		// response.
		saveData(response);
		super.handleUpdateListResponse(response);
	}

}
