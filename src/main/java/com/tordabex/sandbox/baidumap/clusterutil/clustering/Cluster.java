package com.tordabex.sandbox.baidumap.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * A group of nearby items drawn as one marker.
 */
public interface Cluster<T extends ClusterItem> {

    LatLng getPosition();

    Collection<T> getItems();

    /**
     * ClusterManager treats a size of 1 as a single item and anything larger as a group.
     */
    int getSize();
}
