/*
 * Stand-in for the Baidu Map SDK: the map of a MapView. It draws nothing; it keeps its status (centre, zoom),
 * the overlays added to it and the listeners, so they can be read back; the location layer is plain. It starts centred on
 * Java system properties "sandbox.location.lat" / "sandbox.location.lng" (defaults 31.2304, 121.4737) at zoom 12.
 * Status changes are reported to the OnMapStatusChangeListener on the main looper.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();

    private LatLng target = new LatLng(Double.parseDouble(System.getProperty("sandbox.location.lat", "31.2304")),
            Double.parseDouble(System.getProperty("sandbox.location.lng", "121.4737")));
    private float zoom = 12;

    private OnMapStatusChangeListener onMapStatusChangeListener;
    private OnMapLoadedCallback onMapLoadedCallback;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMapTouchListener onMapTouchListener;
    private boolean loaded;


    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        Projection projection = getProjection();
        int[] size = viewSize();
        LatLngBounds bound = new LatLngBounds(projection.offset(size[0] / 2.0, -size[1] / 2.0),
                projection.offset(-size[0] / 2.0, size[1] / 2.0));
        return new MapStatus(target, zoom, bound);
    }

    public Projection getProjection() {
        int[] size = viewSize();
        return new Projection(target, zoom, size[0], size[1]);
    }

    public void setMapStatus(MapStatusUpdate update) {
        applyStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Unlike the Baidu map, which moves to the new status through an animation, this stub
        // applies the change at once, just as setMapStatus does.
        applyStatus(update);
    }

    private void applyStatus(MapStatusUpdate update) {
        final MapStatus before = getMapStatus();
        if (update.target != null) {
            target = update.target;
        }
        zoom = update.zoom;
        final MapStatus after = getMapStatus();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onMapStatusChangeListener != null) {
                    onMapStatusChangeListener.onMapStatusChangeStart(before);
                    onMapStatusChangeListener.onMapStatusChange(after);
                    onMapStatusChangeListener.onMapStatusChangeFinish(after);
                }
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    /** The overlays now on the map, bottom first (stand-in read-back). */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    void moveToTop(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlays.add(overlay);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        onMapStatusChangeListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** Stand-in read-back: a test taps a marker through this listener. */
    public OnMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    /** Called by MapView once it is first attached. */
    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (onMapLoadedCallback != null) {
                onMapLoadedCallback.onMapLoaded();
            }
        }
    }

    /** Called by MapView for each touch; lifting the finger is a tap on that point. */
    void onTouch(MotionEvent event) {
        if (onMapTouchListener != null) {
            onMapTouchListener.onTouch(event);
        }
        // This stub counts any finger lift as a tap, even at the end of a drag. The Baidu map
        // treats a drag as a pan and reports no click.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && onMapClickListener != null) {
            onMapClickListener.onMapClick(getProjection().fromScreenLocation(
                    new Point((int) event.getX(), (int) event.getY())));
        }
    }

    /** The map view's size in pixels, or the screen's before the view is laid out. */
    private int[] viewSize() {
        int width = mapView.getWidth();
        int height = mapView.getHeight();
        if (width == 0 || height == 0) {
            width = mapView.getResources().getDisplayMetrics().widthPixels;
            height = mapView.getResources().getDisplayMetrics().heightPixels;
        }
        return new int[]{width, height};
    }
}
