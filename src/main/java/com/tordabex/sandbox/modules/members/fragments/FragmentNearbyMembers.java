/*
 * Nearby-members tab of the shared member list. It restores the cached first page, fetches from
 * offset zero on refresh, appends pages on load-more, and caches each first page through
 * saveFirstPageResponse.
 */
package com.tordabex.sandbox.modules.members.fragments;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;

import org.json.JSONArray;

@SuppressWarnings("unused")
public class FragmentNearbyMembers extends FragmentMemberList {

    @Override
    protected void loadStoredResponse() {
        processGetMembers(membersPreferences.getNearbyMembersResponse(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setEmptyBannerText(R.string.str_no_member_nearby);
    }

    @Override
    public void onRefresh() {
        // Guests send no request, so a refresh by a guest fetches nothing.
        if (!baseActivity.isGuestUser()) {
            MemberRequests.getNearbyMembers(context, this, NO_OFFSET);
        }
    }

    @Override
    public void onLoadMore() {
        // The refreshing flag doubles as a busy flag. If a refresh or load is already running,
        // this returns; otherwise the flag is set before the request so a repeated load-more
        // cannot send a duplicate.
        synchronized (srl_refresh_layout) {
            if (srl_refresh_layout.isRefreshing()) return;
            srl_refresh_layout.setRefreshing(true);
        }
        // The offset is the number of members already listed. For example, with 20 shown, the next
        // page is requested from offset 20.
        MemberRequests.getNearbyMembers(activity, this, membersList.size());
        SnackUtils.showSnackToast(parentView, R.string.str_load_more, false);
    }

    @Override
    protected void saveFirstPageResponse(JSONArray response) {
        membersPreferences.saveNearbyMembersResponse(response);
    }
}
