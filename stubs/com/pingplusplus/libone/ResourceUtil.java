/* Stand-in for Ping++ One: looks up the app's resources by type and name (0 when missing). */
package com.pingplusplus.libone;

import android.content.Context;

public class ResourceUtil {
    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
