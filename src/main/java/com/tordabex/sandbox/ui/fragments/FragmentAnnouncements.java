/*
 * Lists announcements with swipe-to-refresh and loads one page at a time at the bottom of the
 * list. onResume first shows the copy cached in preferences, then asks for the first page with
 * offset -1; scrolling to the last row asks for the next page, using the current item count as the
 * offset. In onSuccess, a first-page reply replaces both the list and the cache, every reply
 * appends its items, and an empty page marks the end, after which further scrolling only shows a
 * single snack.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.AnnouncementModel;
import com.caltevan.network.parsers.AnnouncmentParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.AnnouncementsRequests;
import com.tordabex.sandbox.ui.adapters.AnnouncementsAdapter;
import com.tordabex.sandbox.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentAnnouncements extends BaseFragment implements NetworkResponseInterface, SwipeRefreshLayout.OnRefreshListener
{

    private SwipeRefreshLayout srl_refresh_layout;
    private RecyclerView rv_items;
    private AppCompatTextView tv_empty_banner;
    private LinearLayoutManager layoutManager;
    /**
     * Final and shared with the adapter, so every update happens in place.
     */
    private final List<AnnouncementModel> items = new ArrayList<>();
    private AnnouncementsAdapter announcementAdapter;
    /**
     * Keeps the "nothing more to show" snack to one showing; it is reset after each load request
     * and each first-page reply.
     */
    private boolean endOfListSnackShowed = false;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_dashboard;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        items.clear();
        // Cached items show right away while the fresh first page is fetched; that reply later
        // clears and replaces them.
        items.addAll(sandboxPreferences.getAnnouncements());
        announcementAdapter.notifyDataSetChanged();
        onRefresh();
    }

    @Override
    public void handleMessage(Message msg)
    {

    }


    @Override
    protected void findViews(View view)
    {
        super.findViews(view);
        tv_empty_banner = view.findViewById(R.id.tv_empty_banner);
        srl_refresh_layout = view.findViewById(R.id.srl_refresh_layout);
        rv_items = view.findViewById(R.id.rv_items);
        layoutManager = new LinearLayoutManager(activity);
        rv_items.setLayoutManager(layoutManager);

        // The adapter and its items survive view recreation. Stable ids are set before the adapter
        // is attached, because RecyclerView refuses the change once observers are registered.
        if (announcementAdapter == null)
        {
            announcementAdapter = new AnnouncementsAdapter(activity, items);
            announcementAdapter.setHasStableIds(true);
        }
        rv_items.setAdapter(announcementAdapter);

        ViewsController.setRecyclerDivider(context, rv_items);
        srl_refresh_layout.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    @Override
    protected void setListeners()
    {
        super.setListeners();
        srl_refresh_layout.setOnRefreshListener(this);

        rv_items.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                // Runs on each scroll state change. When the last visible position reaches the
                // final index, e.g. position 19 of 20 items, either the end snack is shown or
                // onLoadMore asks for items from offset 20. A list of exactly 3 items skips this
                // check.
                int totalItemCount = layoutManager.getItemCount();
                int lastItemFoundAt = layoutManager.findLastVisibleItemPosition();

                if (totalItemCount != 3)
                {
                    if ((lastItemFoundAt) >= totalItemCount - 1)
                    {
                        if (endOfListReached)
                        {
                            if (!endOfListSnackShowed)
                            {
                                SnackUtils.showSnackToast(srl_refresh_layout, getString(R.string.str_nothing_more_to_show), true);
                                endOfListSnackShowed = true;
                            }
                            return;
                        }

                        onLoadMore();

                        endOfListSnackShowed = false;
                    }

                }
            }
        });

    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRefresh()
    {
        setTitle(R.string.str_notification);
        // Offset -1 marks the first page; onSuccess recognizes it in the object passed back and
        // treats the reply as a full reload.
        AnnouncementsRequests.getAnnouncements(activity, this, -1);
    }


    /**
     * Set when a page comes back empty and cleared by any first-page reply.
     */
    private boolean endOfListReached;

    public void onLoadMore()
    {
        // The refreshing state doubles as a busy flag. Checking and setting it inside one lock
        // means no second load starts while the spinner is already showing.
        synchronized (srl_refresh_layout)
        {
            if (srl_refresh_layout.isRefreshing())
                return;
            srl_refresh_layout.setRefreshing(true);
        }
        AnnouncementsRequests.getAnnouncements(activity, this, items.size());
        SnackUtils.showSnackToast(parentView, R.string.str_load_more, false);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response)
    {
        if ("get_announcements".equals(tag))
        {
            srl_refresh_layout.setRefreshing(false);
            // This local list shadows the field, so the field is reached through this.items below.
            final List<AnnouncementModel> items = AnnouncmentParser.parseAnnouncements(response);

            if (Integer.valueOf(-1).equals(object))
            {
                // Only first-page replies are written to preferences, so the cache shown on resume
                // holds that page alone.
                sandboxPreferences.saveAnnouncements(response);
                endOfListReached = false;
                endOfListSnackShowed = false;
                this.items.clear();
            }

            // An empty page ends paging, even when it is the first page; the banner then appears
            // if no items remain.
            if (items.size() == 0)
                endOfListReached = true;

            this.items.addAll(items);
            announcementAdapter.notifyDataSetChanged();

            if (this.items.isEmpty())
                showEmptyListBanner();
            else
                showList();

        }
    }

    private void showEmptyListBanner()
    {
        ViewController.hideView(rv_items);
        ViewController.showView(tv_empty_banner);
    }

    private void showList()
    {
        ViewController.showView(rv_items);
        ViewController.hideView(tv_empty_banner);
    }


    @Override
    public void onSuccess(String tag, Object object, JSONObject response)
    {

    }


    @Override
    public void onSuccess(String tag, Object object, String response)
    {

    }


    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet)
    {
        super.initNoNetworkSequence(isConnectedToInternet);
    }


    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error)
    {
        // Shows the error, stops the spinner and switches to the empty banner, hiding the list
        // whatever it holds.
        VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
        srl_refresh_layout.setRefreshing(false);
        showEmptyListBanner();
    }
}
