/*
 * Visitor-members tab of the shared member list. It restores the cached first page, fetches from
 * offset zero on refresh when the user is not a guest, appends pages on load-more, and caches the
 * first page.
 */
package com.tordabex.sandbox.modules.members.fragments;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;

import org.json.JSONArray;

public class FragmentVisitorMembers extends FragmentMemberList {

    @Override
    protected void loadStoredResponse() {
        processGetMembers(membersPreferences.getVisitorMembersResponse(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setEmptyBannerText(R.string.str_no_visitors);
    }

    @Override
    public void onRefresh() {
        // Guests send no refresh request for visitors.
        if (!baseActivity.isGuestUser()) {
            MemberRequests.getVisitorMembers(context, this, NO_OFFSET);
        }
    }

    @Override
    public void onLoadMore() {
        synchronized (srl_refresh_layout) {
            // The busy check and setting the flag happen together under the lock, so two
            // load-mores cannot both pass the check.
            if (srl_refresh_layout.isRefreshing()) return;
            srl_refresh_layout.setRefreshing(true);
        }
        // The offset is the count already listed, for example 30 listed members give offset 30.
        MemberRequests.getVisitorMembers(activity, this, membersList.size());
        SnackUtils.showSnackToast(parentView, R.string.str_load_more, false);
    }

    @Override
    protected void saveFirstPageResponse(JSONArray response) {
        // Overwrites the previously cached first page of visitors.
        membersPreferences.saveVisitorMembersResponse(response);
    }

}
