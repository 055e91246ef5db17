package com.tordabex.sandbox.baidumap.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;
import com.tordabex.sandbox.modules.main.model.MarkerModel;

/**
 * A point that ClusterManager groups: its position, its community, and the icon drawn for a
 * cluster of the given size that it leads.
 */
public interface ClusterItem {

    LatLng getPosition();

    MarkerModel getMarkerModel();

    /**
     * ClusterManager asks only the cluster's first item, passing the cluster's size.
     */
    BitmapDescriptor getBitmapDescriptor(int clusterSize);
}
