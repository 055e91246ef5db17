/*
 * Runs a building search screen: a bar of filter-group headers above a ViewFlipper whose child 0
 * is the list page and child 1 is the map page. Filter groups come from the request tagged
 * get_filters and are cached, then drawn as headers. Opening a header fills a dropdown with radio
 * and tag rows, and any change there calls requestData. requestData sends a community search built
 * from the saved location, city, query text, filters and optional building ids. The parsed result
 * can be smart-sorted and is pushed to whichever page is displayed. Search broadcasts from the
 * host activity set the query and city, and cached responses are shown before live ones arrive.
 */
package com.tordabex.sandbox.modules.buildings.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.CityModel;
import com.caltevan.network.parsers.LocationsParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.SandboxSharedPreferences;
import com.tordabex.sandbox.modules.buildings.OnFilterChangedListener;
import com.tordabex.sandbox.modules.buildings.adapters.FilterListAdapter;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilter;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilterGroup;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilterItem;
import com.tordabex.sandbox.modules.buildings.parsers.CommunitiesFilterGroupParser;
import com.tordabex.sandbox.modules.buildings.requests.GetCommunitiesFilterRequest;
import com.tordabex.sandbox.modules.buildings.storage.BuildingsPreferences;
import com.tordabex.sandbox.modules.buildings.viewModels.RadioFilterViewModel;
import com.tordabex.sandbox.modules.buildings.viewModels.TagFilterViewModel;
import com.tordabex.sandbox.modules.buildings.views.ExpandableFilter;
import com.tordabex.sandbox.modules.buildings.widget.BuildingDistantsSort;
import com.tordabex.sandbox.modules.location.storage.CitiesPreferences;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.network.serverRequests.LocationsRequests;
import com.tordabex.sandbox.ui.activities.MenuActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import eu.davidea.flexibleadapter.common.DividerItemDecoration;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentBuildingsHome extends BaseFragment implements OnFilterChangedListener, FragmentBuildingsList.OnBuildingListRefreshListener {
    /**
     * Bundle key under which makeArguments stores building ids and onCreateView reads them back.
     */
    private static final String BUILDINGIDS = "buildingids";
    /**
     * Filter item key that, when selected in any group, turns on the rooms-first ordering in
     * handleGetBuildingsResponse.
     */
    private static final String KEY_SELECT_SMART = "smart";
    /**
     * Static, so it is shared by every instance in the process: it is false only until the first
     * onResume, which therefore skips the cache reload that later resumes perform.
     */
    private static boolean isRunning = false;

    /**
     * Request tag for the filter request; onSuccess compares against it to tell filter responses
     * from search responses tagged "tag_buildings_search".
     */
    private final String GET_FILTERS = "get_filters";
    /**
     * Groups currently shown, replaced in place by updateFilterGroups and passed to every search,
     * so the selection state held in their items travels with each request.
     */
    private final List<CommunitiesFilterGroup> filterGroups = new ArrayList<>();
    /**
     * Backing list of the dropdown adapter, rebuilt by updateViewModels for the one group that is
     * open.
     */
    private final List<AbstractFlexibleItem> viewModels = new ArrayList<>();
    /**
     * Building ids from the arguments; when non-empty, requestData clears the query and city
     * before each search.
     */
    private List<Integer> ids;
    private int cityId;
    private String queryText;
    /**
     * Broadcast action the receiver reacts to; onCreate sets it to match the IntentFilter it
     * registers.
     */
    private String action = "SEARCH_QUERY";
    /**
     * Last parsed search result, kept so a page flip or list resume can re-send it without a new
     * request.
     */
    private List<BuildingModel> buildingModels;

    private FilterListAdapter adapter;
    private LayoutInflater layoutInflater;
    private LinearLayoutCompat filters;
    private View scrollView;
    private View frame_transparent_bg;
    private RecyclerView recyclerView;
    private MenuItem switchItem;
    private ViewFlipper viewFlipper;
    private FragmentBuildingsList fragmentBuildingsList;
    private FragmentSandboxLocation fragmentSandboxLocation;
    /**
     * Reacts to the host activity's search broadcast by storing the query text, applying the city
     * from the extras, then searching.
     */
    BroadcastReceiver searchReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String actionIntent = intent.getAction();
                // Only an intent whose action equals the one chosen in onCreate is handled; others
                // are ignored.
                if (action.equals(actionIntent)) {
                    queryText = intent.getStringExtra("PARAM_QUERY");
                    handleSelectedCity((CityModel) intent.getSerializableExtra("PARAM_CITY"));
                    requestData();
                }
            }
        }
    };

    @Override protected int getLayoutId() {
        return R.layout.fragment_buildings_home;
    }

    /**
     * Forwards the message to the displayed page: child 0 is the list, child 1 the map, and any
     * other index drops it.
     */
    @Override public void handleMessage(Message msg) {
        switch (viewFlipper.getDisplayedChild()) {
            case 0:
                fragmentBuildingsList.handleMessage(msg);
                break;
            case 1:
                fragmentSandboxLocation.handleMessage(msg);
                break;
        }
    }

    /**
     * Sets up the dropdown as a vertical RecyclerView over viewModels, with a divider drawn
     * between rows.
     */
    @Override protected void findViews(View view) {
        layoutInflater = LayoutInflater.from(activity);
        filters = (LinearLayoutCompat) view.findViewById(R.id.filters);
        viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
        scrollView = view.findViewById(R.id.scrollView);
        frame_transparent_bg = view.findViewById(R.id.frame_transparent_bg);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FilterListAdapter(activity, viewModels);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, R.drawable.light_gray_horizontal_divider));
        recyclerView.setAdapter(adapter);
    }

    @Override protected void setListeners() {
        super.setListeners();
        // Any touch on the dropdown area closes every group and redraws the headers; returning
        // false leaves the event unconsumed.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                unSelectAllFilterGroups();
                hideFilterDialog();
                updateFilterViews();
                return false;
            }
        });
    }

    /**
     * Filter responses are cached, then drawn. Search responses re-enable views, are cached as the
     * list response, and are shown as newest. Other tags are ignored.
     */
    @Override public void onSuccess(String tag, Object object, JSONArray response) {
        if (GET_FILTERS.equals(tag)) {
            BuildingsPreferences.getInstance(activity).saveBuildingFiltersResponse(response);
            handleGetFiltersResponse(response);
        } else if ("tag_buildings_search".equals(tag)) {
            enableViews();
            BuildingsPreferences.getInstance(activity).saveBuildingListResponse(response);
            handleGetBuildingsResponse(response, true);
        }
    }

    @Override public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override public void onSuccess(String tag, Object object, String response) {

    }

    /**
     * Parses the groups and hands them to updateFilterGroups, which replaces the current groups
     * and redraws the header bar.
     */
    private void handleGetFiltersResponse(JSONArray response) {
        List<CommunitiesFilterGroup> items = new CommunitiesFilterGroupParser().parseArray(response);
        updateFilterGroups(items);
    }

    /**
     * The split tests getRoomCount() > 0. For example, [A with 0 rooms, B with 2, C with 1]
     * becomes B and C in comparator order, then A. With smart sort off, the parsed order is kept,
     * and either way the list goes to the displayed page.
     */
    private void handleGetBuildingsResponse(JSONArray response, boolean isNewest) {
        buildingModels = LocationsParser.parseBuilding(response);
        // Smart sort: buildings with rooms first, each part ordered by distance
        if (isSmartSort(filterGroups) && null != buildingModels) {
            List<BuildingModel> buildingModelsHaveRoom = new ArrayList<>();
            List<BuildingModel> buildingModelsHaveNotRoom = new ArrayList<>();
            for (int i = 0; i < buildingModels.size(); i++) {
                if (buildingModels.get(i).getRoomCount() > 0) {
                    buildingModelsHaveRoom.add(buildingModels.get(i));
                } else {
                    buildingModelsHaveNotRoom.add(buildingModels.get(i));
                }
            }
            Collections.sort(buildingModelsHaveRoom, new BuildingDistantsSort());
            Collections.sort(buildingModelsHaveNotRoom, new BuildingDistantsSort());
            // The parsed list is refilled in place, so the reordered list is the one
            // reportLocationsUpdate sends.
            buildingModels.clear();
            buildingModels.addAll(buildingModelsHaveRoom);
            buildingModels.addAll(buildingModelsHaveNotRoom);
        }

        reportLocationsUpdate(isNewest);
    }

    /**
     * Sends the last result and current cityId to the displayed page; returns early before
     * findViews has set the flipper.
     */
    private void reportLocationsUpdate(boolean isNewest) {
        if (viewFlipper == null)
            return;
        switch (viewFlipper.getDisplayedChild()) {
            case 0:
                if (fragmentBuildingsList != null) {
                    fragmentBuildingsList.updateBuildingList(buildingModels, cityId, isNewest);
                    fragmentSandboxLocation.currentCityId = -3;
                }
                break;
            case 1:
                if (fragmentSandboxLocation != null) {
                    fragmentSandboxLocation.updateBuildingList(buildingModels, cityId, isNewest);
                }
                break;
        }
    }

    /**
     * A null city is treated as city id -1.
     */
    private void handleSelectedCity(CityModel selectedCity) {
        if (selectedCity == null) {
            handleSelectedCityId(-1);
        } else {
            handleSelectedCityId(selectedCity.getId());
        }
    }

    /**
     * Stores the id, but requests fresh data at once only while the list page is displayed.
     */
    private void handleSelectedCityId(int cityId) {
        this.cityId = cityId;
        if (viewFlipper == null)
            return;
        if (viewFlipper.getDisplayedChild() == 0) {
            requestData();
        }
    }

    /**
     * Starts the list's refresh spinner, then searches with the saved latitude and longitude,
     * cityId, queryText, filterGroups and ids. The answer returns through onSuccess under the
     * search tag.
     */
    public void requestData() {
        fragmentBuildingsList.initShowRefreshAnimation();
        SandboxSharedPreferences sandboxSharedPreferences = SandboxSharedPreferences.getInstance(activity);
        // With building ids present, every search sends an empty query and city 0, so the ids
        // narrow the search instead of text or city.
        if (ids != null && ids.size() > 0) {
            queryText = "";
            cityId = 0;
        }
        LocationsRequests.searchCommunities(activity, this, sandboxSharedPreferences.getLocationModel().getLatitude(), sandboxSharedPreferences.getLocationModel().getLongitude(), cityId, queryText, filterGroups, ids);
    }

    /**
     * Walks groups, then their filters, then their items, and returns true at the first selected
     * item whose key is "smart".
     */
    private boolean isSmartSort(List<CommunitiesFilterGroup> groups) {
        for (int i = 0; i < CollectionUtils.size(groups); i ++) {
            CommunitiesFilterGroup tagGroup = groups.get(i);
            List<CommunitiesFilter> filters = tagGroup.getFilters();
            for (int j = 0; j < CollectionUtils.size(filters); j ++) {
                CommunitiesFilter filter = filters.get(j);
                List<CommunitiesFilterItem> items = filter.getItems();
                for (int k = 0; k < CollectionUtils.size(items); k ++) {
                    CommunitiesFilterItem item = items.get(k);
                    if (item.isSelected() && KEY_SELECT_SMART.equals(item.getKey())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows cached data before the network answers. It loads cached filters, then cached buildings
     * marked not newest, then the current user's saved city. That last step searches at once when
     * the list page is displayed.
     */
    public void preLoadData() {
        handleGetFiltersResponse(BuildingsPreferences.getInstance(activity).getBuildingFiltersReponse());
        handleGetBuildingsResponse(BuildingsPreferences.getInstance(activity).getBuildingListReponse(), false);
        handleSelectedCityId(CitiesPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername()).getSelectedCityId(activity));
    }

    /**
     * Clears first, so an empty or null result leaves no groups and an empty header bar.
     */
    private void updateFilterGroups(List<CommunitiesFilterGroup> items) {
        filterGroups.clear();
        if (CollectionUtils.isEmpty(items)) {
            updateFilterViews();
        } else {
            filterGroups.addAll(items);
            updateFilterViews();
        }
    }

    /**
     * Rebuilds one header per group from scratch; skipped before findViews has set the bar.
     */
    private void updateFilterViews() {
        if (filters != null) {
            filters.removeAllViews();
            for (int i = 0; i < filterGroups.size(); i++) {
                final CommunitiesFilterGroup group = filterGroups.get(i);
                addFilterViewForGroup(group);
            }
        }
    }

    /**
     * Each header shows the group name and is selected while its group is visible. Clicking a
     * closed group closes all groups, opens this one and shows its dropdown. Clicking the open
     * group closes all groups and the dropdown. Both paths redraw, so at most one group is open.
     */
    private void addFilterViewForGroup(final CommunitiesFilterGroup group) {
        View filterView = layoutInflater.inflate(R.layout.expandablefilter, filters, false);
        ExpandableFilter filter = (ExpandableFilter) filterView.findViewById(R.id.filter);
        filter.setName(group.getName());
        filter.setSelected(group.isVisible());
        filter.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (!group.isVisible()) {
                    unSelectAllFilterGroups();
                    group.setVisible(true);
                    showFilterDialog(group);
                } else {
                    unSelectAllFilterGroups();
                    hideFilterDialog();
                }
                updateFilterViews();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        filters.addView(filterView);
    }

    /**
     * Only marks groups closed; callers redraw the headers afterwards.
     */
    private void unSelectAllFilterGroups() {
        for (int i = 0; i < filterGroups.size(); i++) {
            filterGroups.get(i).setVisible(false);
        }
    }

    /**
     * Fills the dropdown with this group's rows, then shows the dim background and the dropdown
     * with the size_up animation.
     */
    private void showFilterDialog(CommunitiesFilterGroup filterGroup) {
        updateViewModels(filterGroup);
        frame_transparent_bg.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.size_up);
        scrollView.clearAnimation();
        scrollView.setAnimation(animation);
        scrollView.animate();
    }

    /**
     * Hides the dropdown and dim background without changing group visibility.
     */
    private void hideFilterDialog() {
        scrollView.setVisibility(View.GONE);
        frame_transparent_bg.setVisibility(View.GONE);
    }

    /**
     * The child pages are created only on a first create; after a restore both fields are looked
     * up from the fragment manager.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState == null) {
            fragmentBuildingsList = new FragmentBuildingsList();
            fragmentBuildingsList.setOnBuildingListRefresh(this);
            getFragmentManager().beginTransaction().add(R.id.container, fragmentBuildingsList).commit();
            fragmentSandboxLocation = new FragmentSandboxLocation();
            fragmentSandboxLocation.setOnBuildingListRefresh(this);
            getFragmentManager().beginTransaction().add(R.id.mapContainer, fragmentSandboxLocation).commit();
        } else {
            fragmentBuildingsList = (FragmentBuildingsList) getFragmentManager().findFragmentById(R.id.container);
            if (fragmentBuildingsList != null) {
                fragmentBuildingsList.setOnBuildingListRefresh(this);
            }
            fragmentSandboxLocation = (FragmentSandboxLocation) getFragmentManager().findFragmentById(R.id.mapContainer);
            if (fragmentSandboxLocation != null) {
                fragmentSandboxLocation.setOnBuildingListRefresh(this);
            }
        }
        // The filter request is sent on every create, whether restored or not.
        GetCommunitiesFilterRequest.makeRequest(activity, this, GET_FILTERS, null);
        if (activity instanceof NewMainActivity) {
            // The receiver is registered in both cases; onDestroyView unregisters it for
            // MenuActivityNoCollapsing and onDestroy for NewMainActivity.
            activity.registerReceiver(searchReceiver, new IntentFilter("SEARCH_QUERY"));
            action = "SEARCH_QUERY";
        } else if (activity instanceof MenuActivityNoCollapsing) {
            activity.registerReceiver(searchReceiver, new IntentFilter("MENU_SEARCH_QUERY"));
            action = "MENU_SEARCH_QUERY";
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (activity instanceof NewMainActivity) {
            activity.unregisterReceiver(searchReceiver);
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        if (activity instanceof MenuActivityNoCollapsing) {
            activity.unregisterReceiver(searchReceiver);
        }
    }

    /**
     * Sets the title and the switch icon for the displayed page. From the second resume on, it
     * closes all groups and reloads cached data before redrawing the headers.
     */
    @Override public void onResume() {
        super.onResume();
        setTitle(R.string.sb_member_card_info_belong_building_title
        );
        displayLocationMenu();
        setFlipIcon(switchItem);
        if (isRunning) {
            unSelectAllFilterGroups();
            hideFilterDialog();
            preLoadData();
            updateFilterViews();
        }
        isRunning = true;
    }

    @Override public void onPause() {
        super.onPause();
        hideLocationMenu();
    }

    /**
     * Keeps the switch item so onResume can reset its icon; a null menu leaves it null.
     */
    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        switchItem = menu != null ? menu.findItem(R.id.action_map_switch) : null;
        setFlipIcon(switchItem);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The map switch flips to the other page and re-sends the last result to it without a new
     * request.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_map_switch:
                flipCard(item);
                reportLocationsUpdate(false);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void displayLocationMenu() {
        if (baseActivity instanceof NewMainActivity) {
            NewMainActivity mainActivity = (NewMainActivity) baseActivity;
        } else if (baseActivity instanceof MenuActivityNoCollapsing) {
            MenuActivityNoCollapsing detailActivityNoCollapsing = (MenuActivityNoCollapsing) baseActivity;
            switch (detailActivityNoCollapsing.getRightMenuResId()) {
                case R.menu.main_with_just_map:
                    detailActivityNoCollapsing.setRightMenuResId(R.menu.main_with_just_map);
                    break;
            }
        }
    }

    private void hideLocationMenu() {
        if (baseActivity instanceof NewMainActivity) {
            NewMainActivity mainActivity = (NewMainActivity) baseActivity;
        } else if (baseActivity instanceof MenuActivityNoCollapsing) {
            MenuActivityNoCollapsing detailActivityNoCollapsing = (MenuActivityNoCollapsing) baseActivity;
            switch (detailActivityNoCollapsing.getRightMenuResId()) {
                case R.menu.main_with_just_map:
                    detailActivityNoCollapsing.setRightMenuResId(R.menu.main_with_just_map);
                    break;
            }
        }
    }

    /**
     * showNext advances one child and wraps from the last to the first, using the card flip
     * animations.
     */
    private void flipCard(@Nullable MenuItem item) {
        switchItem = item;
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.card_flip_left_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.card_flip_left_out));
        viewFlipper.showNext();
        if (item != null)
            setFlipIcon(item);
    }

    /**
     * Child 0 (list) shows the map icon and child 1 (map) shows the list icon, so the icon names
     * the page a flip will reach.
     */
    private void setFlipIcon(MenuItem item) {
        if (item != null)
            switch (viewFlipper.getDisplayedChild()) {
                case 0:
                    item.setIcon(R.drawable.ic_map);
                    break;
                case 1:
                    item.setIcon(R.drawable.ic_list);
                    break;
            }
    }

    /**
     * Types "radio" and "tag" become radio and tag rows with this fragment as change listener, and
     * other types are skipped. A null group or empty filter list leaves the previous rows in
     * place.
     */
    private void updateViewModels(CommunitiesFilterGroup filterGroup) {
        if (filterGroup != null) {
            List<CommunitiesFilter> filters = filterGroup.getFilters();
            if (!CollectionUtils.isEmpty(filters)) {
                viewModels.clear();
                for (int i = 0; i < filters.size(); i++) {
                    CommunitiesFilter filter = filters.get(i);
                    String type = filter.getType();
                    if ("radio".equals(type)) {
                        viewModels.add(new RadioFilterViewModel(activity, filter, this));
                    } else if ("tag".equals(type)) {
                        viewModels.add(new TagFilterViewModel(activity, filter, this));
                    }
                }
                adapter.updateDataSet(viewModels);
            }
        }
    }

    /**
     * Any filter change starts a new search at once.
     */
    @Override public void onFilterChanged() {
        requestData();
    }

    @Override public void onBuildingListRefresh() {
        requestData();
    }

    /**
     * When the list page resumes, it gets the last result again without a request.
     */
    @Override public void onBuildingListResume() {
        reportLocationsUpdate(false);
    }

    /**
     * When the list page is created, cached data is shown first, then a live search is sent.
     */
    @Override public void onBuildingListCreate() {
        preLoadData();
        requestData();
    }

    /**
     * Non-empty building ids hide the filter bar and anything else shows it. Without arguments,
     * the bar keeps the visibility the layout gives it.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            List<Integer> ids = args.getIntegerArrayList(BUILDINGIDS);
            this.ids = ids;
            if (ids != null && ids.size() > 0){
                ViewController.setVisible(false, filters);
            } else {
                ViewController.setVisible(true, filters);
            }
        }
        return view;
    }

    /**
     * Builds the arguments onCreateView reads; a null or empty list keeps the filter bar visible.
     */
    public static Bundle makeArguments(ArrayList<Integer> ids) {
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList(BUILDINGIDS, ids);
        return bundle;
    }
}
