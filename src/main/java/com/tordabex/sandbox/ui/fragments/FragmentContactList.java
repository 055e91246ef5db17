/*
 * Shows the user's contacts as a sorted, filterable list, with a badge counting buddy requests not
 * yet reviewed. When isContactList is true, onResume requests buddies and buddy requests. Buddy
 * results are sorted by pinyin, saved to the session, filtered by queryString into visibleBuddies
 * and pushed to the adapter; request results set the badge. A failed buddy load falls back to the
 * session cache. buddies holds the full set, visibleBuddies the filtered subset the adapter was
 * built on, and requets the last fetched requests, which are marked reviewed when the request
 * banner is tapped.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.utils.PingYinUtil;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.ui.adapters.ContactsAdapter;
import com.tordabex.sandbox.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentContactList extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, NetworkResponseInterface {

    // Views
    protected View cl_main_contact_list, buv_contact_request;
    protected SwipeRefreshLayout srl_main;
    protected RecyclerView rv_contact_list;
    protected AppCompatTextView tv_invitations_count;
    protected FloatingActionButton fab_add;

    // Data
    protected ContactsAdapter contactsAdapter;
    /**
     * Full, unfiltered contact set, refilled in place by refreshFriendList and
     * populateBuddiesFromDBList.
     */
    protected List<MemberModel> buddies = new ArrayList<>();
    // Apply search method. The visible data should be stored in a separate list.
    protected List<MemberModel> visibleBuddies = new ArrayList<>();
    /**
     * Filter handed to StringUtil.isValidString for each name; starts as null.
     */
    protected String queryString = null;
    /**
     * When false, onResume does no loading, title or badge work beyond the base class.
     */
    protected boolean isContactList = true;

    protected LinearLayoutManager layoutManager;
    /**
     * Last fetched buddy requests; it starts empty, so tapping the banner before any answer
     * arrives records no ids.
     */
    private List<MemberRequestModel> requets = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        cl_main_contact_list = view.findViewById(R.id.cl_main_contact_list);
        buv_contact_request = view.findViewById(R.id.buv_contact_request);

        ViewController.showView(buv_contact_request);

        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        rv_contact_list = (RecyclerView) view.findViewById(R.id.rv_contact_list);
        // The adapter receives visibleBuddies itself; filtering later clears and refills that same
        // list object, never assigning a new one, and then notifies the adapter.
        contactsAdapter = new ContactsAdapter(baseActivity, visibleBuddies);
        rv_contact_list.setAdapter(contactsAdapter);
        // For RecyclerView, setting a LayoutManager is necessary
        layoutManager = new LinearLayoutManager(baseActivity);
        rv_contact_list.setLayoutManager(layoutManager);

        tv_invitations_count = (AppCompatTextView) view.findViewById(R.id.tv_invitations_count);
        fab_add = (FloatingActionButton) view.findViewById(R.id.fab_add);

        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red),
                resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isContactList) {
            requestBuddies();
            setTitle(R.string.title_contacts);
            ViewController.showView(buv_contact_request);
            checkFriendsRequests();
            // The badge is first reset to hidden with a null list; a count shows again only when
            // the requests answer reaches onSuccess.
            updateMessageCount(null);
        }
    }

    /**
     * Initiate a request, to fetch buddy requests.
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
        switch (msg.what) {
            // Friend list changed
            case 13401:
                // Rebuilds the list from the session's saved friends without any network request.
                refreshFriendList(CurrentSession.getFriends());
                break;
            // Buddy requests changed
            case 13501:
                // Fetches the requests again so the badge count is recomputed.
                checkFriendsRequests();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_add:
                NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context,
                        FragmentType.SEARCH_CONTACTS, null);
                break;
            // The cast needs the host to be a NewMainActivity. Every request now held in requets
            // is recorded as reviewed, so processNewRequets stops counting those users on later
            // badge updates.
            case R.id.buv_contact_request:
                ((NewMainActivity) activity).resetFriendRequestCount();
                reviewedContactsRequestDB.insertInvitationsIds(requets);
                NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context, FragmentType
                        .CONTACT_REQUESTS, null);

                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats both requests; the spinner is stopped in refreshFriendList or in
        // the buddies error path, not when the requests answer arrives.
        requestBuddies();
        checkFriendsRequests();
    }

    /**
     * Call notifyDataSetChanged() method of contacts-adapter, during the visibility of this fragment.
     */
    protected void refreshAdapter() {
        // Only the notification is skipped while the fragment is not visible; the lists themselves
        // are still updated.
        if (contactsAdapter != null && isVisible()) {
            contactsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Populate the buddies list from the data cached in the current session.
     *
     * @see CurrentSession
     */
    protected void populateBuddiesFromDBList() {
        // Replaces buddies with the session cache but leaves visibleBuddies untouched, so callers
        // must run refreshVisibleData and refreshAdapter afterwards, as onError does.
        buddies.clear();
        buddies.addAll(CurrentSession.getMembersFromTheCache());
    }

    /**
     * Invoke this method to send a request, in order to fetch all buddies.
     */
    protected void requestBuddies() {
        MemberRequests.getBuddies(activity, this);
    }

    /**
     * Refresh model all visible data, based on filter query.
     */
    public synchronized void refreshVisibleData() {
        // Synchronized, so two calls of this method cannot interleave their clear and add steps.
        // It keeps each buddy whose name StringUtil.isValidString accepts for queryString, in the
        // existing order of buddies.
        visibleBuddies.clear();
        for (MemberModel memberModel : buddies) {
            if (StringUtil.isValidString(queryString, memberModel.getName())) {
                visibleBuddies.add(memberModel);
            }
        }
    }

    /**
     * Refresh friend list of displayed data (saved locally)
     *
     * @param memberModels
     */
    protected void refreshFriendList(Collection<MemberModel> memberModels) {
        // Does nothing before findViews has set srl_main.
        if (buddies == null || srl_main == null) {
            return;
        }

        srl_main.setRefreshing(false);
        // Add new data to the buddies list.
        buddies.clear();
        // A null or empty input leaves buddies empty, and that empty list still goes through
        // sorting, caching and filtering.
        if (memberModels != null && memberModels.size() > 0) {
            buddies.addAll(memberModels);
        }
        // Apply sorting for the contacts.
        Collections.sort(buddies, new Comparator<MemberModel>() {
            @Override
            public int compare(MemberModel lhs, MemberModel rhs) {
                // Order follows the pinyin strings from PingYinUtil compared case-insensitively,
                // not the raw names.
                return PingYinUtil.getPingYin(lhs.getName()).compareToIgnoreCase(
                        PingYinUtil.getPingYin(rhs.getName()));
            }
        });

        // Update the buddies cached object.
        CurrentSession.saveFriends(memberModels);

        // Apply search filter.
        refreshVisibleData();

        // Refresh UI.
        refreshAdapter();
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if ("get_buddies".equals(tag)) {
            refreshFriendList(MemberParser.parseMembers(getActivity(), response));
        } else if ("get_buddy_requests".equals(tag)) {
            // Kept in the field so that a banner tap can mark exactly these requests as reviewed.
            requets = MemberParser.parseNewRequests(context, response);
            updateMessageCount(requets);
        }
    }

    protected void updateMessageCount(List<MemberRequestModel> requests) {
        // Counts only requests whose user id is absent from reviewedContactsRequestDB, and a null
        // list counts 0; afterwards the host activity updates its own count, which also requires a
        // NewMainActivity host.
        int count = requests == null ? 0 : processNewRequets(requests);

        if (count <= 0) {
            ViewController.hideView(tv_invitations_count);
        } else {
            ViewController.showView(tv_invitations_count);
            ViewController.setText(tv_invitations_count, String.valueOf(count));
        }
        ((NewMainActivity) activity).updateMessageCount();
    }

    private int processNewRequets(List<MemberRequestModel> requests) {
        if (requests == null) {
            return 0;
        } else {
            int count = 0;
            for (MemberRequestModel model : requests) {
                // Example: three requests, one of whose user ids already exists in the reviewed
                // store, give a badge of 2.
                if (!reviewedContactsRequestDB.exist(model.getUser_id())) {
                    count++;
                }
            }

            return count;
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
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        // Only a failed buddy load falls back to cached data; a failed requests load leaves the
        // badge as it was.
        if ("get_buddies".equals(tag)) {
            // Fall back to the locally cached data.
            populateBuddiesFromDBList();
            refreshVisibleData();
            refreshAdapter();
            // The spinner is stopped here because refreshFriendList, which normally stops it, is
            // not reached on this path.
            srl_main.setRefreshing(false);
            VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
        } else if ("get_buddy_requests".equals(tag)) {
            // Log the error and show it in a snackbar.
            VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
        }
    }
}
