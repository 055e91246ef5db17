package com.pingplusplus.nocard.util;

import android.content.Context;

/**
 * Looks up the app's resources by type ("layout", "id", "drawable", "string") and name, so the card screens need
 * no generated R class. Gives 0 when no resource has that name.
 */
public class MResource {

    public static int getIdByName(Context context, String className, String name) {
        // Looks up names under the app's own package name; gives 0 when nothing matches.
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }
}
