/*
 * Shows company invitations in a RecyclerView with pull-to-refresh. Every resume shows the wait
 * dialog, sets the title and calls onRefresh, which sends the request and starts the spinner. A
 * TAG_GET_INVITATIONS reply refills the list, stops the spinner, records the invitation ids in
 * reviewedCompanyInvitationsDB and hides the dialog. An error stops the spinner after the base
 * error handling.
 */
package com.tordabex.sandbox.modules.companies.fragments;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.models.CompanyInvitationModel;
import com.caltevan.network.parsers.CompanyParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.companies.adapters.CompanyInvitationAdapter;
import com.tordabex.sandbox.network.serverRequests.CompanyInvitationRequests;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyInvitationsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout srl_main;
	private RecyclerView rv_invitations;
	private CompanyInvitationAdapter adapter;
	private LinearLayoutManager layoutManager;
	/**
	 * This same list object is passed to the adapter, so onSuccess refills it in place and never
	 * replaces it.
	 */
	private List<CompanyInvitationModel> items = new ArrayList<>();

	@Override
	protected void findViews(View view) {
		showWaitDialog();
		srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_main);
		rv_invitations = (RecyclerView) view.findViewById(R.id.rv_invitations);
		// The adapter also receives reviewedCompanyInvitationsDB, the store that onSuccess fills
		// with invitation ids.
		adapter = new CompanyInvitationAdapter(baseActivity, items, reviewedCompanyInvitationsDB);
		rv_invitations.setAdapter(adapter);
		layoutManager = new LinearLayoutManager(baseActivity);
		rv_invitations.setLayoutManager(layoutManager);
		srl_main.setColorSchemeColors(
				resources.getColor(R.color.sandbox_theme_red),
				resources.getColor(R.color.sandbox_theme_red_70pc)
		);
	}

	@Override
	public void onResume() {
		super.onResume();
		showWaitDialog(); //in any case

		setTitle(R.string.str_company_invitations);

		onRefresh();
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		srl_main.setOnRefreshListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_company_invitation;
	}

	@Override
	public void handleMessage(Message msg) {

	}

	private void refreshAdapter() {
		// adapter stays null until findViews has run.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(String tag, Object object, JSONArray response) {
		// Replies carrying any other tag are ignored.
		if ("TAG_GET_INVITATIONS".equals(tag)) {
			List<CompanyInvitationModel> temp = CompanyParser.parseCompaniesInvitations(context, response);
			items.clear();
			items.addAll(temp);
			refreshAdapter();
			srl_main.setRefreshing(false);
			// Ids are stored only after a successful fetch, once the list has been refreshed.
			reviewedCompanyInvitationsDB.insertInvitationsIds(temp);
			hideWaitDialog();
		}
	}

	@Override
	public void onSuccess(String tag, Object object, JSONObject response) {

	}

	@Override
	public void onSuccess(String tag, Object object, String response) {

	}

	@Override
	public void onError(String tag, Object object, int responseCode, VolleyError error) {
		super.onError(tag, object, responseCode, error);
		srl_main.setRefreshing(false);
	}

	@Override
	public void onRefresh() {
		CompanyInvitationRequests.getInvitations(context, this);
		// The spinner is turned on here too, because onResume calls this directly and not only
		// through a swipe.
		srl_main.setRefreshing(true);
	}
}
