/*
 * Abstract base for member lists that load in pages and refresh by swipe. Subclasses send the
 * requests in onLoadMore and, when overridden, onRefresh, and choose the empty-banner text.
 * Results tagged "get_members" arrive in the JSONArray onSuccess. A reply whose reference equals
 * NO_OFFSET is a first page, so it clears the list, the id map and the end flags; any other reply
 * is appended. An empty page marks the end. After that, scrolling to the last row shows one
 * "nothing more" snack instead of loading more.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.MemberModel;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.ui.adapters.MembersAdapter;
import com.tordabex.sandbox.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FragmentMemberList extends BaseFragment implements NetworkResponseInterface, SwipeRefreshLayout.OnRefreshListener {


    protected MembersAdapter adapter;
    protected AppCompatTextView tv_empty_banner;
    protected SearchView sv_search;
    protected SwipeRefreshLayout srl_refresh_layout;
    protected RecyclerView rv_items;
    protected LinearLayoutManager layoutManager;
    /**
     * Replies are matched with equals against this Integer, so any request whose reference equals
     * 0 is handled as a fresh first page.
     */
    protected Integer NO_OFFSET = 0;
    protected List<MemberModel> membersList = new ArrayList<>();
    /**
     * Keyed by the member id converted to a string. A repeated id replaces the map entry, while
     * membersList keeps both copies.
     */
    protected Map<String, MemberModel> memberMaps = new HashMap<>();
    private String empty_banner_text = "";
    protected boolean endOfListReached;
    /**
     * Ensures the "nothing more" snack appears once per arrival at the end. It is cleared by a
     * further load or by a first-page reply.
     */
    private boolean endOfListSnackShowed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_members;
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The first load starts here on every view creation. This class's onRefresh does nothing,
        // so a subclass must override it for anything to load.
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
        super.findViews(view);
        tv_empty_banner = (AppCompatTextView) view.findViewById(R.id.tv_empty_banner);
        sv_search = (SearchView) view.findViewById(R.id.sv_search);
        srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        layoutManager = new LinearLayoutManager(activity);
        rv_items.setLayoutManager(layoutManager);
        ViewsController.setRecyclerDivider(context, rv_items);
        // The adapter is built once and kept across view recreation, bound to this same
        // membersList instance. The list must therefore be changed in place (clear, addAll) and
        // never reassigned, or the adapter would keep showing the old one.
        if (adapter == null) {
            adapter = new MembersAdapter(activity, membersList);
            adapter.setHasStableIds(true);
        }
        rv_items.setAdapter(adapter);
        srl_refresh_layout.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    private void showEmptyListBanner() {
        ViewController.hideView(rv_items);
        ViewController.showView(tv_empty_banner);
        ViewController.setText(tv_empty_banner, empty_banner_text);
    }

    private void showList() {
        ViewController.showView(rv_items);
        ViewController.hideView(tv_empty_banner);
    }

    public void onRefresh() {

    }


    protected abstract void onLoadMore();

    protected void setEmptyBannerText(int resId) {
        empty_banner_text = getString(resId);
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
                // Checked only when the scroll state changes. For example, with 20 items and the
                // last visible position at 19, 19 >= 19 counts as the bottom. An empty adapter
                // never counts, so an empty list cannot trigger onLoadMore from here.
                if (!(totalItemCount == 0) && (lastVisibleItem >= totalItemCount - 1)) {
                    //End of list
                    if (endOfListReached) {
                        if (!endOfListSnackShowed) {
                            SnackUtils.showSnackToast(srl_refresh_layout, getString(R.string.str_nothing_more_to_show), true);
                            endOfListSnackShowed = true;
                        }
                    } else {
                        onLoadMore();
                        endOfListSnackShowed = false;
                    }
                }
            }
        });
    }

    protected void notifyAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String tag_json_obj, Object reference, JSONArray jsonArray) {
        if ("get_members".equals(tag_json_obj)) {
            srl_refresh_layout.setRefreshing(false);
            List<MemberModel> newItems = MemberParser.parseMembers(getActivity(), jsonArray);

            // Clearing happens before the new items are added, so a refresh replaces the list
            // rather than appending to stale rows.
            if (NO_OFFSET.equals(reference)) {
                memberMaps.clear();
                membersList.clear();
                endOfListReached = false;
                endOfListSnackShowed = false;
            }

            for (MemberModel addMemberModel : newItems) {
                memberMaps.put(StringUtil.convertIntToString(addMemberModel.getId()), addMemberModel);
            }

            //Deciding if the list has reached its end or not
            if (newItems.size() == 0) {
                endOfListReached = true;
            }

            membersList.addAll(newItems);
            notifyAdapter();
            // Chooses between the banner and the list after every page. An appended empty page
            // keeps the list visible as long as earlier items exist.
            if (membersList.isEmpty()) {
                showEmptyListBanner();
            } else {
                showList();
            }
        }
    }

    @Override
    public void onSuccess(String tag_json_obj, Object reference, JSONObject jsonObj) {
    }

    @Override
    public void onSuccess(String tag_json_obj, Object reference, String response) {
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isRefreshRequired) {
        super.initNoNetworkSequence(isRefreshRequired);
    }

    @Override
    public void onError(String tag_json_obj, Object reference, int errorType, VolleyError error) {
        VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
        srl_refresh_layout.setRefreshing(false);
        // An error shows the empty banner only when no items are loaded yet.
        if (membersList.isEmpty()) {
            // A failed load keeps any items already shown. Only an empty list switches to the
            // banner, using whatever text setEmptyBannerText last set.
            showEmptyListBanner();
        }
    }
}
