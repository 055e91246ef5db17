/* Stand-in for the Baidu Map SDK: the map's gesture and compass switches; the stand-in map has neither, so they change nothing. */
package com.baidu.mapapi.map;

public class UiSettings {
    public void setCompassEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
