/*
 * Recommended-members tab of the shared member list. It restores its cached first page, fetches
 * from offset zero on refresh, appends further pages on load-more, and caches the first page in
 * the members preferences.
 */
package com.tordabex.sandbox.modules.members.fragments;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.ui.activities.DetailActivity;

import org.json.JSONArray;

@SuppressWarnings("unused")
public class FragmentRecommendedMembers extends FragmentMemberList {

    @Override
    protected void loadStoredResponse() {
        processGetMembers(membersPreferences.getRecommendedMemberListResponse(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title only when shown inside DetailActivity. Inside the directory pager, the
        // directory sets the title itself.
        if (activity instanceof DetailActivity) {
            setTitle(R.string.str_recommended);
        }
        setEmptyBannerText(R.string.str_no_recommended_members);
    }

    @Override
    public void onRefresh() {
        // Unlike the nearby and visitor tabs, there is no guest check here. This matches the
        // directory, which lets guests view tab 0.
        MemberRequests.getRecommendedMembers(context, this, NO_OFFSET);
    }

    @Override
    public void onLoadMore() {
        // The refreshing flag acts as a busy flag: an existing load returns early, otherwise the
        // flag is set before the request.
        synchronized (srl_refresh_layout) {
            if (srl_refresh_layout.isRefreshing()) return;
            srl_refresh_layout.setRefreshing(true);
        }
        // The offset equals the current list size, so 40 listed members request the page starting
        // at 40.
        MemberRequests.getRecommendedMembers(activity, this, membersList.size());
        SnackUtils.showSnackToast(parentView, R.string.str_load_more, false);
    }

    @Override
    protected void saveFirstPageResponse(JSONArray response) {
        membersPreferences.saveRecommendedMemberListResponse(response);
    }
}
