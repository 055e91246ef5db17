/*
 * Search tab of the shared member list. It has no cache, and each search is a server request built
 * from the text in sv_search. A search is sent on submit, on pull-to-refresh with a non-empty
 * query, and on load-more, which uses the current list size as offset. onResume shows the search
 * view and attaches the query listener. setListeners adds a touch listener that expands the field.
 */
package com.tordabex.sandbox.modules.members.fragments;

import android.annotation.SuppressLint;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;

import org.json.JSONArray;

@SuppressWarnings("unused")
public class FragmentSearchMember extends FragmentMemberList implements
        SearchView.OnQueryTextListener, View.OnTouchListener {

    @Override
    protected void loadStoredResponse() {

    }

    @Override
    public void onResume() {
        super.onResume();
        setEmptyBannerText(R.string.str_no_member_search);
        // The search view is shown only on this tab of the shared list layout.
        ViewController.showView(sv_search);
        sv_search.setOnQueryTextListener(this);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        sv_search.setOnTouchListener(this);
    }

    @Override
    public void onRefresh() {
        if (!baseActivity.isGuestUser()) {
            // With no view or an empty query, no request is sent that would end the refresh, so
            // the spinner is cleared here directly.
            if (sv_search == null) {
                srl_refresh_layout.setRefreshing(false);
            } else {
                String query = sv_search.getQuery().toString();
                if (TextUtils.isEmpty(query)) {
                    srl_refresh_layout.setRefreshing(false);
                } else {
                    searchMembers(query);
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        synchronized (srl_refresh_layout) {
            // The busy flag is set before the query is checked. With an empty query, no request is
            // sent and the flag is cleared below.
            if (srl_refresh_layout.isRefreshing()) return;
            srl_refresh_layout.setRefreshing(true);
        }
        if (sv_search != null) {
            String query = sv_search.getQuery().toString();
            if (!TextUtils.isEmpty(query)) {
                // Example: with query "ann" and 15 results listed, the next page is asked for from
                // offset 15.
                searchMembers(query, membersList.size());
                SnackUtils.showSnackToast(parentView, R.string.str_load_more, false);
                return;
            }
        }
        srl_refresh_layout.setRefreshing(false);
    }

    @Override
    protected void saveFirstPageResponse(JSONArray response) {
        // do nothing here
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (TextUtils.isEmpty(query)) {
            // Submitting an empty query clears the results. Returning false lets the SearchView
            // run its default submit handling.
            membersList.clear();
            notifyAdapter();
            return false;
        } else {
            return searchMembers(query);
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning true marks each change as handled, so typing alone never sends a search; only
        // submit does.
        return true;
    }

    protected boolean searchMembers(String query) {
        // A new query always starts at the first page.
        return searchMembers(query, NO_OFFSET);
    }

    protected boolean searchMembers(String query, Integer offset) {
        // Returns false and sends nothing for an empty query. A true result means a request was
        // sent.
        if (TextUtils.isEmpty(query)) {
            return false;
        } else {
            MemberRequests.searchMembers(context, this, offset,
                    query);
            return true;
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch expands the search field, not only a tap on its icon.
        sv_search.setIconified(false);
        // Calls performClick on release so accessibility services see a click. Returning false
        // still lets the view handle the touch normally.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return false;
    }
}
