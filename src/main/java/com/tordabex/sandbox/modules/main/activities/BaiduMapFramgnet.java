/*
 * Shows buildings with bookable space on a map, filtered by one of four space types, and slides in
 * a panel listing a building's rooms when its marker is tapped. Filter changes from the dialog,
 * from setFilterType or from a returned detail screen all pass through onFilterResult. It copies
 * location, range and tag into the four per-type models and fires marker and room requests.
 * Replies come back through the onSuccess overloads: the room list and counts are handled here,
 * and every reply is also passed on to the map widget. The widget calls back into onShowMarker,
 * onHideMarker, onShowResult, onDrawFinish and onShowAllCount to drive the bottom panel and count
 * text. The map view follows the fragment's lifecycle, and event-bus delivery runs only between
 * onStart and onStop.
 */
package com.tordabex.sandbox.modules.main.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BuildingModel;
import com.caltevan.utils.DensityUtil;
import com.caltevan.utils.GetResourceUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.fragments.FragmentBuildingDetail;
import com.tordabex.sandbox.modules.event.BaiduMapMessageEvent;
import com.tordabex.sandbox.modules.main.model.FilterResultModel;
import com.tordabex.sandbox.modules.main.model.MapRoomItemViewModel;
import com.tordabex.sandbox.modules.main.model.MapRoomModel;
import com.tordabex.sandbox.modules.main.model.MarkerModel;
import com.tordabex.sandbox.modules.main.net.BaiduMarkerRequest;
import com.tordabex.sandbox.modules.main.net.MapRoomParse;
import com.tordabex.sandbox.modules.main.view.FilterViewSelectDialog;
import com.tordabex.sandbox.modules.main.view.FragmentMapRoomList;
import com.tordabex.sandbox.modules.main.view.MyBaiduMapWidget;
import com.tordabex.sandbox.modules.main.view.OnFilterListener;
import com.tordabex.sandbox.modules.rooms.adapters.RoomListAdapter;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.tordabex.sandbox.widget.view.CircleButton;
import com.hedgehog.ratingbar.RatingBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 百度地图
 */

@NBSInstrumented
public class BaiduMapFramgnet extends BaseFragment implements OnFilterListener, View.OnClickListener, MyBaiduMapWidget.OnMyBaiduMapListener {
    /**
     * Static, so it is shared across instances and read by other classes. It points at whichever
     * of the four per-type models setFilterType picked. It stays null until that method first
     * assigns it, and showBottomFilterDistanceRoomCount reads it directly.
     */
    public static FilterResultModel filterResultModel = null;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView tv_filter_show_conetent, tv_filter_result_conetent;
    private CircleButton btn_locaiton, btn_canvas;//定位按钮
    private View frame_top_filter_tip_view, root_view, view_filter_dialog;//右上角标签布局
    private MyBaiduMapWidget myBaiduMapWidget = null;
    private FilterViewSelectDialog filterViewSelectDialog = null;
    /**
     * One model per space type. onFilterResult writes the same lng, lat, range and net tag into
     * all four, so switching type keeps the current search area.
     */
    private FilterResultModel filterResultModelOffice = null;//office
    private FilterResultModel filterResultModelMetting = null;//会议室
    private FilterResultModel filterResultModelDesk = null;//公位
    private FilterResultModel filterResultModelOther = null;//其他
    /**
     * Rooms from the latest room-list reply. In canvas mode it is cut down to rooms whose building
     * matches a marker in the drawn range, and onShowMarker picks a building's rooms from it by
     * id.
     */
    private List<MapRoomModel> currentMapRoomModelList = new ArrayList<>();
    /**
     * Count shown in the bottom text and passed to the list screen. It is set by the room reply,
     * onShowResult or onShowAllCount, whichever ran last.
     */
    private int currentCount = 0;
    /**
     * Doubled range formatted to one decimal by showBottomFilterDistanceRoomCount, then handed to
     * the list screen. It is null until that method first runs.
     */
    private String currentDistance;

    private View linear_view_bottom, linear_view_bottom_canvase;
    private FrameLayout frame_canvas;
    private View view_room, relative_list, relative_building;
    private RecyclerView rv_items;
    private TextView tv_building_name, tv_man_count, tv_marker_address;
    private RatingBar ratingBar;
    /**
     * Id of the last tapped marker's building, used when the panel's building row is clicked.
     */
    private int currentClickBuildingModeId;
    private RoomListAdapter roomListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.baidu_main_map;
    }

    @Override
    protected void findViews(View view) {
        root_view = view.findViewById(R.id.root_view);
        mMapView = (MapView) view.findViewById(R.id.map_baidu);
        //百度地图隐藏右下角缩放控件
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);//地图旋转
        view_filter_dialog = view.findViewById(R.id.view_filter_dialog);//顶部标签布局
        tv_filter_show_conetent = (TextView) view.findViewById(R.id.tv_filter_show_conetent);//顶部标签文本
        btn_locaiton = (CircleButton) view.findViewById(R.id.btn_locaiton);//定位按钮
        btn_canvas = (CircleButton) view.findViewById(R.id.btn_canvas);//画廊按钮
        relative_list = view.findViewById(R.id.relative_list);//列表按钮
        frame_canvas = (FrameLayout) view.findViewById(R.id.frame_canvas);
        view_room = view.findViewById(R.id.view_room);//显示会议室信息布局
        rv_items = (RecyclerView) view_room.findViewById(R.id.rv_items);
        relative_building = view_room.findViewById(R.id.relative_building);//会议室信息布局click
        tv_building_name = (TextView) view_room.findViewById(R.id.tv_building_name);
        ratingBar = (RatingBar) view_room.findViewById(R.id.ratingBar);
        tv_man_count = (TextView) view_room.findViewById(R.id.tv_man_count);
        tv_marker_address = (TextView) view_room.findViewById(R.id.tv_marker_address);
        // The adapter starts empty; processDetailRooms replaces its data on every marker tap.
        roomListAdapter = new RoomListAdapter(activity, new ArrayList<AbstractFlexibleItem>());
        rv_items.setLayoutManager(new LinearLayoutManager(activity));
        rv_items.setAdapter(roomListAdapter);
        tv_filter_result_conetent = (TextView) view.findViewById(R.id.tv_filter_result_conetent);//筛选器页面文本
        linear_view_bottom = view.findViewById(R.id.linear_view_bottom);
        linear_view_bottom_canvase = view.findViewById(R.id.linear_view_bottom_canvase);
        frame_top_filter_tip_view = view.findViewById(R.id.frame_top_filter_tip_view);
        // These must exist before setFilterType runs, because it writes type and type id into one
        // of them.
        filterResultModelOffice = new FilterResultModel();
        filterResultModelMetting = new FilterResultModel();
        filterResultModelDesk = new FilterResultModel();
        filterResultModelOther = new FilterResultModel();
        myBaiduMapWidget = new MyBaiduMapWidget(mBaiduMap, activity, this);
        filterViewSelectDialog = new FilterViewSelectDialog(activity, this);
        // Anchors the filter dialog at the bottom centre; the attributes are read and written back
        // without other changes.
        Window dialogWindow = filterViewSelectDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindow.setAttributes(lp);


        // The first filter is applied one second after the views are found. setFilterType then
        // picks the active model and triggers the first marker and room requests.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setFilterType();
            }
        }, 1000);
    }

    //更新弹出房间控件
    private void updateMarkerContent(int id, String name, float star, int totalComment, String address) {
        // String.valueOf shows a null name or address as the text "null" instead of throwing.
        tv_building_name.setText(String.valueOf(name));
        ratingBar.setStar(star);
        // The comment-count resource is a format string that takes totalComment as its only
        // argument.
        String stringTotalComment = String.format(GetResourceUtil.getString(activity, R.string.sb_sandbox_people_comment), totalComment);
        tv_man_count.setText(stringTotalComment);
        tv_marker_address.setText(String.valueOf(address));
    }

    //处理会议室
    private List<MapRoomModel> markerMapRoomModelList = new ArrayList<>();

    /**
     * Rebuilds the panel's room list from the given rooms. Nothing happens when the adapter has
     * not been created.
     */
    private void processDetailRooms(List<MapRoomModel> mapRoomModels) {
        if (roomListAdapter != null) {
            markerMapRoomModelList.clear();
            markerMapRoomModelList.addAll(mapRoomModels);
            // Holds the adapter's lock while the new list is built and swapped in.
            synchronized (roomListAdapter) {
                ArrayList<AbstractFlexibleItem> viewModels = new ArrayList<>();

                int size = CollectionUtils.size(mapRoomModels);
                // With more than two rooms the list gets a fixed height of 200dp and scrolls; with
                // two or fewer it wraps its content. For example, 3 rooms give 200dp and 2 rooms
                // wrap.
                if (size > 2) {
                    rv_items.getLayoutParams().height = DensityUtil.dip2px(activity, 200);
                } else {
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rv_items.setLayoutParams(linearParams);
                }
                for (int i = 0; i < size; i++) {
                    MapRoomModel mapRoomModel = mapRoomModels.get(i);
                    MapRoomItemViewModel viewModel = makeViewModel(mapRoomModel);
                    viewModels.add(viewModel);
                }
                // updateDataSet replaces the whole list with the new view models rather than
                // appending.
                roomListAdapter.updateDataSet(viewModels);
            }
        }
    }

    /**
     * Wraps one room in the row model the adapter displays.
     */
    public MapRoomItemViewModel makeViewModel(MapRoomModel roomModel) {
        MapRoomItemViewModel viewModel = new MapRoomItemViewModel(activity, roomModel);
        return viewModel;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void setListeners() {
        super.setListeners();
        btn_locaiton.setOnClickListener(this);//定位
        btn_canvas.setOnClickListener(this);
        relative_list.setOnClickListener(this);
        view_filter_dialog.setOnClickListener(this);//区域
        relative_building.setOnClickListener(this);
        myBaiduMapWidget.setOnMyBaiduMapListener(this);
        linear_view_bottom_canvase.setOnClickListener(this);
    }


    /**
     * Map height saved on the last show of the room panel, so hiding can put it back.
     */
    int originalMapHeight = 0;

    /**
     * 地图控件高度
     */
    private void showBottomViewCalculate(boolean isShow) {
        // Showing shrinks the map by the panel's layout height, so a 1600px map with a 400px panel
        // becomes 1200px. Hiding restores the height saved by the latest show, so show and hide
        // are expected to come in pairs.
        if (isShow) {
            originalMapHeight = mMapView.getHeight();
            int originalHasBottomMapHeight = view_room.getLayoutParams().height;
            mMapView.getLayoutParams().height = originalMapHeight - originalHasBottomMapHeight;
        } else {
            mMapView.getLayoutParams().height = originalMapHeight;
        }
    }

    @Override
    public void onPause() {
        // Pauses the map view before the fragment itself pauses.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // The map view is resumed before the fragment, and the login and guest checks run on every
        // resume.
        mMapView.onResume();
        super.onResume();

        decideLoginBeans();//判断登录信息
        decideGuestShowAlert();
    }

    @Override
    public void onDestroy() {
        // Destroys the map view before the fragment itself.
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view writes its own state into the same bundle after the fragment's state.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Every filter change, from the dialog, setFilterType or onActivityResult, arrives here with
     * the model to query and a flag for an immediate room search.
     */
    @Override
    public void onFilterResult(FilterResultModel filterResultModel, boolean isRightNowFilterRooms) {
        // Copies location, range and net tag into all four type models, so any type chosen later
        // searches the same area.
        filterResultModelOffice.setLng(filterResultModel.getLng());
        filterResultModelOffice.setLat(filterResultModel.getLat());
        filterResultModelOffice.setRange(filterResultModel.getRange());
        filterResultModelOffice.setNetTag(filterResultModel.getNetTag());
        filterResultModelMetting.setLng(filterResultModel.getLng());
        filterResultModelMetting.setLat(filterResultModel.getLat());
        filterResultModelMetting.setRange(filterResultModel.getRange());
        filterResultModelMetting.setNetTag(filterResultModel.getNetTag());
        filterResultModelDesk.setLng(filterResultModel.getLng());
        filterResultModelDesk.setLat(filterResultModel.getLat());
        filterResultModelDesk.setRange(filterResultModel.getRange());
        filterResultModelDesk.setNetTag(filterResultModel.getNetTag());
        filterResultModelOther.setLng(filterResultModel.getLng());
        filterResultModelOther.setLat(filterResultModel.getLat());
        filterResultModelOther.setRange(filterResultModel.getRange());
        filterResultModelOther.setNetTag(filterResultModel.getNetTag());
        // Existing markers are cleared only for an immediate search whose tag is not zoom_detail,
        // so a zoom_detail refresh draws over what is already shown.
        if (isRightNowFilterRooms && !MyBaiduMapWidget.MapZoomType.zoom_detail.toString().equals(filterResultModel.getNetTag())) {
            myBaiduMapWidget.clearAllResource();
        }
        // Markers are always requested, using the filter's net tag as the request tag. Rooms are
        // requested as TAG_BAIDU_ROOM only when the flag is set or the tag is zoom_detail. For
        // example, the flag false with another tag fetches markers only, while the flag true with
        // another tag clears, then fetches both.
        BaiduMarkerRequest.getMapMarker(activity, this, filterResultModel.getNetTag(), filterResultModel);
        //请求房间列表
        if (isRightNowFilterRooms || MyBaiduMapWidget.MapZoomType.zoom_detail.toString().equals(filterResultModel.getNetTag())) {
            BaiduMarkerRequest.getRooms(activity, this, "TAG_BAIDU_ROOM", filterResultModel);
        }
        // Refreshes the top label with the dialog's summary of the current filter.
        tv_filter_show_conetent.setText(filterViewSelectDialog.getTextTipStr());
    }

    @Override
    public void onSuccess(String tag, Object data, String response) {
        // String and array replies are not used here and go straight to the map widget.
        myBaiduMapWidget.onSuccess(tag, data, response);
    }

    @Override
    public void onSuccess(String tag, Object data, JSONArray response) {
        myBaiduMapWidget.onSuccess(tag, data, response);
    }

    @Override
    public void onSuccess(String tag, Object data, JSONObject response) {
        // Only the room-list reply is handled here. Replies with every tag, this one included,
        // still reach the widget at the end.
        if ("TAG_BAIDU_ROOM".equals(tag)) {
            // The total count comes from the reply itself, not from the size of the parsed list.
            int count = MapRoomParse.parseRoomCount(response);
            currentCount = count;
            List<MapRoomModel> mapRoomModels = MapRoomParse.parseRoomArray(response);
            currentMapRoomModelList.clear();
            currentMapRoomModelList.addAll(mapRoomModels);
            //画廊展示
            if (myBaiduMapWidget.isCanvas()) {
                // In canvas mode each room is matched against the markers saved by onShowResult. A
                // room is added once per marker with its building id, so repeated marker ids would
                // repeat rooms.
                rangeMapRoomModelList.clear();
                for (MarkerModel markerModel : rangeMarkerModelList) {
                    for (MapRoomModel mapRoomModel : currentMapRoomModelList) {
                        if (markerModel.getId() == mapRoomModel.getRoomModel().getBuilding().getId()) {
                            rangeMapRoomModelList.add(mapRoomModel);
                        }
                    }
                }
                currentMapRoomModelList.clear();
                currentMapRoomModelList.addAll(rangeMapRoomModelList);
            }
            //显示地图筛选信息
            if (!myBaiduMapWidget.isCanvas()) {
                // Outside canvas mode the bottom text shows the doubled range and the count. In
                // canvas mode onShowResult writes that text instead.
                showBottomFilterDistanceRoomCount(true);
            }
            // The dialog always gets the parsed total, even when canvas mode has trimmed the list.
            filterViewSelectDialog.setFilterResultCount(count);
        }
        myBaiduMapWidget.onSuccess(tag, data, response);
    }

    /**
     * Maps the type string "meeting", "office", "desk" or "others" to its count text resource. Any
     * other type, or null, returns 0.
     */
    public static int getBottomStringRes(FilterResultModel filterResultModel) {
        int baiduMapResultRoomMeeting = 0;
        if ("meeting".equals(filterResultModel.getType())) {//会议室
            baiduMapResultRoomMeeting = R.string.sb_new_baidu_map_marker_result_room_meeting_count;
        } else if ("office".equals(filterResultModel.getType())) {//office
            baiduMapResultRoomMeeting = R.string.sb_new_baidu_map_marker_result_room_office_count;
        } else if ("desk".equals(filterResultModel.getType())) {//公位
            baiduMapResultRoomMeeting = R.string.sb_new_baidu_map_marker_result_room_desk_count;
        } else if ("others".equals(filterResultModel.getType())) {//其他
            baiduMapResultRoomMeeting = R.string.sb_new_baidu_map_marker_result_room_space_count;
        }
        return baiduMapResultRoomMeeting;
    }

    //区域显示情况
    private void showBottomFilterDistanceRoomCount(boolean isMapShowRange) {
        // The range is doubled and printed with one decimal in the default locale, so a range of
        // 1.5 gives "3.0". It is kept in currentDistance for the list screen.
        float lDistanceFloat = filterResultModel.getRange() * 2;
        String lDistace = String.format("%.1f", lDistanceFloat);
        int lStringRes;
        String lString;
        currentDistance = lDistace;
        // True picks the type's text with distance and count; false picks the region text with the
        // count only.
        if (isMapShowRange) {
            lStringRes = getBottomStringRes(filterResultModel);
            lString = String.format(GetResourceUtil.getString(activity, lStringRes, lDistace, currentCount));
        } else {
            lStringRes = R.string.sb_new_baidu_map_marker_result_room_range_count_region;
            lString = String.format(GetResourceUtil.getString(activity, lStringRes, currentCount));
        }
        tv_filter_result_conetent.setText(lString);
    }


    /**
     * Rooms kept in canvas mode after matching against the range markers.
     */
    private List<MapRoomModel> rangeMapRoomModelList = new ArrayList<>();
    /**
     * Markers inside the drawn range, saved by onShowResult and read when the next room reply
     * arrives.
     */
    private List<MarkerModel> rangeMarkerModelList = new ArrayList<>();


    @Override
    public void onClick(View view) {
        // Each click is wrapped in trace enter and exit calls, so every case must fall through to
        // the exit call rather than return early.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.view_filter_dialog://筛选器
                // The dialog refreshes its UI before it is shown.
                filterViewSelectDialog.changeUi();
                filterViewSelectDialog.show();
                break;
            case R.id.linear_view_bottom_canvase:
            case R.id.btn_canvas:
                // The bottom bar and the canvas button follow the widget's toggle result. True
                // shows the canvas bar, hides the normal bar and the top tip, and selects the
                // icon; false reverses all four.
                boolean isDrawResult = myBaiduMapWidget.togglePaintCanvas(frame_canvas);
                if (isDrawResult) {
                    ViewController.setVisible(true, linear_view_bottom_canvase);
                    ViewController.setVisible(false, linear_view_bottom);
                    ViewController.setVisible(false, frame_top_filter_tip_view);
                    btn_canvas.setImageResource(R.drawable.ic_location_baidu_canvas_selected);
                } else {
                    ViewController.setVisible(false, linear_view_bottom_canvase);
                    ViewController.setVisible(true, linear_view_bottom);
                    ViewController.setVisible(true, frame_top_filter_tip_view);
                    btn_canvas.setImageResource(R.drawable.ic_location_baidu_canvas);
                }
                break;
            case R.id.btn_locaiton:
                // Asks for location permission and starts locating straight away in the same
                // click.
                baseActivity.requestPermissionsMyLocation();
                myBaiduMapWidget.startLocaton();
                break;
            case R.id.relative_list://列表
                // Opens the room list with request code 6, carrying the current distance and
                // count. onActivityResult acts on that same code.
                DetailActivityNoCollapsing.openWithFragmentForResult(this, activity, 6, FragmentMapRoomList.class.getName(), FragmentMapRoomList.makeArguments(currentDistance, currentCount), true);
                break;
            case R.id.relative_building:
                // The building detail screen gets a model carrying only the tapped building's id.
                BuildingModel buildingModel = new BuildingModel();
                buildingModel.setId(currentClickBuildingModeId);
                DetailActivityNoCollapsing.openWithFragmentForResult(this, activity, 6, FragmentBuildingDetail.class.getName(), FragmentBuildingDetail.makeArguments(buildingModel), true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with code 6 and non-null data refreshes the filter tip and reruns a full
        // search with clearing, using the active model.
        if (requestCode == 6 && data != null) {
            filterViewSelectDialog.setFilterTip(filterResultModel);
            onFilterResult(filterResultModel, true);
        }
    }


    @Override
    public void onShowMarker(MarkerModel markerModel) {
        // The panel slides in and the map shrinks to make room.
        showOrHiddenAni(true, view_room, activity);
        showBottomViewCalculate(true);
        // Keeps the rooms whose building id equals the marker's id. For example, marker 12 with
        // rooms in buildings 12, 12 and 7 gives two rows.
        List<MapRoomModel> mapRoomModels = new ArrayList<>();
        for (MapRoomModel mapRoomModel : currentMapRoomModelList) {
            if (markerModel.getId() == mapRoomModel.getRoomModel().getBuilding().getId()) {
                mapRoomModels.add(mapRoomModel);
            }
        }
        currentClickBuildingModeId = markerModel.getId();
        //处理会议室列表
        processDetailRooms(mapRoomModels);
        //更新内容
        updateMarkerContent(markerModel.getId(), markerModel.getName(), markerModel.getEvaluationStar(), markerModel.getTotalEvaluationNumber(), markerModel.getAddress());
    }

    @Override
    public void onHideMarker() {
        // Slides the panel out and restores the map height saved on show.
        showOrHiddenAni(false, view_room, activity);
        showBottomViewCalculate(false);
    }

    @Override
    public void onShowResult(int count, List<MarkerModel> markerModels) {
        // Called with the markers inside a drawn range. It shows the region count text and saves
        // the markers so the next room reply can be trimmed to them.
        currentCount = count;
        showBottomFilterDistanceRoomCount(false);
        //计算当前至范围内是否有可获取房间
        rangeMarkerModelList.clear();
        rangeMarkerModelList.addAll(markerModels);
    }

    @Override
    public void onDrawFinish() {
        // After drawing ends, the normal bottom bar returns and the canvas bar hides; the canvas
        // button icon is left as it is.
        ViewController.setVisible(true, linear_view_bottom);
        ViewController.setVisible(false, linear_view_bottom_canvase);
    }

    @Override
    public void onShowAllCount(int count) {
        // Count reported by the widget, shown with the range text.
        currentCount = count;
        showBottomFilterDistanceRoomCount(true);
    }

    /**
     * true  -》拦截事件
     */
    @Override
    public boolean onBackPressed() {
        // Back first closes an open dialog after running its search. Otherwise it clears the
        // widget's marker selection while the room panel is visible. Only when neither applies
        // does it return false and let back go through.
        if (filterViewSelectDialog.isShowing()) {
            filterViewSelectDialog.filterSearch();
            filterViewSelectDialog.dismiss();
            return true;
        }
        if (view_room.getVisibility() == View.VISIBLE) {
            myBaiduMapWidget.setMarkerClick(null);
            return true;
        }
        return false;
    }

    /**
     * Reads the current status string and id from NewMainActivity and makes the matching per-type
     * model active. A status matching none of the four keeps the previous active model. That model
     * is then handed to the widget and the dialog, and searched immediately.
     */
    public void setFilterType() {
        if ("office".equals(NewMainActivity.currentStatusString)) {
            filterResultModelOffice.setType(NewMainActivity.currentStatusString);
            filterResultModelOffice.setTypeID(NewMainActivity.currentStatusId);
            filterResultModel = filterResultModelOffice;
        } else if ("meeting".equals(NewMainActivity.currentStatusString)) {
            filterResultModelMetting.setType(NewMainActivity.currentStatusString);
            filterResultModelMetting.setTypeID(NewMainActivity.currentStatusId);
            filterResultModel = filterResultModelMetting;
        } else if ("desk".equals(NewMainActivity.currentStatusString)) {
            filterResultModelDesk.setType(NewMainActivity.currentStatusString);
            filterResultModelDesk.setTypeID(NewMainActivity.currentStatusId);
            filterResultModel = filterResultModelDesk;
        } else if ("others".equals(NewMainActivity.currentStatusString)) {
            filterResultModelOther.setType(NewMainActivity.currentStatusString);
            filterResultModelOther.setTypeID(NewMainActivity.currentStatusId);
            filterResultModel = filterResultModelOther;
        }
        myBaiduMapWidget.setFilterResultModel(filterResultModel);
        filterViewSelectDialog.setFilterResultModel(filterResultModel);
        onFilterResult(filterResultModel, true);
    }

    /**
     * Visibility is set before the animation starts, so on hide the view is already gone when the
     * out animation begins.
     */
    public static void showOrHiddenAni(boolean show, View view, Context context) {
        Animation animation = null;
        if (show) {
            view.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(context, R.anim.marker_room_in);
        } else {
            view.setVisibility(View.GONE);
            animation = AnimationUtils.loadAnimation(context, R.anim.marker_room_out);
        }
        view.startAnimation(animation);
    }

    public void moveNewLatLng(LatLng lanatLng) {
        // Moves the map to the given point while keeping the current zoom.
        myBaiduMapWidget.moveNewLatLng(lanatLng, mBaiduMap.getMapStatus().zoom);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaiduMapMessageEvent(BaiduMapMessageEvent baiduMapMessageEvent) {
        // Location events start locating only once the widget has been created in findViews.
        if (baiduMapMessageEvent.getBaiduMapEventType() == BaiduMapMessageEvent.BaiduMapEventType.location) {
            if (myBaiduMapWidget != null) {
                myBaiduMapWidget.startLocaton();
            }
        } else if (baiduMapMessageEvent.getBaiduMapEventType() == BaiduMapMessageEvent.BaiduMapEventType.hide_bottom) {
            // Hides the panel only if it is showing, which keeps show and hide paired for the
            // map-height restore.
            if (view_room.getVisibility() == View.VISIBLE) {
                showOrHiddenAni(false, view_room, activity);
                showBottomViewCalculate(false);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop means bus events arrive only while the fragment is started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart to match the unregister in onStop.
        EventBus.getDefault().register(this);
    }

}
