/*
 * Implements a building search screen: an action-bar search box, hot-search and history tag lists,
 * a result list, and a row of filter headers that opens a filter panel. On resume it loads cached
 * filter groups, shows cached hot tags before asking the server for new ones, and reloads the
 * saved history. A search from the keyboard, a tag tap, a pull-to-refresh or a filter change goes
 * through requestBuildingData, which sends the shared queryText, selectCityId and filterGroups.
 * The array response is parsed into buildingModels and view models; refreshBuildingList then swaps
 * to the result view and records queryText in the history. The history is saved as a JSON array of
 * at most 10 tag names and read back after each change.
 */
package com.tordabex.sandbox.modules.buildings.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BuildingModel;
import com.caltevan.network.parsers.LocationsParser;
import com.caltevan.utils.GetResourceUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.SandboxSharedPreferences;
import com.tordabex.sandbox.modules.buildings.OnFilterChangedListener;
import com.tordabex.sandbox.modules.buildings.adapters.BuildingListAdapter;
import com.tordabex.sandbox.modules.buildings.adapters.FilterListAdapter;
import com.tordabex.sandbox.modules.buildings.adapters.HistoryTagAdapter;
import com.tordabex.sandbox.modules.buildings.adapters.SearchTagAdapter;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilter;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilterGroup;
import com.tordabex.sandbox.modules.buildings.models.SearchTagModel;
import com.tordabex.sandbox.modules.buildings.parsers.CommunitiesFilterGroupParser;
import com.tordabex.sandbox.modules.buildings.parsers.HotTagParser;
import com.tordabex.sandbox.modules.buildings.storage.BuildingsPreferences;
import com.tordabex.sandbox.modules.buildings.storage.SearchHistoryTagPreferences;
import com.tordabex.sandbox.modules.buildings.viewModels.BuildingListItemViewModel;
import com.tordabex.sandbox.modules.buildings.viewModels.HistroyTagViewModel;
import com.tordabex.sandbox.modules.buildings.viewModels.RadioFilterViewModel;
import com.tordabex.sandbox.modules.buildings.viewModels.TagFilterViewModel;
import com.tordabex.sandbox.modules.buildings.views.ExpandableFilter;
import com.tordabex.sandbox.modules.location.activities.SandboxLocationActivity;
import com.tordabex.sandbox.network.serverRequests.LocationsRequests;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.tordabex.sandbox.utils.KeyBoardUtil;
import com.tordabex.sandbox.utils.SandboxToastUtil;
import com.tordabex.sandbox.widget.tag.FlowTagLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.common.DividerItemDecoration;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for editor actions, clicks, text changes, pull-to-refresh, tag
 * clicks and filter changes, so each event lands in one of its methods.
 */
@NBSInstrumented
public class FragmentSearch extends BaseFragment implements OnSearchTagClickListerner, TextView.OnEditorActionListener, View.OnClickListener, TextWatcher, SwipeRefreshLayout.OnRefreshListener, OnFilterChangedListener {

    /**
     * Translucent backdrop that is shown and hidden together with the filter panel in scrollView.
     */
    private View frame_transparent_bg;
    private FlowTagLayout flow_tag_hot_recomment;// 搜索热门标签列表
    private RecyclerView recycler_history_recorder;// 搜索历史记录标签列表
    // 顶部搜索框右侧地图按钮
    private ImageView iv_result_map;
    // 清除历史记录按钮
    private TextView tv_clear_history;

    // 搜索历史记录标签列表adapter
    private HistoryTagAdapter historyTagAdapter;
    // 顶部搜索栏的搜索框
    private EditText et_query;
    // 清除搜索框按钮
    private ImageView iv_clear_search;
    // 初始搜索view
    private View search_view;
    // 结果显示view
    private View result_view;
    /**
     * Holds one inflated expandable header per filter group; updateFilterViews empties and refills
     * it.
     */
    private LinearLayoutCompat filters;
    /**
     * Filter panel; touching it closes the panel and redraws the headers.
     */
    private View scrollView;
    /**
     * Lists the filter items of the group whose panel is open.
     */
    private RecyclerView recyclerView;
    // 顶部热门搜索标签-相关视图
    private View hot_search_tag;
    /**
     * Filled through clearAndAddAll once hot tags are parsed.
     */
    private SearchTagAdapter searchTagAdapter;
    /**
     * Each model's id is its position in the parsed JSON array.
     */
    private List<SearchTagModel> hotTagModelList = new ArrayList<>();
    // 存储历史记录标签model
    private List<SearchTagModel> histtoryTagModelList = new ArrayList<>();
    // 顶部历史记录-view
    private View history_search_tag;
    // 历史标签的适配的数据
    private List<AbstractFlexibleItem> historyTags = new ArrayList<>();
    /**
     * Pull-to-refresh repeats the search with the current queryText and filter selections.
     */
    private SwipeRefreshLayout srl_refresh_layout;
    // 结果列表相关视图
    private RecyclerView rv_items;
    /**
     * Shown instead of the list when the last search returned no buildings.
     */
    private ScrollView sv_list_empty;
    // building适配器
    private final List<AbstractFlexibleItem> buildingViewModels = new ArrayList<>();
    private BuildingListAdapter buildingListAdapter;
    /**
     * Raw result of the latest search; the map button passes a copy of it to the location screen.
     */
    private List<BuildingModel> buildingModels = new ArrayList<>();
    // 过滤器数据及适配器
    private final List<CommunitiesFilterGroup> filterGroups = new ArrayList<>();
    /**
     * Bound to viewModels below, so updateViewModels rebuilds that list and hands it to this
     * adapter.
     */
    private FilterListAdapter filterListAdapter;
    /**
     * Rebuilt for each group whose panel is opened.
     */
    private final List<AbstractFlexibleItem> viewModels = new ArrayList<>();
    /**
     * No code in this class assigns it, so every search request sends -1 as the city id.
     */
    private int selectCityId = -1;
    // 过滤器文本搜索
    private String queryText = null;

    /**
     * Dereferences the views found in findViews, so those must already be set or this throws a
     * NullPointerException.
     */
    @Override
    protected void setListeners() {
        super.setListeners();
        et_query.setOnEditorActionListener(this);
        tv_clear_history.setOnClickListener(this);
        iv_clear_search.setOnClickListener(this);
        et_query.addTextChangedListener(this);
        iv_result_map.setOnClickListener(this);
        srl_refresh_layout.setOnRefreshListener(this);

        // Redraws the headers from each group's current visibility flag; returning false leaves
        // the touch unconsumed, so the panel still scrolls.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideFilterDialog();
                updateFilterViews();
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * The query box, clear button and map button sit in a custom action-bar view rather than the
     * fragment layout, so they are looked up on customView. Adapters are bound here to the field
     * lists that later code clears and refills.
     */
    @Override
    protected void findViews(View view) {
        search_view = view.findViewById(R.id.search_view);
        result_view = view.findViewById(R.id.result_view);
        flow_tag_hot_recomment = (FlowTagLayout) view.findViewById(R.id.flow_tag_hot_recomment);
        recycler_history_recorder = (RecyclerView) view.findViewById(R.id.recycler_history_recorder);
        tv_clear_history = (TextView) view.findViewById(R.id.tv_clear_history);
        hot_search_tag = view.findViewById(R.id.hot_search_tag);
        history_search_tag = view.findViewById(R.id.history_search_tag);
        actionBar.setDisplayShowCustomEnabled(true);//使自定义的普通View能在title栏显示，即actionBar.setCustomView能起作用
        actionBar.setDisplayShowTitleEnabled(false);//去掉标题
        // Inflated with no parent; its size comes from the MATCH_PARENT layout params given to
        // setCustomView.
        ViewGroup customView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.menu_search_product, null);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(customView, layout);
        et_query = (EditText) customView.findViewById(R.id.et_query);
        // Gives the soft keyboard a search key, whose action onEditorAction handles.
        et_query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        iv_clear_search = (ImageView) customView.findViewById(R.id.iv_clear_search);
        iv_result_map = (ImageView) customView.findViewById(R.id.iv_result_map);
        // 初始化热门标签适配器
        searchTagAdapter = new SearchTagAdapter(activity, this);
        flow_tag_hot_recomment.setAdapter(searchTagAdapter);
        // 初始化历史标签适配器
        historyTagAdapter = new HistoryTagAdapter(activity, historyTags);
        // History tags are a vertical list, while hot tags use the flow layout above.
        recycler_history_recorder.setLayoutManager(new LinearLayoutManager(activity));
        recycler_history_recorder.setAdapter(historyTagAdapter);

        srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        // Backed by buildingViewModels, which updateBuildingList refills before
        // refreshBuildingList updates the adapter.
        buildingListAdapter = new BuildingListAdapter(activity, buildingViewModels);
        rv_items.setLayoutManager(new LinearLayoutManager(activity));
        rv_items.setAdapter(buildingListAdapter);
        sv_list_empty = (ScrollView) view.findViewById(R.id.sv_list_empty);

        filters = (LinearLayoutCompat) view.findViewById(R.id.filters);
        scrollView = view.findViewById(R.id.scrollView);
        frame_transparent_bg = view.findViewById(R.id.frame_transparent_bg);
        // 初始化filters对应的adapter
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter works on viewModels, which updateViewModels fills for the open group.
        filterListAdapter = new FilterListAdapter(activity, viewModels);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, R.drawable.light_gray_horizontal_divider));
        recyclerView.setAdapter(filterListAdapter);
    }

    /**
     * Returns an empty bundle; the fragment reads no arguments.
     */
    public static Bundle makeArguments() {
        Bundle bundle = new Bundle();
        return bundle;
    }

    /**
     * Filter groups are loaded from the cache only while the list is empty, so selections made
     * earlier survive a resume. Hot tags are shown from the cache first and replaced when the
     * network reply arrives. History is reread from storage on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 初始化过滤器
        if (filterGroups != null && filterGroups.size() <= 0) {
            // Cached filter response; an empty or null parse result leaves no headers.
            handleGetFiltersResponse(BuildingsPreferences.getInstance(activity).getBuildingFiltersReponse());
        }
        hideFilterDialog();
        // 读取缓存的热门搜索标签
        parseHotSearchTag(SearchHistoryTagPreferences.getInstance(activity).getHotTag());
        // 网络请求热门标签
        requestHotSearchTag();
        // 初始化搜索历史记录
        parseSearchHistoryTagReocrds(SearchHistoryTagPreferences.getInstance(activity).getSearchHistoryTag());
    }

    /**
     * Only the building-search reply is handled here; enableViews stops the refresh spinner before
     * the list is rebuilt.
     */
    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if ("tag_buildings_search".equals(tag)) {
            enableViews();
            pasrseGetBuildingsResponse(response);
        }
    }

    /**
     * The parsed hot-tag array is cached before it is shown, so the next onResume can display it
     * before its own request returns.
     */
    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        if ("tag_search_hot_tag".equals(tag)) {
            JSONArray jsonArray = HotTagParser.parseHotTag(response);
            SearchHistoryTagPreferences.getInstance(activity).saveHotTag(jsonArray);
            // 解析json数据解析出热门标签文本
            parseHotSearchTag(jsonArray);
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    /**
     * Replaces the previous results rather than appending to them.
     */
    private void pasrseGetBuildingsResponse(JSONArray response) {
        buildingModels.clear();
        buildingModels.addAll(LocationsParser.parseBuilding(response));
        // 更新列表
        updateBuildingList(buildingModels);
    }

    /**
     * Both branches end in refreshBuildingList; an empty or null list leaves buildingViewModels
     * empty. The empty-view choice further on reads the buildingModels field, not this parameter.
     */
    public void updateBuildingList(List<BuildingModel> buildingModelList) {
        buildingViewModels.clear();
        if (CollectionUtils.isEmpty(buildingModelList)) {
            refreshBuildingList();
        } else {
            for (int i = 0; i < buildingModelList.size(); i++) {
                BuildingModel buildingModel = buildingModelList.get(i);
                buildingViewModels.add(getAdapterViewItem(buildingModel));
            }
            refreshBuildingList();
        }

    }

    /**
     * 解析item
     *
     * @param buildingModel
     * @return
     */
    public AbstractFlexibleItem getAdapterViewItem(BuildingModel buildingModel) {
        // Each result becomes its own view model bound to the fragment's activity.
        return new BuildingListItemViewModel(activity, buildingModel);

    }

    /**
     * 更新列表数据
     */
    public void refreshBuildingList() {
        // Stops the spinner even when the adapter is missing.
        if (srl_refresh_layout != null) {
            srl_refresh_layout.setRefreshing(false);
        }
        // Toggles the empty view and the map button on buildingModels' size and switches to the
        // result view. It then stores queryText in the history with isRequest false, because a
        // true value would send another search and end up back here in a loop.
        if (buildingListAdapter != null) {
            buildingListAdapter.updateDataSet(buildingViewModels);
            buildingListAdapter.notifyDataSetChanged();
            // 如果有内容,显示地图按钮
            if (buildingModels.size() > 0) {
                ViewController.setVisible(false, sv_list_empty);
                ViewController.setVisible(true, iv_result_map);
            } else {
                ViewController.setVisible(true, sv_list_empty);
                ViewController.setVisible(false, iv_result_map);
            }
            // 搜索完成,显示结果视图
            showResultView(true);
            // 搜索结果解析完之后保存历史数据
            // 保存关键字
            addNewSearchHistoryRecordAndRequest(queryText, false);
        }
    }

    /**
     * 切换显示视图的方法
     */
    private void showResultView(boolean isShowResult) {
        // The map button only makes sense for results, so returning to the search view also hides
        // it.
        if (isShowResult) {
            // 显示result
            ViewController.setVisible(true, result_view);
            ViewController.setVisible(false, search_view);
        } else {
            // 显示seach
            ViewController.setVisible(false, result_view);
            ViewController.setVisible(true, search_view);
            ViewController.setVisible(false, iv_result_map);
        }
    }

    /**
     * 解析热门搜索
     */
    private void parseHotSearchTag(JSONArray response) {
        // A null response leaves the list empty and hides the hot-tag section. The adapter is
        // updated only after the whole array has been read, so a JSONException part way through
        // leaves the adapter unchanged while the section's visibility follows the partly filled
        // list. Example: ["a","b"] gives two models with ids 0 and 1, and the section is shown.
        hotTagModelList.clear();
        try {
            if (response != null) {
                for (int i = 0; i < response.length(); i++) {
                    SearchTagModel searchTagModel = new SearchTagModel();
                    searchTagModel.setId(i);
                    searchTagModel.setTagName(response.getString(i));
                    hotTagModelList.add(searchTagModel);
                }
                searchTagAdapter.clearAndAddAll(hotTagModelList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (hotTagModelList.size() <= 0) {
            ViewController.setVisible(false, hot_search_tag);
        } else {
            ViewController.setVisible(true, hot_search_tag);
        }
    }

    /**
     * 解析搜索历史记录
     */
    private void parseSearchHistoryTagReocrds(JSONArray jsonArray) {
        // A null or empty array clears the history and hides its section.
        histtoryTagModelList.clear();
        try {
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    SearchTagModel searchTagModel = new SearchTagModel();
                    searchTagModel.setId(i);
                    searchTagModel.setTagName(jsonArray.getString(i));
                    histtoryTagModelList.add(searchTagModel);
                }
            }
            // Sits inside the try, so after a JSONException the section keeps its previous
            // visibility, though updateViewHistoryTag still runs.
            if (histtoryTagModelList.size() > 0) {
                ViewController.setVisible(true, history_search_tag);
            } else {
                ViewController.setVisible(false, history_search_tag);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        updateViewHistoryTag();
    }

    /**
     * Each history model gets a view model with the fragment as its click listener, so tapping a
     * history tag goes to onSearchTagClick.
     */
    private void updateViewHistoryTag() {
        historyTags.clear();
        for (int i = 0; i < histtoryTagModelList.size(); i++) {
            historyTags.add(new HistroyTagViewModel(activity, histtoryTagModelList.get(i), this));
        }
        historyTagAdapter.updateDataSet(historyTags);
    }

    /**
     * 标签点击监听
     *
     * @param tag
     */
    @Override
    public void onSearchTagClick(SearchTagModel tag) {
        // Hot and history tags both come here. The tag is not added to the history directly; that
        // happens in refreshBuildingList once the search reply arrives. Setting the text also
        // triggers onTextChanged, which shows the clear button.
        if (tag != null) {
            queryText = tag.getTagName();
            et_query.setText(queryText + "");
            // 进行网络请求
            requestBuildingData();
            KeyBoardUtil.showOrHideKeyBoard(activity, et_query, false);
        }
    }

    /**
     * 监听键盘文本框
     *
     * @param v
     * @param actionId
     * @param event
     * @return
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reacts to the IME search action or a hardware Enter key. It returns true even for an
        // empty query, so the key is consumed and the toast is the only effect.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            queryText = et_query.getText().toString();
            // 判空
            if (TextUtils.isEmpty(queryText)) {
                SandboxToastUtil.getInstance(activity).showSandboxSimpleToast(GetResourceUtil.getString(activity, R.string.str_search_not_null), null);
            } else {
                // 保存关键字
                addNewSearchHistoryRecordAndRequest(queryText, true);
            }
            return true;
        }
        return false;
    }

    /**
     * A duplicate value skips the storage step, but the request still goes out when isRequest is
     * true. A new value goes to the front and is saved with the 10-item cap, then read back so the
     * in-memory list matches storage. Example: with 10 stored tags, adding one gives 11 in memory,
     * 10 are saved, and after the reload the oldest is gone. The reload also reassigns ids by
     * position.
     */
    private void addNewSearchHistoryRecordAndRequest(String searchValue, boolean isRequest) {
        // 先判断是否已经存在历史纪录
        if (!isHistoryTagExist(searchValue)) {
            // 存入数组最前面
            SearchTagModel searchTagModel = new SearchTagModel();
            searchTagModel.setTagName(searchValue);
            histtoryTagModelList.add(0, searchTagModel);
            // 保存到shareprefence中
            saveSearchHistoryRecord();
            // 从shareprefence中重新读取
            parseSearchHistoryTagReocrds(SearchHistoryTagPreferences.getInstance(activity).getSearchHistoryTag());
            updateViewHistoryTag();
        }
        if (isRequest) {
            // 网络请求数据
            requestBuildingData();
            KeyBoardUtil.showOrHideKeyBoard(activity, et_query, false);
        }

    }

    /**
     * 存在重复记录
     *
     * @return
     */
    private boolean isHistoryTagExist(String value) {
        // Linear scan using TextUtils.equals, which treats two nulls as equal and a null against
        // text as unequal.
        boolean isExits = false;
        for (int i = 0; i < histtoryTagModelList.size(); i++) {
            if (TextUtils.equals(histtoryTagModelList.get(i).getTagName(), value)) {
                isExits = true;
                return isExits;
            }
        }
        return isExits;
    }

    /**
     * Saves min(size, 10) names from the front, newest first: 3 tags saves 3, and 12 tags saves
     * the first 10.
     */
    private void saveSearchHistoryRecord() {
        JSONArray jsonArray = new JSONArray();
        // 至多存10个标签
        int historyRecordCount = 10;
        if (histtoryTagModelList.size() < 10) {
            historyRecordCount = histtoryTagModelList.size();
        }
        for (int i = 0; i < historyRecordCount; i++) {
            jsonArray.put(histtoryTagModelList.get(i).getTagName());
        }
        SearchHistoryTagPreferences.getInstance(activity).saveSearchHistoryTag(jsonArray);
    }


    /**
     * 清除历史记录
     */
    private void clearSearchHistoryTag() {
        // Clears memory and storage, then rereads the now empty record so the history section is
        // hidden and the list emptied.
        histtoryTagModelList.clear();
        SearchHistoryTagPreferences.getInstance(activity).clearSearchHistoryTag();
        parseSearchHistoryTagReocrds(SearchHistoryTagPreferences.getInstance(activity).getSearchHistoryTag());
        updateViewHistoryTag();
    }

    @Override
    public void onClick(View view) {
        // Every click is wrapped in the trace engine's enter and exit calls, including ids that
        // match no case.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_clear_history:
                // 清楚历史记录
                // 弹出选择框
                pickerDialogAlertView();
                break;
            case R.id.iv_clear_search:
                // 清除文本框数据
                et_query.setText("");
                // Clearing the box returns to the tag view and opens the keyboard; queryText keeps
                // its last value, so a later refresh or filter change still searches with it.
                showResultView(false);
                KeyBoardUtil.showOrHideKeyBoard(activity, et_query, true);
                break;
            case R.id.iv_result_map:
                // 进入地图
                Intent intentInnerMap = new Intent(getActivity(), SandboxLocationActivity.class);
                // The location screen gets a separate list containing the current results.
                List<BuildingModel> buildingModelList = new ArrayList<>();
                buildingModelList.addAll(buildingModels);
                intentInnerMap.putExtras(SandboxLocationActivity.setSandboxBuildings(buildingModelList, false));
                startActivity(intentInnerMap);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 弹出框
     */
    private void pickerDialogAlertView() {
        // The buttons are cancel at index 0 and OK at index 1, the order onItemClickListener
        // checks.
        AlertView pickerDialogAlertView = new AlertView(GetResourceUtil.getString(activity, R.string.str_clear_is_history_record), null, null, null,
                new String[]{GetResourceUtil.getString(activity, R.string.button_cancel), GetResourceUtil.getString(activity, R.string.button_ok)},
                activity, AlertView.Style.Alert, onItemClickListener);
        pickerDialogAlertView.setCancelable(true).show();
    }

    /**
     * 按钮事件处理
     */
    private com.bigkoo.alertview.OnItemClickListener onItemClickListener = new com.bigkoo.alertview.OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            // Index 1 is the OK button, so only confirming clears the history.
            if (position == 1) {
                clearSearchHistoryTag();
            }
        }
    };

    /**
     * 获取搜索数据
     */
    public void requestBuildingData() {
        // Reads the location stored in SandboxSharedPreferences and sends it with selectCityId,
        // queryText and the filter groups with their current selections. The array-response
        // onSuccess reacts to the "tag_buildings_search" reply.
        SandboxSharedPreferences sandboxSharedPreferences = SandboxSharedPreferences.getInstance(activity);
        LocationsRequests.searchCommunities(activity, this, sandboxSharedPreferences.getLocationModel().getLatitude(),
                sandboxSharedPreferences.getLocationModel().getLongitude(), selectCityId, queryText, filterGroups, null);
    }

    /**
     * 获取热门搜索
     */
    public void requestHotSearchTag() {
        // Its reply is handled by the JSONObject onSuccess under "tag_search_hot_tag".
        LocationsRequests.getHotSearchTag(activity, this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The clear button is visible only while the box holds text; the check reads the field
        // rather than the charSequence argument.
        if (TextUtils.isEmpty(et_query.getText().toString())) {
            ViewController.setVisible(false, iv_clear_search);
        } else {
            ViewController.setVisible(true, iv_clear_search);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * 结束刷新
     */
    @Override
    protected void enableViews() {
        // Runs when the search reply arrives and stops the pull-to-refresh spinner.
        super.enableViews();
        srl_refresh_layout.setRefreshing(false);
    }

    /**
     * Uses the current query and filters without touching the history.
     */
    @Override
    public void onRefresh() {
        // 发起网络请求
        requestBuildingData();
    }

    // 处理过滤器请求返回
    private void handleGetFiltersResponse(final JSONArray response) {
        // Parses the array into groups and hands them to updateFilterGroups, which redraws the
        // headers.
        List<CommunitiesFilterGroup> items = new CommunitiesFilterGroupParser().parseArray(response);
        updateFilterGroups(items);
    }

    // 更新filterGroups并刷新view
    private void updateFilterGroups(List<CommunitiesFilterGroup> items) {
        // Both branches redraw the headers; an empty or null list leaves the header row empty.
        filterGroups.clear();
        if (CollectionUtils.isEmpty(items)) {
            // 刷新filter视图
            updateFilterViews();
        } else {
            filterGroups.addAll(items);
            // 刷新filter视图(强制刷新)
            updateFilterViews();
        }
    }

    private void updateFilterViews() {
        // Every header is thrown away and inflated again, so each change to a group's visibility
        // flag must be followed by this call to show up.
        if (filters != null) {
            filters.removeAllViews();
            for (int i = 0; i < filterGroups.size(); i++) {
                CommunitiesFilterGroup group = filterGroups.get(i);
                addFilterViewForGroup(group);
            }
        }
    }

    /**
     * A header appears selected while its group's visibility flag is set. Tapping a closed header
     * clears every flag, opens only that group and shows its panel, so at most one group is open.
     * Tapping the open header clears all flags and closes the panel. Both paths redraw the header
     * row.
     */
    private void addFilterViewForGroup(final CommunitiesFilterGroup group) {
        View view = LayoutInflater.from(activity).inflate(R.layout.expandablefilter,
                filters, false);
        final ExpandableFilter filter = (ExpandableFilter) view.findViewById(R.id.filter);
        filter.setName(group.getName());
        filter.setSelected(group.isVisible());
        filter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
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
        filters.addView(view);
    }

    /**
     * Resets the open flag of every group; callers redraw the headers afterwards.
     */
    private void unSelectAllFilterGroups() {
        for (int i = 0; i < filterGroups.size(); i++) {
            filterGroups.get(i).setVisible(false);
        }
    }


    /**
     * Fills the panel list before showing it; clearAnimation cancels any animation still attached
     * before the size_up animation is set.
     */
    private void showFilterDialog(final CommunitiesFilterGroup group) {
        updateViewModels(group);
        // 使用动画加载scrollview
        frame_transparent_bg.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.size_up);
        scrollView.clearAnimation();
        scrollView.setAnimation(animation);
        scrollView.animate();
    }

    /**
     * Hides only the panel and backdrop; group flags are left as they are.
     */
    private void hideFilterDialog() {
        scrollView.setVisibility(View.GONE);
        frame_transparent_bg.setVisibility(View.GONE);
    }

    /**
     * A null group or one with no filters returns before viewModels is cleared, leaving the list
     * untouched. Only "radio" and "tag" filters get view models; other types are skipped. Each
     * item gets the fragment as its listener, so changing it calls onFilterChanged.
     */
    private void updateViewModels(final CommunitiesFilterGroup filterGroup) {
        if (filterGroup == null) {
            return;
        }
        List<CommunitiesFilter> filters = filterGroup.getFilters();
        if (CollectionUtils.isEmpty(filters)) {
            return;
        }
        viewModels.clear();
        for (int i = 0; i < filters.size(); i++) {
            CommunitiesFilter filter = filters.get(i);
            // 具体filter
            String type = filter.getType();
            if ("radio".equals(type)) {
                viewModels.add(new RadioFilterViewModel(activity, filter, this));
            } else if ("tag".equals(type)) {
                viewModels.add(new TagFilterViewModel(activity, filter, this));
            }
        }
        // 刷新
        filterListAdapter.updateDataSet(viewModels);
    }

    /**
     * Each single filter change sends a new search with the current query and every group's
     * selections; the panel stays open.
     */
    @Override
    public void onFilterChanged() {
        // 单个过滤器条件改变的时候要进行刷新列表
        requestBuildingData();
    }


}
