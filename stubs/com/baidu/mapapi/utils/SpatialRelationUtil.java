/* Stand-in for the Baidu Map SDK: point-in-polygon test (ray casting over latitude/longitude). */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
    public static boolean isPolygonContainsPoint(List<LatLng> polygon, LatLng point) {
        if (polygon == null || point == null || polygon.size() < 3) {
            return false;
        }
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            LatLng pi = polygon.get(i);
            LatLng pj = polygon.get(j);
            if ((pi.latitude > point.latitude) != (pj.latitude > point.latitude)
                    && point.longitude < (pj.longitude - pi.longitude) * (point.latitude - pi.latitude)
                    / (pj.latitude - pi.latitude) + pi.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }
}
