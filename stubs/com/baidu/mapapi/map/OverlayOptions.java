/* Stand-in for the Baidu Map SDK: what BaiduMap.addOverlay is given; each kind makes its own overlay. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
