/*
 * Searches members by a typed query and shows the results, marking anyone already in the session's
 * friend list as accepted. A search starts from the keyboard search action, the Enter key or
 * pull-to-refresh, and only when the box is not empty. The reply arrives in onSuccess under the
 * get_members tag. Results are wrapped as request models so ContactsAdapter can show them, and an
 * empty result replaces the list with an empty-state banner. The reply, error and no-network
 * callbacks all stop the refresh spinner.
 */
package com.tordabex.sandbox.modules.buddies.fragments;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.contentdata.BuddyRequestType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.network.parsers.MemberParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buddies.adapters.ContactsAdapter;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.VolleyUtils;
import com.tordabex.sandbox.widget.view.ClearEditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search friends
 */
public class FragmentContactSearch extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, TextView.OnEditorActionListener {

    private ClearEditText ce_search;
    private SwipeRefreshLayout srl_main;

    private RecyclerView rv_contact_requests;
    private ContactsAdapter contactRequestsAdapter;
    private LinearLayoutManager layoutManager;
    private AppCompatTextView tv_empty_banner;

    /**
     * Result list shared with the adapter; each get_members reply clears and refills it in place.
     */
    private List<MemberRequestModel> buddyRequests = new ArrayList<>();

    /**
     * Text of the last search attempt, read from the box by refreshSearch.
     */
    private String query;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_search;
    }

    @Override
    protected void findViews(View parentView) {
        ce_search = ((ClearEditText) parentView.findViewById(R.id.ce_search));
        // Gives the keyboard a search action, which is the action onEditorAction checks for.
        ce_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        ce_search.setInputType(InputType.TYPE_CLASS_TEXT);

        srl_main = (SwipeRefreshLayout) parentView.findViewById(R.id.srl_refresh_layout);
        rv_contact_requests = (RecyclerView) parentView.findViewById(R.id.rv_contact_requests);
        contactRequestsAdapter = new ContactsAdapter(baseActivity, buddyRequests);
        tv_empty_banner = (AppCompatTextView) parentView.findViewById(R.id.tv_empty_banner);
        rv_contact_requests.setAdapter(contactRequestsAdapter);
        layoutManager = new LinearLayoutManager(baseActivity);
        rv_contact_requests.setLayoutManager(layoutManager);
        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));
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
        ce_search.setOnEditorActionListener(this);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    //region Network
    @Override
    public void onSuccess(String reqTAG, Object extraData, JSONArray jsonArrayResponse) {
        // The spinner stops for any tag, before the tag is checked.
        srl_main.setRefreshing(false);
        if ("get_members".equals(reqTAG)) {
            buddyRequests.clear();
            List<MemberModel> searchedContacts = MemberParser.parseMembers(activity, jsonArrayResponse);

            // for Adapter
            buddyRequests.addAll(convertResponseToRequestList(searchedContacts));
            setAcceptStateForMyContacts(buddyRequests);
            // An empty result shows the banner in place of the list; otherwise the list is shown
            // and redrawn.
            if(buddyRequests.isEmpty()) {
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
     * Wraps each member in a MemberRequestModel with request type none and attaches the member to
     * it; a null input gives an empty list.
     */
    private List<MemberRequestModel> convertResponseToRequestList(List<MemberModel> searchedContacts) {
        List<MemberRequestModel> members = new ArrayList<>();

        if(searchedContacts != null) {
            for (MemberModel searched : searchedContacts) {
                MemberRequestModel member = new MemberRequestModel();
                String status = searched.getStatus();
                if (TextUtils.equals(status, BuddyRequestType.none.name())) {
                    member.setRequestType(BuddyRequestType.none);
                } else if (TextUtils.equals(status, BuddyRequestType.accepted.name())) {
                    member.setRequestType(BuddyRequestType.none);
                } else if (TextUtils.equals(status, BuddyRequestType.pending.name())) {
                    member.setRequestType(BuddyRequestType.none);
                } else {
                    member.setRequestType(BuddyRequestType.none);
                }
                member.setMember(searched);
                members.add(member);
            }
        }

        return members;
    }

    /**
     * Marks a result as accepted when its user id matches any session friend, stopping at the
     * first match. Every result is checked against the friend list, so the work grows with results
     * times friends.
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
    public void onSuccess(String reqTAG, Object extraData, JSONObject response) {
        srl_main.setRefreshing(false);
    }

    @Override
    public void onSuccess(String reqTAG, Object extraData, String response) {
        srl_main.setRefreshing(false);
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object extraData, boolean isConnectedToInternet) {
        super.onNetworkUnAvailable(tag, extraData, isConnectedToInternet);
        srl_main.setRefreshing(false);
    }

    @Override
    public void onError(String tag, Object extraData, int errorCode, VolleyError volleyError) {
        super.onError(tag, extraData, errorCode, volleyError);
        srl_main.setRefreshing(false);
        // Only a search_buddies error shows the error snackbar; other tags only stop the spinner.
        if ("search_buddies".equals(tag)) {
            VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, volleyError);
        }
    }
    //endregion

    //region "SwipeRefreshLayout.OnRefreshListener"
    @Override
    public void onRefresh() {
        refreshSearch();
        srl_main.setRefreshing(false);
    }
    //endregion "SwipeRefreshLayout.OnRefreshListener"

    //region "TextView.OnEditorActionListener"
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isHandled = false;

        // Handles the keyboard search action, or an Enter key when a key event is supplied; the
        // event can be null for keyboard actions.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            isHandled = true;
            refreshSearch();
        }
        // Returning true tells the editor the action was consumed.
        return isHandled;
    }

    private void refreshSearch() {
        query = ce_search.getText().toString();
        // An empty box sends no request and leaves the spinner unchanged.
        if (!TextUtils.isEmpty(query)) {
                MemberRequests.searchMembers(context, this, 0, query);
                // The spinner turned on here is turned off by whichever callback answers the
                // request.
                srl_main.setRefreshing(true);
        }
    }
    //endregion "TextView.OnEditorActionListener"

}
