/*
 * Shows nearby members on the shared member-list fragment. A refresh asks for the first page
 * unless the user is a guest. Loading more is skipped while a refresh is running, and otherwise
 * requests the page starting at the current member count.
 */
package com.tordabex.sandbox.ui.fragments;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;

public class FragmentNearbyMembers extends FragmentMemberList {

    @Override
    public void onResume() {
        super.onResume();
        setEmptyBannerText(R.string.str_no_member_nearby);
    }

    @Override
    public void onRefresh() {
        if(! baseActivity.isGuestUser())
            MemberRequests.getNearbyMembers(context, this, NO_OFFSET);
    }

    @Override
    public void onLoadMore() {
        // The refresh indicator doubles as an in-flight flag, so overlapping page requests are
        // refused.
        synchronized (srl_refresh_layout) {
            if (srl_refresh_layout.isRefreshing())
                return;

            srl_refresh_layout.setRefreshing(true);
        }

        MemberRequests.getNearbyMembers(activity, this, membersList.size());
        SnackUtils.showSnackToast(parentView, R.string.str_load_more, false);
    }
}
