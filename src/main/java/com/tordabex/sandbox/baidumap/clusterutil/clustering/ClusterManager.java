package com.tordabex.sandbox.baidumap.clusterutil.clustering;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups items on a BaiduMap by a screen grid: at the current zoom, items whose Web Mercator
 * pixels fall in the same GRID_SIZE square form one cluster, drawn as one marker at the items'
 * mean position with the first item's icon for that size.
 */
public class ClusterManager<T extends ClusterItem> {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    /** Side of a grid square, in screen pixels. */
    private static final int GRID_SIZE = 100;
    /**
     * The WGS84 equatorial radius in metres, the sphere that Web Mercator uses.
     */
    private static final double EARTH_RADIUS = 6378137;

    private final Context context;
    private final BaiduMap mMap;
    private final List<T> items = new ArrayList<>();
    private final Map<Marker, Cluster<T>> markers = new HashMap<>();
    /**
     * -1 means not grouped yet; no real zoom level equals it.
     */
    private float clusteredZoom = -1;
    private OnClusterClickListener<T> onClusterClickListener;
    private OnClusterItemInfoWindowClickListener<T> onClusterItemInfoWindowClickListener;

    public ClusterManager(Context context, BaiduMap map) {
        this.context = context;
        this.mMap = map;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        onClusterClickListener = listener;
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        onClusterItemInfoWindowClickListener = listener;
    }

    public void addItem(T item) {
        items.add(item);
    }

    /**
     * Forgets the items and takes their cluster markers off the map.
     */
    public void clearItems() {
        items.clear();
        removeMarkers();
    }

    /**
     * Regroups the items for the map's current zoom and redraws the cluster markers.
     */
    public void cluster() {
        removeMarkers();
        float zoom = mMap.getMapStatus().zoom;
        clusteredZoom = zoom;
        // Metres per pixel halve with each zoom step. At zoom 18 it is 1; at zoom 16 it is 2^2 =
        // 4.
        double metresPerPixel = Math.pow(2, 18 - zoom);
        // LinkedHashMap keeps cells in the order of their first item, so markers are added in item
        // order.
        Map<String, StaticCluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            LatLng p = item.getPosition();
            // Spherical Mercator: x is metres east of Greenwich and y metres north of the equator,
            // both divided into pixels. Longitude 180 gives about 20037508 m.
            double x = EARTH_RADIUS * Math.toRadians(p.longitude) / metresPerPixel;
            double y = EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(p.latitude) / 2)) / metresPerPixel;
            // Math.floor keeps negative coordinates in the right cell: x = -50 goes to cell -1,
            // while a plain cast would give 0 and merge it with cell 0.
            String key = (long) Math.floor(x / GRID_SIZE) + ":" + (long) Math.floor(y / GRID_SIZE);
            StaticCluster<T> cluster = cells.get(key);
            if (cluster == null) {
                cluster = new StaticCluster<>();
                cells.put(key, cluster);
            }
            cluster.items.add(item);
        }
        for (StaticCluster<T> cluster : cells.values()) {
            // A cell is created only when an item lands in it, so get(0) always exists.
            T first = cluster.items.get(0);
            MarkerOptions options = new MarkerOptions().position(cluster.getPosition())
                    .icon(first.getBitmapDescriptor(cluster.getSize()));
            // The marker is the key that onMarkerClick uses to find its cluster.
            markers.put((Marker) mMap.addOverlay(options), cluster);
        }
    }

    /**
     * A zoom since the last grouping regroups the items still shown, so the grid fits the scale.
     */
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        float zoom = mMap.getMapStatus().zoom;
        // Regroups only when the zoom has changed since the last grouping, markers exist and all
        // of them are still on the map. Markers cleared elsewhere are not brought back.
        if (zoom != clusteredZoom && !markers.isEmpty() && mMap.getOverlays().containsAll(markers.keySet()))
            cluster();
    }

    /**
     * A tap on a cluster marker: a group goes to the cluster listener, a single item to the item
     * listener. False when the marker is not one of ours.
     */
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = markers.get(marker);
        if (cluster == null)
            return false;
        // A group counts as handled only if its listener says so; a single item always counts as
        // handled.
        if (cluster.getSize() > 1) {
            return onClusterClickListener != null && onClusterClickListener.onClusterClick(cluster);
        }
        if (onClusterItemInfoWindowClickListener != null)
            onClusterItemInfoWindowClickListener.onClusterItemInfoWindowClick(cluster.getItems().iterator().next());
        return true;
    }

    /**
     * Each marker is removed from the map before it is forgotten, so none is left on the map
     * without a cluster behind it.
     */
    private void removeMarkers() {
        for (Marker marker : markers.keySet())
            marker.remove();
        markers.clear();
    }

    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final List<T> items = new ArrayList<>();

        @Override
        public LatLng getPosition() {
            double lat = 0, lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            // Plain mean of latitudes and longitudes: (30, 120) and (32, 122) give (31, 121). Size
            // is never 0 here.
            return new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
