/*
 * Searches companies by the text in the search view; no results are cached, since
 * preloadLastKnownData and saveData are empty. On resume the widgets and search view are shown,
 * the grid is hidden and the fragment listens for query submits; on pause the grid and the search
 * view are hidden. Submitting a non-empty query runs requestData, which searches from offset 0,
 * and loadMoreData repeats the same query from the number of items already listed.
 */
package com.tordabex.sandbox.modules.companies.fragments;

import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.modules.companies.adapters.CompanyListAdapter;
import com.tordabex.sandbox.network.serverRequests.CompanyRequests;

import org.json.JSONArray;

public class FragmentSearchCompanyList extends CompaniesListBaseFragment implements SearchView.OnQueryTextListener, View.OnTouchListener {
    // region lifecycle callbacks
    @Override
    public void onResume() {
        super.onResume();
        ViewController.showView(widgets);
        ViewController.hideView(rl_grid);
        ViewController.showView(sv_search);
        sv_search.setOnQueryTextListener(this);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        sv_search.setOnTouchListener(this);
    }
    // region lifecycle callbacks

    // region abstract methods implementation

    @Override
    protected void preloadLastKnownData() {
    }

    @Override
    protected void saveData(JSONArray response) {
    }

    @Override
    protected void requestData() {
        // A missing search view or an empty query ends the refresh without sending any request.
        if (sv_search == null) {
            cancelRefreshing();
        } else {
            CharSequence query = sv_search.getQuery();
            if (TextUtils.isEmpty(query)) {
                cancelRefreshing();
            } else {
                CompanyRequests.searchCompany(context, this, "tag_get_items", query.toString(), 0);
            }
        }
    }

    @Override
    protected void loadMoreData() {
        if (sv_search != null) {
            CharSequence query = sv_search.getQuery();
            if (!TextUtils.isEmpty(query)) {
                // The offset is the number of items already shown, so with 20 listed the next page
                // starts at 20.
                CompanyRequests.searchCompany(context, this, "tag_get_more_items", query.toString(), getListedItemsCount());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ViewController.hideView(rl_grid);
        ViewController.hideView(sv_search);
    }
    // region abstract methods implementation

    // region callbacks
    @Override
    public boolean onQueryTextSubmit(String query) {
        boolean result = false;
        // An empty submit clears the adapter's data and returns false; a non-empty submit starts a
        // search and returns true.
        if (TextUtils.isEmpty(query)) {
            ((CompanyListAdapter) adapter).updateDataSet(null);
            adapter.notifyDataSetChanged();
        } else {
            requestData();
            result = true;
        }
        return result;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Returning true on every change means typing alone never searches; only a submit does.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch expands the search view; ACTION_UP is also passed on as a click, and returning
        // false lets the view's own touch handling continue.
        sv_search.setIconified(false);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return false;
    }
    // region callbacks
}
