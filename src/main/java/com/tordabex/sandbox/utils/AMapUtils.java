package com.tordabex.sandbox.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helpers for handing navigation to the AMap or Baidu Map apps.
 */
public class AMapUtils {

    /**
     * True when the app with this package name is installed.
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Converts a GCJ-02 (AMap) point to BD-09 (Baidu); returns {lng, lat}.
     */
    public static double[] gaoDeToBaidu(double gdLon, double gdLat) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = gdLon, y = gdLat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }
}
