/* Stand-in for the Baidu Map SDK: SDK set-up; there is no native engine to load, and coordinates are used as given. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
