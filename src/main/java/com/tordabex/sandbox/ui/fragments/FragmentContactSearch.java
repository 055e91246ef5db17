/*
 * Searches members by a submitted query and lists the results, marking anyone among the session's
 * friends as accepted. A submitted query is remembered for swipe refresh and sent to the server.
 * The get_members response is parsed, each member is wrapped in a MemberRequestModel and
 * friendship is applied. Then either the list or an empty banner is shown. The refresh indicator
 * starts on submit and is stopped by array responses, errors and loss of network.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.contentdata.BuddyRequestType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.network.parsers.MemberParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.ui.adapters.ContactsAdapter;
import com.tordabex.sandbox.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is used to display searched contacts; contacts that are already
 * friends are marked as accepted.
 */
public class FragmentContactSearch extends BaseFragment implements SearchView.OnQueryTextListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, NetworkResponseInterface {

    private RecyclerView rv_contact_requests;
    private ContactsAdapter contactRequestsAdapter;
    private SwipeRefreshLayout srl_main;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list for the adapter, cleared and refilled in place on each successful search.
     */
    private List<MemberRequestModel> buddyRequests = new ArrayList<>();
    private SearchView sv_search;
    private AppCompatTextView tv_empty_banner;
    private String query;

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_contact_search;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        sv_search = (SearchView) view.findViewById(R.id.sv_search);
        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        rv_contact_requests = (RecyclerView) view.findViewById(R.id.rv_contact_requests);
        contactRequestsAdapter = new ContactsAdapter(baseActivity, buddyRequests);

        tv_empty_banner = (AppCompatTextView) view.findViewById(R.id.tv_empty_banner);

        rv_contact_requests.setAdapter(contactRequestsAdapter);
        layoutManager = new LinearLayoutManager(baseActivity);
        rv_contact_requests.setLayoutManager(layoutManager);

        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red),
                resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_contact_search);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_main.setOnRefreshListener(this);
        sv_search.setOnQueryTextListener(this);
        sv_search.setOnTouchListener(this);
    }

    @Override
    public void handleMessage(Message msg) {

    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Empty queries send nothing and leave the stored query unchanged. Returning false lets
        // the SearchView also run its default submit handling.
        if (!TextUtils.isEmpty(query)) {
            MemberRequests.searchMembers(context, this, 0, query);
            // Kept so onRefresh can repeat the last search.
            this.query = query;
            srl_main.setRefreshing(true);
        }
        return false;

    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

        // Stops the indicator for any array response, before the tag is checked.
        srl_main.setRefreshing(false);
        if ("get_members".equals(tag)) {
            buddyRequests.clear();
            List<MemberModel> searchedContacts = MemberParser.parseMembers(activity, response);
            buddyRequests.addAll(convertResponeToRequestList(searchedContacts));
            // Wrapping sets every known status to none, so this pass alone marks friends as
            // accepted.
            setAcceptStateForMyContacts(buddyRequests);
            // An empty result hides the whole list and shows the banner; the adapter is notified
            // only when there are rows.
            if (buddyRequests.isEmpty()) {
                ViewController.showView(tv_empty_banner);
                ViewController.hideView(srl_main);
            } else {
                ViewController.hideView(tv_empty_banner);
                ViewController.showView(srl_main);
                contactRequestsAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Returns an empty list for null input. Empty, none, accepted and pending statuses all map to
     * none, and any other status leaves the request type unset here.
     */
    private List<MemberRequestModel> convertResponeToRequestList(
            List<MemberModel> searchedContacts) {

        List<MemberRequestModel> memebers = new ArrayList<>();

        if (searchedContacts != null) {
            String status;
            for (MemberModel searched : searchedContacts) {
                MemberRequestModel member = new MemberRequestModel();
                status = searched.getStatus();
                if (TextUtils.isEmpty(status)
                        || BuddyRequestType.none.equals(status)) {
                    member.setRequestType(BuddyRequestType.none);
                } else if (BuddyRequestType.accepted.equals(status)) {
                    member.setRequestType(BuddyRequestType.none);
                } else if (BuddyRequestType.pending.equals(status)) {
                    member.setRequestType(BuddyRequestType.none);
                }
                member.setMember(searched);
                memebers.add(member);
            }
        }

        return memebers;
    }

    /**
     * Nested scan over the session friends that stops at the first friend with the same user_id.
     * For example, 20 results and 50 friends take at most 1000 comparisons.
     */
    private void setAcceptStateForMyContacts(List<MemberRequestModel> members) {
        if (members != null) {
            Collection<MemberModel> friends = CurrentSession.getFriends();
            for (MemberRequestModel member : members) {
                for (MemberModel friend : friends) {
                    if (member.getUser_id() == friend.getUser_id()) {
                        member.setRequestType(BuddyRequestType.accepted);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        super.initNoNetworkSequence(isConnectedToInternet);
        srl_main.setRefreshing(false);
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        srl_main.setRefreshing(false);
        // The snackbar appears only for this tag, though the indicator stops for any error.
        if ("search_buddies".equals(tag)) {
            VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
        }
    }

    @Override
    public void onRefresh() {
        // Nothing to search yet, so stop the refresh indicator
        if (TextUtils.isEmpty(query)) {
            srl_main.setRefreshing(false);
        }
        // onQueryTextSubmit ignores an empty query, so only a stored query starts a new search and
        // restarts the indicator.
        onQueryTextSubmit(query);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.sv_search:
                // Expands the search field on any touch. Returning false lets the view still
                // handle the event normally.
                sv_search.setIconified(false);
                break;
        }
        return false;
    }
}
