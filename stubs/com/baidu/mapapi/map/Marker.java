/* Stand-in for the Baidu Map SDK: a marker (position and icon) on a BaiduMap. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;
    private BitmapDescriptor icon;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Draws this marker above the others: it moves to the end of the map's overlay list. */
    public void setToTop() {
        if (map != null) {
            map.moveToTop(this);
        }
    }
}
