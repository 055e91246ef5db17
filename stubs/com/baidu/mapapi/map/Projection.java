/* Stand-in for the Baidu Map SDK: screen point to LatLng, Web Mercator with 2^(18 - zoom) metres a pixel at the equator. */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private static final double R = 6378137;

    private final LatLng target;
    private final float zoom;
    private final int width;
    private final int height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        return offset(point.x - width / 2.0, point.y - height / 2.0);
    }

    /** The LatLng dx pixels right of and dy pixels below the centre. */
    LatLng offset(double dx, double dy) {
        double scale = Math.pow(2, 18 - zoom);
        double x = R * Math.toRadians(target.longitude) + dx * scale;
        double y = R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(target.latitude) / 2)) - dy * scale;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2), Math.toDegrees(x / R));
    }
}
