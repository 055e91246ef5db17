/*
 * Shows listing markers on a map for the area in view, with a display mode picked by zoom level
 * and a freehand drawing mode that limits results to a drawn shape. Each finished pan or zoom
 * reaches onMapStatusChangeFinish, which picks the zoom band and derives a center and radius.
 * changeStatus then either clears the map or writes those values and a tag into the shared
 * FilterResultModel and hands it to OnFilterListener. Responses come back through onSuccess with
 * the same tag and go to the cluster manager, CacheSameMarker or a CacheRemoveNotRangeMarker, with
 * totals reported to OnMyBaiduMapListener. The canvasStatus state takes priority over the zoom
 * band, and a single location fix recenters the map and is saved to preferences.
 */
package com.tordabex.sandbox.modules.main.view;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.SandboxSharedPreferences;
import com.tordabex.sandbox.baidumap.clusterutil.clustering.Cluster;
import com.tordabex.sandbox.baidumap.clusterutil.clustering.ClusterManager;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.modules.location.models.LocationModel;
import com.tordabex.sandbox.modules.main.model.BaiduClusterItem;
import com.tordabex.sandbox.modules.main.model.FilterResultModel;
import com.tordabex.sandbox.modules.main.model.MarkerModel;
import com.tordabex.sandbox.modules.main.net.MarkerParse;
import com.tordabex.sandbox.widget.map.CacheRemoveNotRangeMarker;
import com.tordabex.sandbox.widget.map.CacheSameMarker;
import com.tordabex.sandbox.widget.map.PaintView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for map events, the paint view, the cluster manager and network responses
 * at once; the constructor registers it with the map and cluster manager, so all routing below
 * runs on one shared set of fields.
 */
public class MyBaiduMapWidget implements PaintView.PaintViewListener, BaiduMap.OnMapStatusChangeListener, BaiduMap
		.OnMapLoadedCallback, BaiduMap.OnMarkerClickListener, NetworkResponseInterface, BaiduMap.OnMapClickListener, BaiduMap
		.OnMapTouchListener, ClusterManager.OnClusterClickListener<BaiduClusterItem>, ClusterManager
		.OnClusterItemInfoWindowClickListener<BaiduClusterItem> {

	/**
	 * At or below this zoom, processClusterMarker still adds items but skips cluster(); the value
	 * lies inside the cluster band, below ZOOM_LEVEL_MARKER.
	 */
	private static final float ZOOM_LEVEL_NOCLUSTER = 6.44f;
	/**
	 * Inclusive lower bound of the zoom_marker band, also the minimum zoom at which onFinishDraw
	 * queries a drawn range and the zoom used by showMarkerDistrictInfo.
	 */
	private final static float ZOOM_LEVEL_MARKER = 11.03f;
	/**
	 * Inclusive lower bound of zoom_detail, and the zoom used when jumping to a cluster or a
	 * marker-band marker, the saved location or a fresh fix.
	 */
	public final static float ZOOM_LEVEL_DETAIL = 15.65f;

	/**
	 * Tag for drawn-range requests; onSuccess checks it after the three zoom tags, which are the
	 * enum names.
	 */
	private static final String TAG_RANGE = "TAG_RANGE";

	private static final int accuracyCircleFillColor = 0xAAFFFF88;
	private static final int accuracyCircleStrokeColor = 0xAA00FF00;

	/**
	 * The constant names double as network tags through toString(), so renaming one changes both
	 * the tag sent and the tag matched in onSuccess. zoom_none is only the starting value, so the
	 * first finished map move always counts as a band change.
	 */
	public enum MapZoomType {
		zoom_cluster, zoom_marker, zoom_detail, zoom_none
	}

	/**
	 * Cycle: none to begin on the first toggle, begin to move in onFinishDraw, begin or move to
	 * end on the next toggle, and end back to none inside logicCanvas.
	 */
	enum CanvasStatus {begin_canvas, move_canvas, end_canvas, none_canvas}

	/**
	 * Request object supplied by the caller and changed in place with center, range and tag before
	 * each request; while it is null no request is made.
	 */
	private FilterResultModel filterResultModel;

	/**
	 * ********* 请求参数 *********
	 */
	private Activity activity;
	private BaiduMap mBaiduMap;
	//聚类处理
	private ClusterManager<BaiduClusterItem> mClusterManager;

	/**
	 * Markers added in the detail band; isMarkInCache on it keeps a repeated response from adding
	 * the same model twice.
	 */
	private CacheRemoveNotRangeMarker detialDetailCache = new CacheRemoveNotRangeMarker();//MapZoomType.zoom_detail 级别已经add到map的marker
	private CacheSameMarker markerCache = null;//缓存MapZoomType.zoom_marker 级别的覆盖物
	private CacheRemoveNotRangeMarker smallDistrictCache = new CacheRemoveNotRangeMarker();

	private OnFilterListener onFilterListener;

	/**
	 * Set on each finished move; processClusterMarker reads its zoom, so a finished move must have
	 * happened before a cluster response is handled.
	 */
	private MapStatus currentMapStatus;

	/**
	 * ********* 位置定位相关 *********
	 */
	private LocationClient mLocationClient = null;
	/**
	 * Takes the first fix it receives and then stops the client, so each startLocaton call leads
	 * to one recenter.
	 */
	private BDLocationListener myListener = new MyLocationListener();

	/**
	 * ********* 绘图相关 *********
	 */
	private List<LatLng> drawLatLngList = new ArrayList<>();
	/**
	 * Optional for most calls, but onSuccess calls onShowAllCount on it without a null check, so
	 * it must be set before marker or cluster responses arrive.
	 */
	private OnMyBaiduMapListener onMyBaiduMapListener;
	/**
	 * Last zoom band; onMapStatusChangeFinish compares against it to detect band changes, and the
	 * detail and marker handlers use it to drop responses from a band the map has left.
	 */
	private MapZoomType mapZoomType = MapZoomType.zoom_none;
	/**
	 * The one marker drawn in the selected style, or null.
	 */
	private Marker clickedMarker = null;

	/**
	 * Null clears the current selection and calls onHideMarker; a different marker restyles the
	 * old one as normal and the new one as selected; the already-selected marker is ignored, so
	 * tapping it again neither rebuilds its icon nor moves the map.
	 */
	public void setMarkerClick(Marker markerClick) {
		if (markerClick == null) {
			if (clickedMarker != null) {
				setClickMarker(clickedMarker, false);
				clickedMarker = null;
				if (onMyBaiduMapListener != null) {
					onMyBaiduMapListener.onHideMarker();
				}
			}
		} else {
			if (clickedMarker == null) {
				clickedMarker = markerClick;
				setClickMarker(clickedMarker, true);
			} else {
				if (clickedMarker == markerClick) {
					//do nothing
				} else {
					setClickMarker(clickedMarker, false);
					setClickMarker(markerClick, true);
					clickedMarker = markerClick;
				}
			}
		}
	}

	/**
	 * Rebuilds the icon from the big marker layout using the MarkerModel stored in the extras
	 * under DETAIL_OBJECT; markers without extras are left as they are. The marker is raised to
	 * the top in both states.
	 */
	private void setClickMarker(Marker marker, boolean isClicked) {
		if (marker != null) {
			Bundle bundle = marker.getExtraInfo();
			if (bundle != null) {
				marker.setToTop();
				MarkerModel markerModel = (MarkerModel) bundle.get("DETAIL_OBJECT");
				View view = activity.getLayoutInflater().inflate(R.layout.new_view_icon_big, null);
				TextView tv_marker_room_count = (TextView) view.findViewById(R.id.tv_marker_room_count);
				TextView tv_marker_room_price = (TextView) view.findViewById(R.id.tv_marker_room_price);
				ImageView iv_marker_favorite = (ImageView) view.findViewById(R.id.iv_marker_favorite);
				TextView tv_marker_room_unit = (TextView) view.findViewById(R.id.tv_marker_room_unit);
				//写入标注
				String roomCount = GetResourceUtil.getString(activity, R.string.sb_new_baidu_map_marker_room_count);
				// The resource is a format string with one argument, filled with the model's
				// count.
				String roomCountStr = String.format(roomCount, markerModel.getCount());
				tv_marker_room_count.setText(roomCountStr);
				String price = String.format(GetResourceUtil.getString(activity, R.string.sb_marker_price),
						markerModel.getMinBasePrice());
				tv_marker_room_price.setText(price + "");
				// The unit line is shown with a leading slash only when the model has a minimum
				// unit price.
				if (!StringUtil.isNull(markerModel.getMinUnitPrice())) {
					ViewController.setVisible(true, tv_marker_room_unit);
					tv_marker_room_unit.setText(("/" + markerModel.getMinUnitPrice()) + "");
				} else {
					ViewController.setVisible(false, tv_marker_room_unit);
				}

				// Selecting also notifies the listener and recenters at the current zoom; the
				// recenter is inside the null check, so without a listener the map does not move.
				if (isClicked) {
					if (onMyBaiduMapListener != null) {
						onMyBaiduMapListener.onShowMarker(markerModel);
						moveNewLatLng(new LatLng(markerModel.getLat(), markerModel.getLng()));
					}
					view.setBackgroundResource(R.drawable.ic_named_zoomin_marker);
					tv_marker_room_price.setTextColor(GetResourceUtil.getColor(activity, R.color.accent_color));
					tv_marker_room_count.setTextColor(GetResourceUtil.getColor(activity, R.color.accent_color));
					tv_marker_room_unit.setTextColor(GetResourceUtil.getColor(activity, R.color.accent_color));

					if (markerModel.isFavorite()) {
						ViewController.setVisible(true, iv_marker_favorite);
						iv_marker_favorite.setImageResource(R.drawable.ic_press_favorite);
					} else {
						ViewController.setVisible(false, iv_marker_favorite);
					}
				} else {
					view.setBackgroundResource(R.drawable.ic_named_marker);
					tv_marker_room_price.setTextColor(GetResourceUtil.getColor(activity, R.color.white));
					tv_marker_room_count.setTextColor(GetResourceUtil.getColor(activity, R.color.white));
					tv_marker_room_unit.setTextColor(GetResourceUtil.getColor(activity, R.color.white));

					if (markerModel.isFavorite()) {
						ViewController.setVisible(true, iv_marker_favorite);
						iv_marker_favorite.setImageResource(R.drawable.ic_normal_favorite);
					} else {
						ViewController.setVisible(false, iv_marker_favorite);
					}
				}


				// The current icon is recycled before a new descriptor is built from the freshly
				// inflated view and set.
				marker.getIcon().recycle();
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
				marker.setIcon(bitmap);
			}
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		return false;
	}

	/**
	 * Any touch event on the map clears the selection, calling onHideMarker when a marker was
	 * selected.
	 */
	@Override
	public void onTouch(MotionEvent motionEvent) {
		setMarkerClick(null);
	}

	/**
	 * Markers shown inside the drawn shape; filled by processRangeDetailMarker and summed for
	 * onShowResult.
	 */
	private CacheRemoveNotRangeMarker rangeDetailCache = new CacheRemoveNotRangeMarker();

	@Override
	public void onSuccess(String tag, Object info, JSONObject resObject) {

	}

	/**
	 * Routes each response by the tag set in requestGetBuildingMarker; all four tags parse the
	 * array the same way and differ only in how the list is drawn.
	 */
	@Override
	public void onSuccess(String tag, Object info, JSONArray resObject) {
		if (MapZoomType.zoom_detail.toString().equals(tag)) {
			List<MarkerModel> markerModelList = MarkerParse.parseMarkerModels(resObject);
			processBigDetailMark(markerModelList);
		} else if (MapZoomType.zoom_marker.toString().equals(tag)) {
			List<MarkerModel> markerModelList = MarkerParse.parseMarkerModels(resObject);
			processMarkCounter(markerModelList);
			onMyBaiduMapListener.onShowAllCount(getTotalCount(markerModelList));
		} else if (MapZoomType.zoom_cluster.toString().equals(tag)) {
			List<MarkerModel> markerModelList = MarkerParse.parseMarkerModels(resObject);
			processClusterMarker(markerModelList);
			onMyBaiduMapListener.onShowAllCount(getTotalCount(markerModelList));
		} else if (TAG_RANGE.equals(tag)) {
			//绘制完成
			List<MarkerModel> markerModelList = MarkerParse.parseMarkerModels(resObject);
			processRangeDetailMarker(markerModelList);
			// The state stays move_canvas, so panning after drawing requests the range again; the
			// next toggle ends the drawing and tears the paint mode down.
		}
	}

	/**
	 * Adds up the models' counts; null or empty gives 0, and counts 3, 5 and 2 give 10.
	 */
	private int getTotalCount(List<MarkerModel> markerModelList) {
		int count = 0;
		if (markerModelList != null) {
			for (MarkerModel markerModel : markerModelList) {
				count += markerModel.getCount();
			}
		}
		return count;
	}

	@Override
	public void onSuccess(String tag, Object info, String resObject) {

	}

	@Override
	public void onError(String tag, Object info, int errorCode, VolleyError e) {

	}

	@Override
	public void onNetworkUnAvailable(String tag, Object info, boolean isConTimeOut) {

	}

	@Override
	public boolean onClusterClick(Cluster<BaiduClusterItem> cluster) {
		return false;
	}

	@Override
	public void onClusterItemInfoWindowClick(BaiduClusterItem item) {

	}

	/**
	 * 设置筛选条件
	 */
	public void setFilterResultModel(FilterResultModel filterResultModel) {
		// Only the caches are emptied here and overlays stay on the map. The band does not change,
		// so the replayed status sends a request with the new filter without clearing the map.
		this.filterResultModel = filterResultModel;
		clearAllMemResource();
		//  装满所有markder
		MapStatus ms = mBaiduMap.getMapStatus();
		onMapStatusChangeFinish(ms);
	}

	/**
	 * Container from togglePaintCanvas that holds the PaintView while drawing; it is hidden once a
	 * shape is finished.
	 */
	private ViewGroup viewGroup;
	private PaintView paintView;

	/**
	 * 是否在画图中
	 */
	private boolean isCanvas = false;

	private CanvasStatus canvasStatus = CanvasStatus.none_canvas;//当前画图的状态

	/**
	 * Radius of the last request, the metre distance divided by 1000.
	 */
	private float currentRadius;//当前全屏半径

	/**
	 * @param mBaiduMap
	 * @param activity
	 * @param onFilterListener 传递筛选条件
	 */
	public MyBaiduMapWidget(BaiduMap mBaiduMap, Activity activity, OnFilterListener onFilterListener) {
		// Fields must be set before init, which registers this object and builds the location
		// client and marker cache from them.
		this.mBaiduMap = mBaiduMap;
		this.activity = activity;
		this.onFilterListener = onFilterListener;
		init();
	}


	/**
	 * 初始化操作
	 */
	private void init() {
		//聚类相关初始化
		mClusterManager = new ClusterManager<BaiduClusterItem>(activity, mBaiduMap);
		// Cluster clicks and info window clicks come back to this object; both handlers do
		// nothing.
		mClusterManager.setOnClusterClickListener(MyBaiduMapWidget.this);
		mClusterManager.setOnClusterItemInfoWindowClickListener(MyBaiduMapWidget.this);

		// From here on every finished pan or zoom reaches onMapStatusChangeFinish and therefore
		// may send a request.
		mBaiduMap.setOnMapStatusChangeListener(this);
		mBaiduMap.setOnMapLoadedCallback(this);
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapClickListener(this);
		mBaiduMap.setOnMapTouchListener(this);

		//定位
		mLocationClient = new LocationClient(activity);
		mLocationClient.registerLocationListener(myListener);
		// High-accuracy mode with address and location description; the client is only configured
		// here, startLocaton starts it.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setIsNeedLocationDescribe(true);
		mLocationClient.setLocOption(option);
		// Created last, after the map reference is stored, because it draws on that map.
		markerCache = new CacheSameMarker(activity, mBaiduMap);
	}

	@Override
	public void onMapLoaded() {
		// Restores the saved location at detail zoom once the map is loaded; a zero latitude or
		// longitude counts as nothing saved, and the map keeps its starting view.
		SandboxSharedPreferences pref = SandboxSharedPreferences.getInstance(activity);
		LocationModel locationModel = pref.getLocationModel();
		if (locationModel.getLatitude() != 0 && locationModel.getLongitude() != 0) {
			moveNewLatLng(new LatLng(locationModel.getLatitude(), locationModel.getLongitude()), ZOOM_LEVEL_DETAIL);
		}
	}

	/**
	 * 开启定位
	 */
	public void startLocaton() {
		// Guarded so that start and stop are no-ops when the client was never created.
		if (mLocationClient != null) {
			mLocationClient.start();
		}
	}

	public void stopLocation() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}


	/**
	 * 百度接口需要实现
	 *
	 * @param mapStatus
	 */
	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
		// Only the start event is forwarded to the cluster manager; the finish event is handled
		// here instead.
		mClusterManager.onMapStatusChangeStart(mapStatus);
	}

	/**
	 * 百度接口需要实现
	 *
	 * @param mapStatus
	 */
	@Override
	public void onMapStatusChange(MapStatus mapStatus) {
	}

	/**
	 * 地图状态改变完成
	 *
	 * @param mapStatus
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		// Stored first so processClusterMarker can read the zoom when the response comes back.
		this.currentMapStatus = mapStatus;
		boolean isChange = false;
		MapZoomType currentLevelShouldMapZoomType;
		//获取当前地图缩放级别，确定是否是同一级别内缩放地图
		MapZoomType zoomType = MapZoomType.zoom_none;
		// Worked cases: zoom 16.0 gives detail, exactly 15.65 gives detail, 12.0 gives marker,
		// 11.0 gives cluster.
		if (mapStatus.zoom >= ZOOM_LEVEL_DETAIL) {
			zoomType = MapZoomType.zoom_detail;
		} else if (mapStatus.zoom >= ZOOM_LEVEL_MARKER && mapStatus.zoom < ZOOM_LEVEL_DETAIL) {
			zoomType = MapZoomType.zoom_marker;
		} else {
			zoomType = MapZoomType.zoom_cluster;
		}

		currentLevelShouldMapZoomType = zoomType;
		// True only when the band differs from the previous call; the first call is always a
		// change because mapZoomType starts as zoom_none.
		if (currentLevelShouldMapZoomType != mapZoomType) {
			isChange = true;
			mapZoomType = currentLevelShouldMapZoomType;
		}


		// Point at the center's latitude and the visible northeast longitude, so its distance from
		// the center is half the view's width; a view 5000 m wide gives about 2500.
		LatLng farriPoint = new LatLng(mapStatus.target.latitude, mapStatus.bound.northeast.longitude);
		double centerRadius = DistanceUtil.getDistance(mapStatus.target, farriPoint);//在计算距离时,传入的参数要使用LatLng

		changeStatus(mapStatus.target, centerRadius, isChange, mapZoomType, mapStatus.zoom);//zoom 不为整数
	}

	public boolean isCanvas() {
		return isCanvas;
	}

	/**
	 * 切换画笔状态
	 *
	 * @param viewGroup
	 * @return
	 */
	public boolean togglePaintCanvas(ViewGroup viewGroup) {
		// The cycle runs none to begin, then begin or move to end. The end state is turned back
		// into none inside logicCanvas. A toggle while in end_canvas goes straight to the teardown
		// branch.
		if (canvasStatus == CanvasStatus.none_canvas) {
			canvasStatus = CanvasStatus.begin_canvas;
		} else if (canvasStatus == CanvasStatus.begin_canvas || canvasStatus == CanvasStatus.move_canvas) {
			canvasStatus = CanvasStatus.end_canvas;
		}
		logicCanvas(viewGroup);

		// isCanvas follows the state after logicCanvas, so it is true after a begin toggle and
		// false after an end toggle, since logicCanvas resets end to none.
		if (canvasStatus == CanvasStatus.none_canvas) {
			isCanvas = false;
		} else {
			isCanvas = true;
		}

		return isCanvas;
	}

	/**
	 * Animates the camera; when the animation finishes, onMapStatusChangeFinish sends a request
	 * for the new view.
	 */
	public void moveNewLatLng(LatLng latLngCenter, float zoom) {
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLngCenter, zoom));
	}


	/**
	 * Keeps the current zoom, so the band stays the same and no clearing follows.
	 */
	public void moveNewLatLng(LatLng latLngCenter) {
		float zoomLevel = mBaiduMap.getMapStatus().zoom;
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLngCenter, zoomLevel));
	}

	/**
	 * 开启 与 关闭 画图模式
	 */
	private void logicCanvas(ViewGroup viewGroup) {
		// The replay runs while the state is begin, so changeStatus clears all overlays and caches
		// and sends nothing. The PaintView is then sized to the container's current width and
		// height, and map gestures are turned off so finger strokes reach it.
		if (canvasStatus == CanvasStatus.begin_canvas) {

			MapStatus ms = mBaiduMap.getMapStatus();
			onMapStatusChangeFinish(ms);

			this.viewGroup = viewGroup;
			viewGroup.setVisibility(View.VISIBLE);
			final int viewGroupWidth = viewGroup.getWidth();
			final int viewGroupHeight = viewGroup.getHeight();
			paintView = new PaintView(activity, viewGroupWidth, viewGroupHeight);
			paintView.setPaintViewListener(this);
			viewGroup.addView(paintView);
			paintView.requestFocus();
			mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
		} else if (canvasStatus == CanvasStatus.end_canvas) {
			canvasStatus = CanvasStatus.none_canvas;
			mBaiduMap.clear();
			clearAllResource();
			// This uses the container passed on this call, not the stored field.
			viewGroup.removeAllViews();
			paintView = null;
			mBaiduMap.getUiSettings().setAllGesturesEnabled(true);
			mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
			//  装满所有markder
			MapStatus ms = mBaiduMap.getMapStatus();
			onMapStatusChangeFinish(ms);
		}
	}

	/**
	 * 点击覆盖物
	 *
	 * @param marker
	 * @return
	 */

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Clicks depend on the band: a cluster click is forwarded and zooms to detail; in detail a
		// marker is selected; in the marker band it is selected only while drawing, otherwise the
		// map zooms to detail.
		if (mapZoomType == MapZoomType.zoom_cluster) {
			mClusterManager.onMarkerClick(marker);
			moveNewLatLng(marker.getPosition(), ZOOM_LEVEL_DETAIL);
		} else {
			Bundle bundle = marker.getExtraInfo();
			// Markers without extras are ignored in the detail and marker bands.
			if (bundle != null) {
				if (mapZoomType == MapZoomType.zoom_detail) {
					MarkerModel markerModel = (MarkerModel) bundle.get("DETAIL_OBJECT");
					setMarkerClick(marker);
					showMarkerDetailInfo(markerModel);
				} else if (mapZoomType == MapZoomType.zoom_marker) {
					if (this.isCanvas) {
						MarkerModel markerModel = (MarkerModel) bundle.get("DETAIL_OBJECT");
						setMarkerClick(marker);
						showMarkerDetailInfo(markerModel);
					} else {
						moveNewLatLng(marker.getPosition(), ZOOM_LEVEL_DETAIL);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Only logs the model id.
	 */
	private void showMarkerDetailInfo(MarkerModel markerModel) {
		Log.i("showInfo", markerModel.getId() + "");
	}

	/**
	 * Centers on the model's coordinates at the marker-band zoom.
	 */
	private void showMarkerDistrictInfo(MarkerModel markerModel) {
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(markerModel.getLat(), markerModel.getLng()), ZOOM_LEVEL_MARKER));
	}

	/**
	 * 绘制手指画图区域完成之后的回调
	 *
	 * @param ponts PaintView划定的范围之后回调
	 */
	@Override
	public void onFinishDraw(List<Point> ponts) {
		// Setting move first makes the status replay below take the TAG_RANGE branch. Screen
		// points are converted through the current projection, so the shape matches the view at
		// the moment it was drawn.
		canvasStatus = CanvasStatus.move_canvas;
		drawLatLngList.clear();
		for (int i = 0; i < ponts.size(); i++) {
			LatLng ll = mBaiduMap.getProjection().fromScreenLocation(ponts.get(i));
			drawLatLngList.add(ll);
		}
		//  清空手势
		paintView.clear();
		// With fewer than three points no polygon is drawn, but the points stay in drawLatLngList
		// and range checks still run against them.
		if (drawLatLngList.size() >= 3) {
			OverlayOptions polygonOption = new PolygonOptions().points(drawLatLngList).stroke(new Stroke(5, 0xE6EE2F4E)).fillColor(0x19EE2F4E);
			mBaiduMap.addOverlay(polygonOption);
		}
		mBaiduMap.getUiSettings().setAllGesturesEnabled(true);
		viewGroup.setVisibility(View.GONE);

		MapStatus ms = mBaiduMap.getMapStatus();
		// Below the marker band no request is sent and a toast is shown instead.
		if (ms.zoom < ZOOM_LEVEL_MARKER) {
			ToastUtil.showToastShort(activity, GetResourceUtil.getString(activity, R.string.sb_sandbox_range_limit));
		} else {
			onMapStatusChangeFinish(ms);
		}
		if (onMyBaiduMapListener != null) {
			onMyBaiduMapListener.onDrawFinish();
		}
	}


	/**
	 * 清除所有地图标注
	 */
	public void clearAllResource() {
		// Removes every overlay, including the drawn polygon, then empties the caches so later
		// responses add their markers again.
		mBaiduMap.clear();
		detialDetailCache.clearAllMarker();
		markerCache.clear();
		smallDistrictCache.clearAllMarker();
		rangeDetailCache.clearAllMarker();
	}

	/**
	 * Same cache reset as clearAllResource, but leaves the overlays on the map.
	 */
	private void clearAllMemResource() {
		detialDetailCache.clearAllMarker();
		markerCache.clear();
		smallDistrictCache.clearAllMarker();
		rangeDetailCache.clearAllMarker();
	}


	private void changeStatus(LatLng centerLatLng, double centerRadius, boolean isChangeZoom, MapZoomType mapZoomType, float
			zoom) {
		Log.i("changeStatus", "zoom:" + zoom + " center:" + centerLatLng.toString() + " radius:" + centerRadius + " " +
				"isChangeZoom:" + isChangeZoom + " mapZoomType:" + mapZoomType.toString());

		// The drawing state decides first: begin only clears, move requests with TAG_RANGE
		// whatever the band, end does nothing, and otherwise a band change wipes the map before
		// the band request.
		if (canvasStatus == CanvasStatus.begin_canvas) {//开始画图,不与服务器进行交互
			clearAllResource();
		} else if (canvasStatus == CanvasStatus.move_canvas) {//画图完成之后,移动地图
			requestGetBuildingMarker(centerLatLng, centerRadius, TAG_RANGE);
		} else if (canvasStatus == CanvasStatus.end_canvas) {//结束画图,返回正常状态

		} else {
			//不在画图状态,那么切换了缩放级别就清除资源
			if (isChangeZoom) {
				clearAllResource();
			}
			requestGetBuildingMarker(centerLatLng, centerRadius, mapZoomType);
		}
	}

	/**
	 * Sends a request only when a filter is set, using the enum name as the tag.
	 */
	private void requestGetBuildingMarker(LatLng centerLatLng, double centerRadius, MapZoomType mapZoomType) {
		if (filterResultModel != null) {
			requestGetBuildingMarker(centerLatLng, centerRadius, mapZoomType.toString());
		}
	}

	private void requestGetBuildingMarker(LatLng centerLatLng, double centerRadius, final String tag) {
		// The float cast applies before the division, so 2500.0 becomes 2.5; currentRadius is
		// updated even when no filter is set.
		currentRadius = (float) centerRadius / 1000;
		if (filterResultModel != null) {
			filterResultModel.setLng(centerLatLng.longitude);
			filterResultModel.setLat(centerLatLng.latitude);
			filterResultModel.setRange(currentRadius);
			filterResultModel.setNetTag(tag);
			onFilterListener.onFilterResult(filterResultModel, false);
		}
	}

	/**
	 * 处理画图区域内的覆盖物
	 *
	 * @param markerModels
	 */

	private void processRangeDetailMarker(List<MarkerModel> markerModels) {
		// Records the new list in the cache, adds a marker for each model inside the polygon that
		// is not cached yet, reports the total over everything cached, then records the list as
		// old. Models outside the polygon are never drawn.
		rangeDetailCache.addNewMarkerModelList(markerModels);//将新的覆盖物提交都缓存过
		for (MarkerModel markerModel : markerModels) {
			boolean isInRange = SpatialRelationUtil.isPolygonContainsPoint(drawLatLngList, new LatLng(markerModel.getLat(),
					markerModel.getLng()));
			//判断是否已有该覆盖物
			if (!rangeDetailCache.isMarkInCache(markerModel) && isInRange) {
				View view = activity.getLayoutInflater().inflate(R.layout.new_view_icon_big, null);
				final TextView tv_marker_room_count = (TextView) view.findViewById(R.id.tv_marker_room_count);
				final TextView tv_marker_room_price = (TextView) view.findViewById(R.id.tv_marker_room_price);
				//写入标注
				String roomCount = GetResourceUtil.getString(activity, R.string.sb_new_baidu_map_marker_room_count);
				String roomCountStr = String.format(roomCount, markerModel.getCount());
				tv_marker_room_count.setText(roomCountStr);
				tv_marker_room_count.setTextColor(GetResourceUtil.getColor(activity, R.color.white));
				String price = String.format(GetResourceUtil.getString(activity, R.string.sb_marker_price),
						markerModel.getMinBasePrice());
				tv_marker_room_price.setText(price + "");
				tv_marker_room_price.setTextColor(GetResourceUtil.getColor(activity, R.color.white));
				TextView tv_marker_room_unit = (TextView) view.findViewById(R.id.tv_marker_room_unit);
				ImageView iv_marker_favorite = (ImageView) view.findViewById(R.id.iv_marker_favorite);
				tv_marker_room_unit.setTextColor(GetResourceUtil.getColor(activity, R.color.white));
				if (!StringUtil.isNull(markerModel.getMinUnitPrice())) {
					ViewController.setVisible(true, tv_marker_room_unit);
					tv_marker_room_unit.setText(("/" + markerModel.getMinUnitPrice()) + "");
				} else {
					ViewController.setVisible(false, tv_marker_room_unit);
				}

				if (markerModel.isFavorite()) {
					ViewController.setVisible(true, iv_marker_favorite);
				} else {
					ViewController.setVisible(false, iv_marker_favorite);
				}

				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
				//准备每个覆盖物的经纬度
				LatLng point = new LatLng(markerModel.getLat(), markerModel.getLng());
				//将覆盖物显示到地图上
				OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
				Marker mMarker = (Marker) mBaiduMap.addOverlay(option);
				Bundle bundle = new Bundle();
				bundle.putSerializable("DETAIL_OBJECT", markerModel);
				mMarker.setExtraInfo(bundle);
				rangeDetailCache.addMarkerToCache(mMarker, "DETAIL_OBJECT");//把新的覆盖物缓存起来
			}
		}

		List<MarkerModel> markerModelsOfResult = new ArrayList<>();

		int count = 0;
		// Reads each cached marker's model back from its extras; two markers with counts 4 and 6
		// report 10 along with both models.
		Iterator iter = rangeDetailCache.getMarkerMap().entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Marker val = (Marker) entry.getValue();
			MarkerModel markerModel = (MarkerModel) val.getExtraInfo().getSerializable("DETAIL_OBJECT");
			count += markerModel.getCount();
			markerModelsOfResult.add(markerModel);
		}
		if (onMyBaiduMapListener != null) {
			onMyBaiduMapListener.onShowResult(count, markerModelsOfResult);
		}
		// Closes the pass opened by addNewMarkerModelList with the same list.
		rangeDetailCache.addOldMarkerModelList(markerModels);

	}

	/**
	 * 处理MapZoomType.zoom_detail 级别的覆盖物
	 *
	 * @param markerModels
	 */
	private void processBigDetailMark(List<MarkerModel> markerModels) {
		// Ignored unless the map is still in the detail band, so a late response after zooming out
		// adds nothing.
		if (mapZoomType == MapZoomType.zoom_detail) {
			detialDetailCache.addNewMarkerModelList(markerModels);//将新的覆盖物提交都缓存过
			for (MarkerModel markerModel : markerModels) {
				//判断是否已有该覆盖物
				if (!detialDetailCache.isMarkInCache(markerModel)) {
					View view = activity.getLayoutInflater().inflate(R.layout.new_view_icon_big, null);
					final TextView tv_marker_room_count = (TextView) view.findViewById(R.id.tv_marker_room_count);
					final TextView tv_marker_room_price = (TextView) view.findViewById(R.id.tv_marker_room_price);
					//写入标注
					String roomCount = GetResourceUtil.getString(activity, R.string.sb_new_baidu_map_marker_room_count);
					String roomCountStr = String.format(roomCount, markerModel.getCount());
					tv_marker_room_count.setText(roomCountStr);
					tv_marker_room_count.setTextColor(GetResourceUtil.getColor(activity, R.color.white));
					String price = String.format(GetResourceUtil.getString(activity, R.string.sb_marker_price),
							markerModel.getMinBasePrice());
					tv_marker_room_price.setText(price + "");
					tv_marker_room_price.setTextColor(GetResourceUtil.getColor(activity, R.color.white));
					TextView tv_marker_room_unit = (TextView) view.findViewById(R.id.tv_marker_room_unit);
					ImageView iv_marker_favorite = (ImageView) view.findViewById(R.id.iv_marker_favorite);
					tv_marker_room_unit.setTextColor(GetResourceUtil.getColor(activity, R.color.white));
					if (!StringUtil.isNull(markerModel.getMinUnitPrice())) {
						ViewController.setVisible(true, tv_marker_room_unit);
						tv_marker_room_unit.setText(("/" + markerModel.getMinUnitPrice()) + "");
					} else {
						ViewController.setVisible(false, tv_marker_room_unit);
					}

					if (markerModel.isFavorite()) {
						ViewController.setVisible(true, iv_marker_favorite);
					} else {
						ViewController.setVisible(false, iv_marker_favorite);
					}

					BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
					//准备每个覆盖物的经纬度
					LatLng point = new LatLng(markerModel.getLat(), markerModel.getLng());
					//将覆盖物显示到地图上
					OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
					Marker mMarker = (Marker) mBaiduMap.addOverlay(option);
					Bundle bundle = new Bundle();
					bundle.putSerializable("DETAIL_OBJECT", markerModel);
					mMarker.setExtraInfo(bundle);
					detialDetailCache.addMarkerToCache(mMarker, "DETAIL_OBJECT");//把新的覆盖物缓存起来
				}
			}
			detialDetailCache.addOldMarkerModelList(markerModels);
		}
	}

	/**
	 * 处理MapZoomType.zoom_marker 级别的覆盖物
	 */
	private void processMarkCounter(List<MarkerModel> markerModels) {
		// Same band guard; CacheSameMarker takes the whole list and places the markers itself.
		if (mapZoomType == MapZoomType.zoom_marker) {
			markerCache.addMarkerModleAll(markerModels);
		}
	}

	/**
	 * 处理MapZoomType.zoom_cluster 级别的覆盖物
	 *
	 * @param markerModels
	 */
	private void processClusterMarker(List<MarkerModel> markerModels) {
		// Items are replaced on every response; at or below ZOOM_LEVEL_NOCLUSTER the new items are
		// added but cluster() is skipped.
		mClusterManager.clearItems();
		for (MarkerModel markerModel : markerModels) {
			LatLng latLng = new LatLng(markerModel.getLat(), markerModel.getLng());
			BaiduClusterItem baiduClusterItem = new BaiduClusterItem(activity, latLng, markerModel);
			mClusterManager.addItem(baiduClusterItem);
		}
		if (currentMapStatus.zoom <= ZOOM_LEVEL_NOCLUSTER) {

		} else {
			mClusterManager.cluster();
		}
	}


	/**
	 * One fix, one recenter: it stops the client right after handling the first location.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			showMyLocation(bdLocation);
			stopLocation();
		}

		@Override
		public void onConnectHotSpotMessage(String s, int i) {

		}
	}

	private void showMyLocation(BDLocation bdLocation) {
		// Saves the fix, turns on the location layer with a fixed direction of 100 and the fix's
		// radius as accuracy, sets a custom icon in following mode, then animates to detail zoom,
		// which leads to a request through the status listener.
		if (mBaiduMap != null) {
			saveCurrentLocatoin(bdLocation);
			// 开启定位图层
			mBaiduMap.setMyLocationEnabled(true);
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius()).direction(100).latitude
					(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();

			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);
			View view = activity.getLayoutInflater().inflate(R.layout.view_my_locaton_point, null);
			BitmapDescriptor myCirclePoint = BitmapDescriptorFactory.fromView(view);
			MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration
					.LocationMode.FOLLOWING, true, myCirclePoint, accuracyCircleFillColor, accuracyCircleStrokeColor);

			mBaiduMap.setMyLocationConfiguration(myLocationConfiguration);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(bdLocation.getLatitude(),
					bdLocation.getLongitude()), ZOOM_LEVEL_DETAIL));
		}
	}

	private void saveCurrentLocatoin(BDLocation bdLocation) {
		// The fix is saved as the model's string form, then message 2900 goes to
		// XMPPServiceController.
		LocationModel currLocation = new LocationModel(bdLocation.getProvince(), bdLocation.getCityCode(),
				bdLocation.getLongitude(), bdLocation.getLatitude(), bdLocation.getAddrStr(), bdLocation.getCity(),
				bdLocation.getLocType());
		SandboxSharedPreferences pref = SandboxSharedPreferences.getInstance(activity);
		pref.saveMapLocationInfo(currLocation.toString());
		Message msg = Message.obtain(null, 2900);
		XMPPServiceController.sendToServiceCurrentClient(msg);
	}


	public void setOnMyBaiduMapListener(OnMyBaiduMapListener onMyBaiduMapListener) {
		this.onMyBaiduMapListener = onMyBaiduMapListener;
	}

	/**
	 * onShowAllCount carries marker and cluster totals, onShowResult the drawn-range total with
	 * its models, onShowMarker and onHideMarker follow selection, and onDrawFinish comes after
	 * each completed shape.
	 */
	public interface OnMyBaiduMapListener {
		void onDrawFinish();

		void onHideMarker();

		void onShowMarker(MarkerModel markerModel);

		void onShowAllCount(int count);

		void onShowResult(int count, List<MarkerModel> markerModels);
	}

}
