/*
 * Abstract base for paged member lists that show a cached first page at once, then load more pages
 * as the user scrolls. Subclasses supply the cache through loadStoredResponse and
 * saveFirstPageResponse, and the requests through onRefresh and onLoadMore. Their get_members
 * responses return through onSuccess, whose response object tells a first page from a later one.
 * processGetMembers then replaces or extends the shared list, notes when a page came back empty,
 * and switches between the list and the empty banner.
 */
package com.tordabex.sandbox.modules.members.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.network.parsers.MemberParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.members.adapters.MembersAdapter;
import com.tordabex.sandbox.modules.members.storage.MembersPreferences;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FragmentMemberList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected SearchView sv_search;
    protected SwipeRefreshLayout srl_refresh_layout;
    protected RecyclerView rv_items;
    protected LinearLayoutManager layoutManager;
    protected LinearLayout tv_empty_banner;

    protected MembersAdapter adapter;
    protected MembersPreferences membersPreferences;

    /**
     * Offset marking a first-page request. onSuccess compares the response object against it with
     * Integer.equals, so only an Integer 0 counts, not a Long 0.
     */
    protected Integer NO_OFFSET = 0;
    protected List<MemberModel> membersList = new ArrayList<>();
    private String empty_banner_text = "";

    /**
     * Set when a page returns no items and cleared by each first page; while it is set, reaching
     * the bottom shows a one-time snack instead of loading.
     */
    protected boolean endOfListReached;
    /**
     * Limits the nothing-more snack to a single showing until the next load attempt or first page
     * resets it.
     */
    private boolean endOfListSnackShowed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_members;
    }

    @Override
    public void handleMessage(Message message) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        membersPreferences = MembersPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Cached data is shown before the refresh so the list has content while the request runs.
        // The base onRefresh does nothing, so a subclass must override it to fetch.
        loadStoredResponse();
        onRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewController.hideView(sv_search);
    }

    @Override
    protected void findViews(View view) {
        tv_empty_banner = (LinearLayout) view.findViewById(R.id.tv_empty_banner);
        sv_search = (SearchView) view.findViewById(R.id.sv_search);
        srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        layoutManager = new LinearLayoutManager(activity);
        rv_items.setLayoutManager(layoutManager);
        // The adapter is created once per fragment, so a rebuilt view reuses it and its list.
        // Stable ids are enabled before setAdapter because RecyclerView rejects that change once
        // the adapter has observers.
        if (adapter == null) {
            adapter = new MembersAdapter(activity, membersList);
            adapter.setHasStableIds(true);
        }
        rv_items.setAdapter(adapter);

        srl_refresh_layout.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red),
                resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    private void showEmptyListBanner() {
        ViewController.hideView(rv_items);
        ViewController.showView(tv_empty_banner);
    }

    private void showList() {
        ViewController.showView(rv_items);
        ViewController.hideView(tv_empty_banner);
    }

    protected void setEmptyBannerText(int res_id) {
        // Resolves the text at once with getString, so the fragment must be attached when this is
        // called.
        this.empty_banner_text = getString(res_id);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_refresh_layout.setOnRefreshListener(this);
        rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (totalItemCount != 0) {
                    if (lastVisibleItem >= totalItemCount - 1) {
                        if (endOfListReached) {
                            if (!endOfListSnackShowed) {
                                SnackUtils.showSnackToast(srl_refresh_layout, getString(R.string.str_nothing_more_to_show), true);
                                endOfListSnackShowed = true;
                            }
                        } else {
                            onLoadMore();
                            // Clearing the flag after starting a load lets the snack show again if
                            // that load turns out to be the last page.
                            endOfListSnackShowed = false;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    protected abstract void onLoadMore();

    protected void notifyAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    protected abstract void loadStoredResponse();

    protected abstract void saveFirstPageResponse(JSONArray jsonArray);

    /**
     * On a first page, the list and both end flags reset before adding; any page with zero items,
     * first or later, marks the end. For example, a first page of 20 followed by an empty page
     * leaves 20 rows with endOfListReached true, while an empty first page shows the banner.
     */
    protected void processGetMembers(JSONArray response, boolean isFirstCallFlag) {
        List<MemberModel> newItems = MemberParser.parseMembers(getActivity(), response);
        if (isFirstCallFlag) {
            membersList.clear();
            endOfListReached = false;
            endOfListSnackShowed = false;
        }
        int size = newItems.size();
        if (size == 0) {
            endOfListReached = true;
        }
        membersList.addAll(newItems);
        notifyAdapter();
        if (membersList.isEmpty()) {
            showEmptyListBanner();
        } else {
            showList();
        }
    }

    @Override
    public void onSuccess(String tag, Object response, JSONArray jsonArray) {
        if ("get_members".equals(tag)) {
            srl_refresh_layout.setRefreshing(false);
            // The response object carries the request's offset; a match with NO_OFFSET means this
            // page is cached and replaces the list.
            boolean isFirstCallFlag = NO_OFFSET.equals(response);
            if (isFirstCallFlag) {
                saveFirstPageResponse(jsonArray);
            }
            processGetMembers(jsonArray, isFirstCallFlag);
        }
    }

    @Override
    public void onSuccess(String tag, Object response, JSONObject jsonObject) {

    }

    @Override
    public void onSuccess(String tag, Object response, String string) {

    }

    @Override
    public void onError(String tag, Object response, int code, VolleyError error) {
        super.onError(tag, response, code, error);
        srl_refresh_layout.setRefreshing(false);
        // An error shows the empty banner only when no items are loaded yet.
        if (membersList.isEmpty()) {
            showEmptyListBanner();
        }
    }
}
