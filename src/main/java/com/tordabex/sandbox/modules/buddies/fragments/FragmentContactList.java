/*
 * Shows the current user's friend list and a badge with the number of friend requests not yet
 * reviewed. Each resume sends two server requests, one for buddies and one for pending requests,
 * and their replies return through the onSuccess and onError callbacks, told apart by request tag.
 * A buddies reply is saved raw to preferences, parsed, sorted by pinyin, stored in the session and
 * filtered into visibleBuddies, the list the adapter shows. A requests reply is checked against
 * the reviewed-request store so only unseen requests raise the badge, and tapping the request row
 * marks the current requests as reviewed.
 */
package com.tordabex.sandbox.modules.buddies.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.utils.PingYinUtil;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buddies.adapters.ContactsAdapter;
import com.tordabex.sandbox.modules.buddies.storage.BuddiesPreferences;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentContactList extends BaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
{

    /**
     * Per-user preference store, created in onCreate for the session's username; every raw buddies
     * reply is written to it before parsing.
     */
    protected BuddiesPreferences buddiesPreferences;

    protected View cl_main_contact_list;
    protected View buv_contact_request;
    protected TextView tv_invitations_count;
    protected SwipeRefreshLayout srl_main;

    protected RecyclerView rv_contact_list;
    protected ContactsAdapter contactsAdapter;
    protected LinearLayoutManager layoutManager;
    protected FloatingActionButton fab_add;

    /**
     * Full friend list from the last reply or the session cache. visibleBuddies is derived from it
     * by refreshVisibleData and is the same list instance handed to the adapter, so it is cleared
     * and refilled in place, never reassigned.
     */
    protected List<MemberModel> buddies = new ArrayList<>();
    protected List<MemberModel> visibleBuddies = new ArrayList<>();

    /**
     * Name filter used by refreshVisibleData; while it is null every buddy passes the filter.
     */
    protected String queryString = null;

    /**
     * Latest parsed pending requests; replaced on each requests reply and written to the reviewed
     * store when the request row is tapped.
     */
    private List<MemberRequestModel> requests = new ArrayList<>();

    /**
     * Returns null, so makeFragment gives the fragment no arguments.
     */
    public static Bundle makeArguments() {
        return null;
    }

    public static FragmentContactList makeFragment() {
        final FragmentContactList fragment = new FragmentContactList();
        Bundle args = makeArguments();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping the preferences by username keeps each account's cached contact list separate.
        buddiesPreferences = BuddiesPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override
    protected void findViews(View parentView) {
        cl_main_contact_list = parentView.findViewById(R.id.cl_main_contact_list);
        buv_contact_request = parentView.findViewById(R.id.buv_contact_request);
        ViewController.showView(buv_contact_request);
        srl_main = (SwipeRefreshLayout) parentView.findViewById(R.id.srl_refresh_layout);

        rv_contact_list = (RecyclerView) parentView.findViewById(R.id.rv_contact_list);
        // The adapter holds visibleBuddies itself, so later changes only appear after
        // refreshVisibleData fills that list and refreshAdapter notifies.
        contactsAdapter = new ContactsAdapter(baseActivity, visibleBuddies);
        rv_contact_list.setAdapter(contactsAdapter);
        layoutManager = new LinearLayoutManager(baseActivity);
        rv_contact_list.setLayoutManager(layoutManager);
        tv_invitations_count = (TextView) parentView.findViewById(R.id.tv_invitations_count);

        fab_add = (FloatingActionButton) parentView.findViewById(R.id.fab_add);
        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    /**
     * Runs on every resume. It starts both network calls and passes null to updateMessageCount,
     * which gives a count of 0 and hides the badge until the requests reply recounts it.
     */
    protected void refreshListContent() {

        requestBuddies();
        setTitle(R.string.str_my_friends_feeds);
        ViewController.showView(buv_contact_request);
          checkFriendsRequests();

        updateMessageCount(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshListContent();
    }

    /**
     * Requests the pending friend requests from the server
     */
    private void checkFriendsRequests() {

        MemberRequests.getBuddyRequests(context, this);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_main.setOnRefreshListener(this);
        fab_add.setOnClickListener(this);
        buv_contact_request.setOnClickListener(this);
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 13401 rebuilds the list from the session's friends with no network call, and
        // 13501 fetches pending requests again; other codes are ignored.
        switch (msg.what) {
            case 13401:
                refreshFriendList(CurrentSession.getFriends());
                break;

            case 13501:
                checkFriendsRequests();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The tracing enter and exit calls bracket the click handling and must stay paired.
        NBSEventTraceEngine.onClickEventEnter(v, FragmentContactList.this);
        switch (v.getId()) {

            case R.id.fab_add:
                DetailActivityNoCollapsing.openWithFragment(context, FragmentContactSearch.class.getName(), null, true);
                break;

            case R.id.buv_contact_request:
                // We've viewed the latest requests so we save them
                reviewedContactsRequestDB.insertInvitationsIds(requests);

                DetailActivityNoCollapsing.openWithFragment(activity, FragmentContactRequests.class.getName(), FragmentContactRequests.makeArguments(), true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    //region "SwipeRefreshLayout.OnRefreshListener"
    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats both calls but does not reset the title or badge; the spinner is
        // stopped by refreshFriendList or by onError.
        requestBuddies();

        checkFriendsRequests();
    }
    //endregion "SwipeRefreshLayout.OnRefreshListener"

    protected void refreshAdapter() {
        // The notify is skipped while the fragment is not visible; the lists are still updated, so
        // a later visible refresh shows the current data.
        if (contactsAdapter != null) {
            if (isVisible()) {
                contactsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fallback after a failed buddies request. It loads the session cache unsorted, because the
     * pinyin sort only runs in refreshFriendList.
     */
    protected void populateBuddiesFromDBList() {
        buddies.clear();
        buddies.addAll(CurrentSession.getMembersFromTheCache());
    }

    protected void requestBuddies() {
        MemberRequests.getBuddies(activity, this);
    }

    /**
     * A buddy is kept when no query is set or its name matches the query, and dropped when its
     * profile jid equals the service jid from InstanceModel. Synchronized so two rebuilds cannot
     * interleave their clear and add steps.
     */
    public synchronized void refreshVisibleData() {
        visibleBuddies.clear();
        for (MemberModel buddy : buddies) {
            if (queryString == null || StringUtil.isValidString(queryString, buddy.getName())) {
                if (!InstanceModel.getServiceXmppJid().equals(buddy.getProfile().getJid())) {
                    visibleBuddies.add(buddy);
                }
            }
        }
    }

    protected void refreshFriendList(Collection<MemberModel> members) {
        // Does nothing until findViews has set srl_main, so a reply that arrives before the view
        // exists is not applied.
        if (buddies != null && srl_main != null) {
            srl_main.setRefreshing(false);
            buddies.clear();
            // A null or empty collection leaves the list empty instead of failing.
            if (members != null && members.size() > 0) {
                buddies.addAll(members);
            }

            // Sort the contacts by the pinyin of their names
            Collections.sort(buddies, new Comparator<MemberModel>() {
                @Override
                public int compare(MemberModel lhs, MemberModel rhs) {
                    // Names are compared by their pinyin, ignoring case, so names in Chinese
                    // characters sort by their romanized spelling together with Latin names.
                    return PingYinUtil.getPingYin(lhs.getName())
                            .compareToIgnoreCase(PingYinUtil.getPingYin(rhs.getName()));
                }
            });
            //save buddies in the local database
            CurrentSession.saveFriends(members);

            // Filtering runs after the sort, so the visible list keeps the pinyin order.
            refreshVisibleData();
            refreshAdapter();
        }
    }

    protected void processGetBuddiesResponse(JSONArray response) {
        refreshFriendList(MemberParser.parseMembers(activity, response));
    }

    //region Volley
    @Override
    public void onSuccess(String reqTAG, Object extraData, JSONArray jsonArrayResponse) {
        // The raw array is saved before parsing, so the preference copy exists even when parsing
        // yields no members.
        if ("get_buddies".equals(reqTAG)) {
            //save data in preferences
            buddiesPreferences.saveContactListResponse(jsonArrayResponse);
            processGetBuddiesResponse(jsonArrayResponse);
        } else if ("get_buddy_requests".equals(reqTAG)) {
            // The new list replaces the old one completely, and the badge is recounted from it.
            requests = MemberParser.parseNewRequests(context, jsonArrayResponse);
            updateMessageCount(requests);
        }
    }

    protected void updateMessageCount(List<MemberRequestModel> requests) {
        // Example: three requests, one of whose user ids is already in the reviewed store, give 2,
        // which is shown on the badge; 0 or less hides it.
        int pendingCount = requests == null ? 0 : processNewRequests(requests);
        if (pendingCount <= 0) {
            ViewController.hideView(tv_invitations_count);
        } else {
            ViewController.showView(tv_invitations_count);
            ViewController.setText(tv_invitations_count, String.valueOf(pendingCount));
        }
    }

    /**
     * Counts the requests whose user id is not yet in the reviewed store.
     */
    private int processNewRequests(List<MemberRequestModel> requests) {
        int result = 0;
        if (requests == null) {
            result = 0;
        } else {
            for (MemberRequestModel request : requests) {
                if (!reviewedContactsRequestDB.exist(request.getUser_id())) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * Only JSONArray replies are acted on; object and string replies are ignored.
     */
    @Override
    public void onSuccess(String reqTAG, Object extraData, JSONObject response) {

    }

    @Override
    public void onSuccess(String reqTAG, Object extraData, String response) {

    }

    @Override
    public void onError(String tag, Object extraData, int errorCode, VolleyError volleyError) {
        super.onError(tag, extraData, errorCode, volleyError);
        // Only a failed buddies request falls back to the cache; a failed requests call leaves the
        // badge as it was.
        if ("get_buddies".equals(tag)) {
            populateBuddiesFromDBList();
            refreshVisibleData();
            refreshAdapter();
            srl_main.setRefreshing(false);
        }
    }
    //endregion
}
