/*
 * Shows the buildings of the selected city as markers on an AMap 2D map, tracks the user's
 * position, and opens a detail panel and navigation for a tapped building. updateBuildingList
 * stores the list and calls refreshList, which clears the map, places the camera and starts one
 * LoadImageMarkerTask per building; handleMessage turns each task result into a marker. Marker
 * icons come from generateMarker, which picks one of three styles from the selection state and the
 * camera zoom. The rendered label bitmaps are cached per building id in two SparseArrays that task
 * results and regeneration both fill. Tapping a marker makes it the single active one and fills
 * the detail panel, and zoom changes that cross ZOOM_IN_LEVEL restyle all markers.
 */
package com.tordabex.sandbox.modules.buildings.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.BuildingTag;
import com.caltevan.models.CityModel;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.SandboxSharedPreferences;
import com.tordabex.sandbox.modules.buildings.BuildingItem;
import com.tordabex.sandbox.modules.buildings.BuildingList;
import com.tordabex.sandbox.modules.buildings.adapters.BuildingTagsAdapter;
import com.tordabex.sandbox.modules.buildings.viewModels.BuildingListItemTagViewModel;
import com.tordabex.sandbox.modules.buildings.widget.LoadImageMarkerTask;
import com.tordabex.sandbox.modules.location.storage.CitiesPreferences;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.MenuActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.tordabex.sandbox.utils.MapUtils;
import com.tordabex.sandbox.widget.map.PickMap;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own location, click and camera listener and as the BuildingList and BuildingItem
 * implementation, so the map, the location client and the detail panel all call back into this one
 * instance.
 */
@NBSInstrumented
public class FragmentSandboxLocation extends BaseFragment
        implements AMapLocationListener, View.OnClickListener,
        BuildingList, BuildingItem,AMap.OnCameraChangeListener {
    private static final String TAG = FragmentSandboxLocation.class.getSimpleName();
    private Bundle savedInstanceState;
    private MapView aMapView;
    private AMap aMap;
    private View ic_map_locate_user;
    /**
     * Zoom at or above which markers use the zoomed style; 15 itself counts as zoomed in.
     */
    private static final float ZOOM_IN_LEVEL = 15;
    /**
     * Starts at 12 and is used once as the relative zoomBy amount in setUpMapIfNeeded, after which
     * it mirrors the camera's real zoom.
     */
    private float currentZoomLevel = 12;
    /**
     * These stay -1 until the first successful fix in onLocationChanged.
     */
    protected float location_lat = -1;
    protected float location_long = -1;
    protected AMapLocationClientOption mLocationOption = null;//定位参数
    protected AMapLocationClient mapLocationClient = null;// 定位客户端
    private Bitmap defaultMarkerDescriptor;
    /**
     * Rendered name labels per building id; namedZoomInBitmaps holds the red zoomed-in variant.
     * handleMessage and the generate methods fill both, and updateBuildingList empties them when a
     * new city loads.
     */
    private SparseArray<Bitmap> namedBitmaps = new SparseArray<>();
    private SparseArray<Bitmap> namedZoomInBitmaps = new SparseArray<>();
    private LatLng destLatLng = null;
    private String destName = null;
    private String sourceName = null;
    /**
     * Set true by the first refreshList that starts positioning, so later refreshes recentre on
     * the city instead.
     */
    private boolean isFirstLocation = false;
    /**
     * Holds the options of the user marker, not the marker itself; null means the user marker has
     * not been added since the last map clear.
     */
    private MarkerOptions myLocationMarker;
    private PickMap pickMap;
    private LatLng userLocation;

    private final List<BuildingModel> buildings = new ArrayList<>();
    /**
     * -3 means no city has been loaded yet; see updateBuildingList.
     */
    public int currentCityId = -3;
    /**
     * Every entry carries its BuildingModel through setObject, which equalMarker and
     * refreshMarkers cast back.
     */
    private final List<Marker> markersList = new ArrayList<>();
    /**
     * Id of the building whose marker is active, or -1 for none.
     */
    private int selectedBuildingId = -1;

    private View fl_building_detail;
    private ImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_location;
    private TextView tv_distance;
    private TextView tv_comment_count;
    private RatingBar ratingBar;
    private BuildingTagsAdapter adapter;
    private ArrayList<AbstractFlexibleItem> tags;
    private View fa_navigate;
    private FragmentBuildingsList.OnBuildingListRefreshListener onBuildingListRefresh;

    /**
     * The marker currently shown as active; it is deactivated before another one becomes active.
     */
    private Marker lastActiveMarker;

    public void setOnBuildingListRefresh(FragmentBuildingsList.OnBuildingListRefreshListener onBuildingListRefresh) {
        this.onBuildingListRefresh = onBuildingListRefresh;
    }

    /**
     * Recycles every cached bitmap in both label caches but leaves the arrays and
     * defaultMarkerDescriptor in place; onDestroy calls it only when hosted by
     * MenuActivityNoCollapsing.
     */
    public void clearBitmat() {
        for (int i = 0; i < namedZoomInBitmaps.size(); i++) {
            if (namedZoomInBitmaps.valueAt(i) != null) {
                namedZoomInBitmaps.valueAt(i).recycle();
            }
        }
        for (int i = 0; i < namedBitmaps.size(); i++) {
            if (namedBitmaps.valueAt(i) != null) {
                namedBitmaps.valueAt(i).recycle();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_locations;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message code 380 carries a LoadImageMarkerTask.MarkerData holding the building, its
            // marker options and its two rendered label bitmaps.
            case 380:
                final LoadImageMarkerTask.MarkerData markerData =
                        (LoadImageMarkerTask.MarkerData) msg.obj;
                final BuildingModel buildingModel = markerData.getBuildingModel();
                // Skips results for a building that already has a marker, so a repeated result
                // does not stack a second one. Otherwise the task's bitmaps are cached first, so
                // later generateMarker calls reuse them instead of rendering again.
                if (!equalMarker(buildingModel)) {
                    namedBitmaps.put(buildingModel.getId(), markerData.getNamedBitmap());
                    namedZoomInBitmaps.put(buildingModel.getId(), markerData.getNamedZoomInBitmap());
                    Marker marker = aMap.addMarker(markerData.getMarkerOptions());
                    markersList.add(marker);
                    marker.setObject(buildingModel);
                    // Sets the icon at once to the inactive style for the current zoom: the
                    // default marker below 15, and the name label at 15 or more.
                    setMakerUnActive(marker);
                }
                break;
        }
    }

    /**
     * Linear scan by building id over all placed markers, stopping at the first match.
     */
    private boolean equalMarker(BuildingModel buildingModel) {
        boolean result = false;
        for (int i = 0; i < markersList.size(); i++) {
            BuildingModel model = (BuildingModel) markersList.get(i).getObject();
            if (model.getId() == buildingModel.getId()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Example: at zoom 16 an active marker gets the red zoomed-in label, and at zoom 12 an
     * inactive one gets the plain default marker. Both mixed cases, zoom 16 inactive and zoom 12
     * active, get the plain name label. So an active marker always shows its name, and at 15 or
     * more every marker does.
     */
    private Bitmap generateMarker(BuildingModel buildingModel,
                                  boolean isActive, float zoom) {
        boolean isZoomUp = zoom >= ZOOM_IN_LEVEL;
        if (isZoomUp && isActive) {
            return generateNameZoomIndBitmapMarker(buildingModel);
        } else if (!isZoomUp && !isActive) {
            return generateDefaultBitmapMarker();
        } else {
            return generateNamedBitmapMarker(buildingModel);
        }
    }

    /**
     * Returns a bitmap with the source's own width and height and no filtering; the result goes to
     * a marker icon while the source stays in its cache.
     */
    private Bitmap duplicateBitmap(Bitmap source) {
        return Bitmap.createScaledBitmap(source, source.getWidth(), source.getHeight(), false);
    }

    /**
     * Inflated without a parent, so the layout root's params do not apply; the view is only drawn
     * into a bitmap.
     */
    private View generateMarkerView() {
        return LayoutInflater.from(context).inflate(R.layout.item_marker, null);
    }

    /**
     * Shows the name on the zoomed-in background in the theme red with the marker image hidden.
     * The rendering is cached under the building id on the first call.
     */
    private Bitmap generateNameZoomIndBitmapMarker(BuildingModel buildingModel) {
        Bitmap result;
        Bitmap bitmap = namedZoomInBitmaps.get(buildingModel.getId());
        if (bitmap != null) {
            result = duplicateBitmap(bitmap);
        } else {
            View view = generateMarkerView();
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            ((ImageView) view.findViewById(R.id.iv_marker)).setVisibility(View.GONE);
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(buildingModel.getName());
            tv_name.setBackgroundResource(R.drawable.ic_named_zoomin_marker);
            tv_name.setTextColor(resources.getColor(R.color.sandbox_theme_red));
            bitmap = MapUtils.createDrawableFromView(activity, view);
            namedZoomInBitmaps.put(buildingModel.getId(), bitmap);
            result = duplicateBitmap(bitmap);
        }
        return result;
    }

    /**
     * Works like the zoomed-in variant but keeps the layout's own label background and text
     * colour.
     */
    private Bitmap generateNamedBitmapMarker(BuildingModel buildingModel) {
        Bitmap result;
        Bitmap bitmap = namedBitmaps.get(buildingModel.getId());
        if (bitmap != null) {
            result = duplicateBitmap(bitmap);
        } else {
            View view = generateMarkerView();
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            ((ImageView) view.findViewById(R.id.iv_marker)).setVisibility(View.GONE);
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(buildingModel.getName());
            bitmap = MapUtils.createDrawableFromView(activity, view);
            namedBitmaps.put(buildingModel.getId(), bitmap);
            result = duplicateBitmap(bitmap);
        }
        return result;
    }

    /**
     * Rendered once from the unmodified marker layout and shared by all buildings, since it
     * carries no name.
     */
    private Bitmap generateDefaultBitmapMarker() {
        Bitmap result;
        if (defaultMarkerDescriptor != null) {
            result = duplicateBitmap(defaultMarkerDescriptor);
        } else {
            View view = generateMarkerView();
            defaultMarkerDescriptor = MapUtils.createDrawableFromView(activity, view);
            result = duplicateBitmap(defaultMarkerDescriptor);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // Positioning runs in battery-saving mode with a 2000 ms interval, but onLocationChanged
        // stops the client after its first good fix, so each start yields one fix.
        mapLocationClient = new AMapLocationClient(activity);
        mapLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setInterval(2000);
        mapLocationClient.setLocationOption(mLocationOption);
        // PickMap is built with two localized third-party map names from resources.
        pickMap = new PickMap(activity, getResources().getString(R.string.sb_third_map_name_amap),
                getResources().getString(R.string.sb_third_map_name_baidu));
    }

    @Override
    protected void findViews(View view) {
        aMapView = (MapView) view.findViewById(R.id.gd_map);
        // MapView must get onCreate with the saved state before setUpMapIfNeeded calls getMap. The
        // map must also exist before enableMyLocation, whose fix moves its camera.
        aMapView.onCreate(savedInstanceState);
        setUpMapIfNeeded();
        enableMyLocation();
        ic_map_locate_user = view.findViewById(R.id.ic_map_locate_user);
        fl_building_detail = view.findViewById(R.id.fl_building_detail);
        fa_navigate = view.findViewById(R.id.fa_navigate);
        iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        tv_comment_count = (TextView) view.findViewById(R.id.tv_total_evaluation_number);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        // Tags scroll horizontally; the adapter keeps the tags list, which updateTags clears and
        // refills.
        RecyclerView rv_tags = (RecyclerView) view.findViewById(R.id.rv_tags);
        tags = new ArrayList<>();
        adapter = new BuildingTagsAdapter(activity, tags);
        rv_tags.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false));
        rv_tags.setAdapter(adapter);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Restarts positioning; onLocationChanged always passes isFirst true, so each press
        // recentres on the user at zoom 16, and the fix stops positioning again.
        ic_map_locate_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enableMyLocation();
            }
        });
    }

    private LatLng createLatLngFromBuildingModel(BuildingModel locationModel) {
        return new LatLng(locationModel.getLat(), locationModel.getLng());
    }

    /**
     * Starts one LoadImageMarkerTask per building with the current zoom and a default icon. The
     * marker for each building is placed later, when its MarkerData reaches handleMessage.
     */
    public void addInfosOverlay(List<BuildingModel> buildings) {
        for (int i = 0; i < CollectionUtils.size(buildings); i++) {
            BuildingModel locationModel = buildings.get(i);
            AsyncTaskController.startTask(new LoadImageMarkerTask(getActivity(),
                    locationModel, currentZoomLevel, generateDefaultBitmapMarker()));
        }
    }

    /**
     * Re-renders every marker's icon for the current zoom, with the selected building's marker in
     * the active style. Markers whose object is not a BuildingModel are left unchanged.
     */
    public void refreshMarkers() {
        for (int i = 0; i < CollectionUtils.size(markersList); i++) {
            Marker marker = markersList.get(i);
            Object o = marker.getObject();
            if (o instanceof BuildingModel) {
                BuildingModel building = (BuildingModel) o;
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(
                        generateMarker(building, building.getId() == selectedBuildingId,
                                currentZoomLevel)));
            }
        }
    }

    /**
     * Returning true marks the click as handled, and invalidate redraws the map with the new
     * icons.
     */
    private void initMarkerClickEvent() {
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                setMarkerActive(marker);
                aMap.invalidate();
                return true;
            }
        });
    }

    /**
     * Runs once per map instance. The built-in locate and zoom buttons are hidden, and
     * ic_map_locate_user takes the locate role.
     */
    private void setUpMapIfNeeded() {
        if (aMap == null) {
            aMap = aMapView.getMap();
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setMyLocationEnabled(true);
            aMap.getUiSettings().setZoomPosition(0);

            // zoomBy is relative, so this zooms in by 12 levels from the map's starting zoom.
            // Reading the camera back keeps currentZoomLevel equal to the real zoom for the
            // threshold test in onCameraChangeFinish.
            aMap.moveCamera(CameraUpdateFactory.zoomBy(currentZoomLevel));
            currentZoomLevel = aMap.getCameraPosition().zoom;
            initMarkerClickEvent();
            aMap.setOnCameraChangeListener(this);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {

        if (aLocation != null) {
            // Error code 0 is a successful fix. The coordinates, address and LatLng are kept for
            // navigation, and positioning stops at once.
            if (aLocation.getErrorCode() == 0) {
                location_lat = (float) aLocation.getLatitude();
                location_long = (float) aLocation.getLongitude();
                sourceName = aLocation.getAddress();
                userLocation = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
                addUserMarkerAndZoomIn(userLocation, true);
                disableMyLocation();
                Log.d("AmapInfo", FragmentSandboxLocation.class.getName() + " location success!");
            } else {
                Log.e("AmapInfo", FragmentSandboxLocation.class.getName() + " location Error, ErrCode:"
                        + aLocation.getErrorCode() + ", errInfo:" + aLocation.getErrorInfo());
            }
        }
    }



    /**
     * When isFirst is true, the camera moves to the user at zoom 16. The user marker is added only
     * while myLocationMarker is null, so repeated fixes neither add a second marker nor move the
     * existing one.
     */
    protected void addUserMarkerAndZoomIn(LatLng userLocation, boolean isFirst) {
        if (aMap != null) {
            if (isFirst) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userLocation,
                        16));
            }
            if (myLocationMarker == null) {
                myLocationMarker = new MarkerOptions()
                        .position(userLocation).anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.ic_my_location));
                aMap.addMarker(myLocationMarker);
            }
        }
    }

    /**
     * These do nothing until onCreate has created the client.
     */
    public void enableMyLocation() {
        if (mapLocationClient != null) {
            mapLocationClient.startLocation();
        }
    }

    public void disableMyLocation() {
        if (mapLocationClient != null) {
            mapLocationClient.stopLocation();
        }
    }

    /**
     * The map and positioning are torn down before super, and the label bitmaps are recycled only
     * when the host is a MenuActivityNoCollapsing.
     */
    @Override
    public void onDestroy() {
        if (aMapView != null) {
            aMapView.onDestroy();
        }
        disableMyLocation();
        if (activity instanceof MenuActivityNoCollapsing) {
            clearBitmat();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        aMapView.onResume();
        // Tells the list owner that the map page resumed; the listener is optional and is set
        // through setOnBuildingListRefresh.
        if (onBuildingListRefresh != null) {
            onBuildingListRefresh.onBuildingListResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        aMapView.onPause();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Position -1 is ignored. Any other position indexes pickMap.getAvailables(), in the same
     * order pickMapDialogAlertView used for the sheet, and uses the userLocation and destLatLng
     * set before the sheet opened.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            if (position != -1) {
                String activeMap = (String) pickMap.getAvailables().get(position);
                pickMap.openThireMap(userLocation.longitude,
                        userLocation.latitude,
                        destLatLng.longitude,
                        destLatLng.latitude,
                        sourceName, destName, activeMap);
            }
        }
    };

    /**
     * Markers without a building object are ignored. The previous active marker returns to the
     * inactive style first, so at most one marker is active; tapping the active marker again
     * leaves it active.
     */
    private void setMarkerActive(Marker marker) {
        if (marker != null && marker.getObject() != null) {
            setMakerUnActive(lastActiveMarker);
            lastActiveMarker = marker;
            BuildingModel buildingModel = (BuildingModel) marker.getObject();
            selectedBuildingId = buildingModel != null ? buildingModel.getId() : -1;
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(
                    generateMarker(buildingModel, true, currentZoomLevel)));
            showBuildingDetail(buildingModel);
        }
    }

    /**
     * Applies generateMarker with isActive false: the default marker below zoom 15, and the name
     * label at 15 or more.
     */
    private void setMakerUnActive(Marker marker) {
        if (marker != null) {
            BuildingModel buildingModel = (BuildingModel) marker.getObject();
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(
                    generateMarker(buildingModel, false, currentZoomLevel)));
        }
    }

    @Override
    public void onSuccess(String requestTag, Object source, JSONArray jsonArray) {
    }

    @Override
    public void onSuccess(String requestTag, Object source, JSONObject jsonObject) {
    }

    @Override
    public void onSuccess(String requestTag, Object source, String stringResponse) {
    }

    /**
     * After the first load, a list is applied only when it is newest and for a different city.
     * Example: with current city 5, a newest list for city 5 is ignored, one for city 7 is
     * applied, and a non-newest list for city 7 is ignored.
     */
    @Override
    public void updateBuildingList(List<BuildingModel> buildingModelList, int cityID, boolean isNewest) {
        // -3 表示尚未加载过任何城市
        if (currentCityId == -3) {
            currentCityId = cityID;
        } else {
            if (!isNewest || cityID == currentCityId) {
                return;
            }
            currentCityId = cityID;
        }
        // The marker list and label caches are emptied along with the buildings, since
        // refreshList's aMap.clear removes the old markers and new labels are rendered for the new
        // list.
        buildings.clear();
        markersList.clear();
        namedBitmaps.clear();
        namedZoomInBitmaps.clear();
        if (!CollectionUtils.isEmpty(buildingModelList)) {
            buildings.addAll(buildingModelList);
        }
        // Selection and the detail panel are reset, and the locate button drops back to its lower
        // margin because the panel is hidden.
        lastActiveMarker = null;
        selectedBuildingId = -1;
        fl_building_detail.setVisibility(View.GONE);
        moveLocatorDown();
        refreshList();
    }

    @Override
    public void refreshList() {
        // aMap.clear also removes the user marker, so myLocationMarker is reset to let the next
        // fix add it again.
        aMap.clear();
        myLocationMarker = null;
        showWaitDialog(R.string.str_populating_map);
        CityModel cityModel = CitiesPreferences
                .getInstance(activity, CurrentSession.getCurrentUserUsername())
                .getSelectedCityModel(activity);
        String address = SandboxSharedPreferences
                .getInstance(activity)
                .getLocationModel()
                .getAddress();
        // A saved address that does not contain the selected city's name sends the camera to the
        // city at zoom 10. If either of the city's coordinates is zero, it goes to a fixed
        // fallback point at zoom 4 instead.
        if (!StringUtil.isNull(address) && !address.contains(cityModel.getName())) {
            LatLng target;
            int zoom;
            if (cityModel.getLongitude() != 0d && cityModel.getLatitude() != 0d) {
                target = new LatLng(cityModel.getLatitude(), cityModel.getLongitude());
                zoom = 10;
            } else {
                target = new LatLng(35.952033, 104.651159);
                zoom = 4;
            }
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
        } else {
            // Otherwise, the first refresh starts positioning and the fix centres the camera.
            // Later refreshes centre on the city at zoom 10 when both of its coordinates are
            // non-zero.
            if (!isFirstLocation) {
                enableMyLocation();
                isFirstLocation = true;
            } else {
                if (cityModel.getLongitude() != 0d && cityModel.getLatitude() != 0d) {
                    LatLng target = new LatLng(cityModel.getLatitude(), cityModel.getLongitude());
                    int zoom = 10;
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
                }
            }
        }
        addInfosOverlay(buildings);
        hideWaitDialog();
    }

    /**
     * The navigate button passes longitude as latitude and latitude as longitude, and this LatLng
     * swaps them back. For a building at lat 31, lng 121, the call passes (121, 31) and destLatLng
     * ends up as LatLng(31, 121).
     */
    private void openThirdPartyMaps(double latitude, double longitude, String name) {
        destLatLng = new LatLng(longitude, latitude);
        destName = name;
        pickMapDialogAlertView();
    }

    /**
     * Does nothing until the user has a fix. With no third-party map available, a web map URL for
     * the route opens in a FragmentWebView; otherwise an action sheet lists the available maps.
     */
    protected void pickMapDialogAlertView() {
        if (pickMap != null && userLocation != null) {
            if (!pickMap.isAvailableThirdMap()) {
                String data = pickMap.getOpenWebMapFromGaoDeUrl(userLocation.longitude,
                        userLocation.latitude,
                        destLatLng.longitude,
                        destLatLng.latitude,
                        sourceName, destName);
                DetailActivityNoCollapsing.openWithFragment(activity,
                        FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(
                                data,
                                GetResourceUtil.getString(activity, R.string.sb_third_map_name_amap),
                                null, null), true);
            } else {
                // Names are copied in getAvailables order, so the clicked position maps back to
                // the same entry in onItemClickListener.
                int size = pickMap.getAvailables().size();
                String[] mapName = new String[size];
                for (int i = 0; i < size; i++) {
                    mapName[i] = (String) pickMap.getAvailables().get(i);
                }
                new AlertView(GetResourceUtil.getString(
                        activity, R.string.dialog_media_picker_title), null,
                        GetResourceUtil.getString(activity, R.string.button_cancel), null,
                        mapName,
                        activity, AlertView.Style.ActionSheet, onItemClickListener)
                        .setCancelable(true).show();
            }
        }
    }

    /**
     * Raises the locate button to the margin used while the building panel is visible;
     * moveLocatorDown restores the small spacing.
     */
    private void moveLocatorUp() {
        FrameLayout.LayoutParams fl_locator_params = (FrameLayout.LayoutParams)
                ic_map_locate_user.getLayoutParams();
        fl_locator_params.setMargins(
                fl_locator_params.leftMargin,
                fl_locator_params.topMargin,
                fl_locator_params.rightMargin,
                resources.getDimensionPixelSize(R.dimen.sb_map_bottom_margin_locator_building_visible));
        ic_map_locate_user.setLayoutParams(fl_locator_params);
    }

    private void moveLocatorDown() {
        FrameLayout.LayoutParams fl_locator_params = (FrameLayout.LayoutParams)
                ic_map_locate_user.getLayoutParams();
        fl_locator_params.setMargins(
                fl_locator_params.leftMargin,
                fl_locator_params.topMargin,
                fl_locator_params.rightMargin,
                resources.getDimensionPixelSize(R.dimen.small_spacing));
        ic_map_locate_user.setLayoutParams(fl_locator_params);
    }

    private void showBuildingDetail(BuildingModel buildingModel) {
        // The slide-up animation and the locator move run only when the panel goes from hidden to
        // shown, not when switching between buildings.
        if (fl_building_detail.getVisibility() == View.GONE) {
            fl_building_detail.setVisibility(View.VISIBLE);
            fl_building_detail.clearAnimation();
            fl_building_detail.setAnimation(AnimationUtils.
                    loadAnimation(activity, R.anim.size_up_from_bottom));
            fl_building_detail.animate();
            moveLocatorUp();
        }

        // A null model blanks the text fields and passes 0 for rating, comment count and distance.
        if (buildingModel == null) {
            updateName(null);
            updateCover(null);
            updateAvatar(null);
            updateTags(null);
            updateRating(0f);
            updateCommentsCount(0);
            updateLocation(null);
            updateDistance(0f);
        } else {
            updateName(buildingModel.getName());
            updateCover(buildingModel.getCover());
            updateAvatar(buildingModel.getAvatar());
            updateTags(buildingModel.getTagList());
            updateRating(buildingModel.getEvaluationStar());
            updateCommentsCount(buildingModel.getTotalEvaluationNumber());
            updateLocation(buildingModel.getLocation());
            updateDistance(buildingModel.getDistance());
            // Tapping the panel opens the building's detail screen, and the navigate button starts
            // map selection for that building.
            fl_building_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBuildingDetail(buildingModel);
                }
            });
            fa_navigate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openThirdPartyMaps(buildingModel.getLng(),
                            buildingModel.getLat(), buildingModel.getName());
                }
            });
        }
    }

    @Override
    public void updateName(String name) {
        tv_name.setText(name);
    }

    /**
     * Left empty, so the panel shows no cover.
     */
    @Override
    public void updateCover(String coverUrl) {
    }

    @Override
    public void updateAvatar(String avatarUrl) {
        // Falls back to the default company avatar drawable.
        ImageController.setImageThumbnail(activity, iv_avatar, avatarUrl, R.drawable.ic_default_company_avatar);
    }

    @Override
    public void updateTags(List<BuildingTag> tagList) {
        // Clears first, so an empty or null tag list shows no tags, then gives the same list
        // instance back to the adapter.
        tags.clear();
        if (CollectionUtils.isEmpty(tagList)) {
            adapter.updateDataSet(tags);
        } else {
            for (BuildingTag tag : tagList) {
                tags.add(new BuildingListItemTagViewModel(activity, tag));
            }
            adapter.updateDataSet(tags);
        }
    }

    @Override
    public void updateRating(float rating) {
        // Negative ratings show as 0.
        ratingBar.setRating(Math.max(rating, 0f));
    }

    @Override
    public void updateCommentsCount(int count) {
        // A zero or negative count leaves the text empty; otherwise the plural string is chosen
        // and formatted with the count.
        if (count <= 0) {
            tv_comment_count.setText(null);
        } else {
            tv_comment_count.setText(resources.getQuantityString(R.plurals.sb_buildings_list_comment_count,
                    count, count));
        }
    }

    @Override
    public void updateLocation(String location) {
        tv_location.setText(location);
    }

    @Override
    public void updateDistance(double distance) {
        // Only a positive distance is shown; 0, as passed for a null model, clears the text.
        if (distance > 0d) {
            tv_distance.setText(activity.getString(R.string.sb_buildings_list_distance, distance));
        } else {
            tv_distance.setText(null);
        }
    }

    @Override
    public void openBuildingDetail(BuildingModel buildingModel) {
        activity.startActivity(DetailActivityNoCollapsing.makeIntent(activity,
                FragmentBuildingDetail.class.getName(),
                FragmentBuildingDetail.makeArguments(buildingModel), true));
    }

    /**
     * Left empty; restyling waits for the camera to settle in onCameraChangeFinish.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Restyles only when the zoom crosses 15. From 14 to 16, the signs of 15-14 and 15-16 are 1
     * and -1, so markers refresh; from 12 to 13 both are 1, so nothing changes. Landing exactly on
     * 15 gives sign 0, which also counts as a change and matches generateMarker treating 15 as
     * zoomed in.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        float lastZoomLevel = currentZoomLevel;
        currentZoomLevel = cameraPosition.zoom;
        // 仅在缩放级别跨越放大阈值时刷新标记样式
        if (Math.signum(ZOOM_IN_LEVEL - lastZoomLevel)
                != Math.signum(ZOOM_IN_LEVEL - currentZoomLevel)) {
            refreshMarkers();
        }
    }
}
