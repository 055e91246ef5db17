/*
 * Builds the home screen list from a server-provided JSON menu. The request goes out from onCreate
 * and on every pull-to-refresh, and a successful TAG_GET_HOME_MENU response stops the refresh
 * spinner, is saved to HomeMenuPreferences and is rendered. onResume renders again from the saved
 * copy, so the list shows the last stored menu whether or not a new response has arrived.
 * Rendering parses the array into SandboxMenu objects and clears the shared homeMenu list in
 * place. It then refills the list with one view model per menu, chosen by getAdapterViewItem, and
 * hands it to the sticky-header adapter that findViews created.
 */
package com.tordabex.sandbox.modules.dashboard.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.dashboard.adapters.DashboardAdapter;
import com.tordabex.sandbox.modules.dashboard.viewModels.DashboardBannerCarouselViewModel;
import com.tordabex.sandbox.modules.dashboard.viewModels.DashboardBannerViewModel;
import com.tordabex.sandbox.modules.dashboard.viewModels.DashboardEmptyViewModel;
import com.tordabex.sandbox.modules.dashboard.viewModels.DashboardIconsMenuViewModel;
import com.tordabex.sandbox.modules.menus.home.requests.HomeMenuRequests;
import com.tordabex.sandbox.modules.menus.home.storage.HomeMenuPreferences;
import com.tordabex.sandbox.modules.menus.models.SandboxMenu;
import com.tordabex.sandbox.modules.menus.parsers.SandboxMenuParser;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.AppUtils;
import com.tordabex.sandbox.utils.CollectionUtils;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDashboard extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Type names matched against SandboxMenu.getTypeName() in getAdapterViewItem; any other name,
     * null included, becomes an empty item.
     */
    private static final String MENUTYPE_BANNER = "banner";
    private static final String MENUTYPE_BANNERCAROUSEL = "bannerCarousel";
    private static final String MENUTYPE_ICONS = "icons";
    /**
     * Request Tags
     */
    public static final String TAG_GET_HOME_MENU = "TAG_GET_HOME_MENU";
    /**
     * Beans granted at registration (the server's "bean_user_register"), shown once and then
     * cleared; null when there are none to show.
     */
    public static String registerBeans;

    private SwipeRefreshLayout srl_refresh_layout;
    private RecyclerView rv_items;
    /**
     * The same list instance is given to the adapter in findViews and to updateDataSet, and
     * processHomeMenuResponse clears and refills it rather than replacing it.
     */
    private final List<AbstractFlexibleItem> homeMenu = new ArrayList<>();
    private DashboardAdapter bannersAdapter;
    private HomeMenuPreferences homeMenuPreferences;
    /**
     * Running sum of the vertical deltas passed to onScrolled, in pixels: scrolling down 30 and
     * then up 10 leaves 20.
     */
    private int overallYScroll = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the first request is sent, since onSuccess saves into it and onResume
        // reads from it.
        homeMenuPreferences = HomeMenuPreferences.getInstance(activity);

        invokeAPIs();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_dashboard;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);

        bannersAdapter = new DashboardAdapter(activity, homeMenu);
        // Headers stay in the list even when they have no items below them, and are shown from the
        // first layout.
        bannersAdapter.setRemoveOrphanHeaders(false);
        bannersAdapter.setDisplayHeadersAtStartUp(true);

        // Returning true makes change animations rebind the existing holder instead of animating
        // between an old and a new one, so a rebind after notifyDataSetChanged updates rows in
        // place.
        rv_items.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });

        rv_items.setLayoutManager(new LinearLayoutManager(activity));
        rv_items.setAdapter(bannersAdapter);
        // The list's own size does not depend on its contents, so adapter changes skip
        // re-measuring the RecyclerView.
        rv_items.setHasFixedSize(true);

        // Called only after setAdapter, once the adapter is attached to rv_items; the icons row
        // checks for a parent with id sticky_header_container to tell whether it is shown as the
        // sticky header.
        bannersAdapter.enableStickyHeaders();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        srl_refresh_layout.setOnRefreshListener(this);
        rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive while scrolling down, so the sum grows toward the bottom of the
                // list.
                overallYScroll = overallYScroll + dy;
                updateActionBar();
            }
        });
    }

    private void updateActionBar() {
    }

    @Override
    public void onResume() {
        super.onResume();
        decideLoginBeans();
        decideGuestShowAlert();
        setTitle(R.string.title_index);
        // Renders from the saved JSON on every resume, so the list is filled even before, or
        // without, a fresh server response.
        processHomeMenuResponse(homeMenuPreferences.getHomeMenu());
        // A one-pixel vertical nudge: when the list can scroll, RecyclerView dispatches onScrolled
        // with that delta, which feeds overallYScroll and updateActionBar.
        rv_items.scrollBy(0, 1);
        updateActionBar();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void invokeAPIs() {
        // The fragment itself is the callback target; the result comes back through the JSONArray
        // onSuccess overload with this tag.
        HomeMenuRequests.getHomeMenu(activity, this,
                TAG_GET_HOME_MENU, AppUtils.getAppCanonicalVersionName());
    }

    private void refreshBannersAdapter() {
        // bannersAdapter is null until findViews has run.
        if (bannersAdapter != null) {
            bannersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if (TAG_GET_HOME_MENU.equals(tag)) {
            // Clears the spinner for both the initial load and a pull-to-refresh.
            srl_refresh_layout.setRefreshing(false);
            // Saved before rendering so the next onResume shows this same menu.
            homeMenuPreferences.saveHomeMenu(response);
            processHomeMenuResponse(response);
        }
    }

    private void processHomeMenuResponse(JSONArray response) {
        List<SandboxMenu> sandboxMenus = SandboxMenuParser.parseArray(response);
        homeMenu.clear();

        // When parsing yields no menus, homeMenu stays cleared and the adapter is only notified;
        // updateDataSet runs only for a non-empty menu.
        if (CollectionUtils.isEmpty(sandboxMenus)) {
            refreshBannersAdapter();
        } else {
            for (int i = 0; i < sandboxMenus.size(); i++) {
                SandboxMenu sandboxMenu = sandboxMenus.get(i);
                // Each menu's id is its index in the response, reassigned on every render.
                sandboxMenu.setId(i);
                AbstractFlexibleItem abstractFlexibleItem = getAdapterViewItem(sandboxMenu);
                // A banner with neither image nor title yields null and is dropped, so ids can
                // have gaps: three menus whose second is such a banner give items with ids 0 and
                // 2.
                if (abstractFlexibleItem != null) {
                    homeMenu.add(abstractFlexibleItem);
                }
            }

            bannersAdapter.updateDataSet(homeMenu);
            refreshBannersAdapter();
        }
    }

    public AbstractFlexibleItem getAdapterViewItem(SandboxMenu sandboxMenu) {
        AbstractFlexibleItem abstractFlexibleItem = null;
        // A null menu gives a null type name and falls through to the empty item.
        String menuTypeName = sandboxMenu != null ? sandboxMenu.getTypeName() : null;
        if (MENUTYPE_BANNERCAROUSEL.equals(menuTypeName)) {
            abstractFlexibleItem = new DashboardBannerCarouselViewModel(activity, sandboxMenu);
        } else if (MENUTYPE_ICONS.equals(menuTypeName)) {
            abstractFlexibleItem = new DashboardIconsMenuViewModel(activity, sandboxMenu);
        } else if (MENUTYPE_BANNER.equals(menuTypeName)) {
            // Empty strings count as missing here; the banner is kept if either field has text.
            if (!TextUtils.isEmpty(sandboxMenu.getSandboxMenuItem().getImage_url())
                    || !TextUtils.isEmpty(sandboxMenu.getSandboxMenuItem().getTitle())) {
                abstractFlexibleItem = new DashboardBannerViewModel(activity, sandboxMenu);
            }
        } else {
            abstractFlexibleItem = new DashboardEmptyViewModel(activity, sandboxMenu);
        }
        return abstractFlexibleItem;
    }

    /**
     * Only the JSONArray overload handles TAG_GET_HOME_MENU; this overload and the string one
     * ignore every response.
     */
    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {
    }

    @Override
    public void onRefresh() {
        // Repeats the initial request; the spinner started by the swipe is cleared in onSuccess.
        invokeAPIs();
    }

    @Override
    protected void enableViews() {
        super.enableViews();
    }
}
