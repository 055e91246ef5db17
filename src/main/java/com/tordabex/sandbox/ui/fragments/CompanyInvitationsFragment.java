/*
 * Shows the current user's company invitations in a pull-to-refresh list. Each resume and each
 * swipe starts a fetch through CompanyInvitationRequests, with this fragment as the callback. A
 * successful JSON-array reply tagged "TAG_GET_INVITATIONS" is parsed and replaces the contents of
 * the list the adapter was built on. The fetched invitations are also passed to
 * reviewedCompanyInvitationsDB, and both progress indicators are then dismissed. Error and
 * no-network callbacks only dismiss progress.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.models.CompanyInvitationModel;
import com.caltevan.network.parsers.CompanyParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.serverRequests.CompanyInvitationRequests;
import com.tordabex.sandbox.ui.adapters.CompanyInvitationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Display all the {@link CompanyInvitationModel} which represents all the
 * company invitations for current user
 */
public class CompanyInvitationsFragment extends BaseFragment implements NetworkResponseInterface, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout srl_main;
    private RecyclerView rv_invitations;

    private CompanyInvitationAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter holds this same list instance, so updates must clear and refill it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<CompanyInvitationModel> items = new ArrayList<>();

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        showWaitDialog();

        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_main);
        rv_invitations = (RecyclerView) view.findViewById(R.id.rv_invitations);

        // The adapter is given the inherited reviewedCompanyInvitationsDB, the same database that
        // onSuccess later fills with the fetched invitations.
        adapter = new CompanyInvitationAdapter(baseActivity, items, reviewedCompanyInvitationsDB);
        rv_invitations.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(baseActivity);
        rv_invitations.setLayoutManager(layoutManager);

        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red),
                resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    @Override
    public void onResume() {
        super.onResume();
        showWaitDialog();
        setTitle(R.string.str_company_invitations);
        // onRefresh uses srl_main, so this depends on findViews having run before onResume; the
        // result arrives later in onSuccess or onError.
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
        // The null check lets this run safely even before findViews has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if ("TAG_GET_INVITATIONS".equals(tag)) {
            // The parsed list is kept in temp so it can both refill items and be stored in the
            // database below.
            List<CompanyInvitationModel> temp = CompanyParser.parseCompaniesInvitations(context, response);
            items.clear();
            items.addAll(temp);
            refreshAdapter();
            srl_main.setRefreshing(false);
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
        // Both indicators are cleared on error so neither the spinner nor the wait dialog stays on
        // screen after a failed request.
        srl_main.setRefreshing(false);
        hideWaitDialog();
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        hideWaitDialog();
    }

    @Override
    public void onRefresh() {
        // The request is asynchronous, so the spinner is switched on here and switched off only by
        // the success or error callback.
        CompanyInvitationRequests.getInvitations(context, this);
        srl_main.setRefreshing(true);
    }
}
