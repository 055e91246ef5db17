/*
 * Keeps a shared list of live activities so that one call can close every screen except the main
 * one and reopen the main screen on its order list. Activities are registered with addActivity and
 * dropped with removeActivity, and backToMainActivityOrderListFragment walks that list under the
 * same lock.
 */
package com.tordabex.sandbox.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tordabex.sandbox.modules.main.activities.NewMainActivity;

import java.util.ArrayList;
import java.util.Collection;

public class ActivityUtils {

    private static ActivityUtils instance = null;
    /**
     * A plain list, so adding one activity twice keeps two entries and remove drops only the first
     * of them.
     */
    private final Collection<Activity> activities = new ArrayList<Activity>();

    public static ActivityUtils getInstance() {
        if (instance == null) {
            instance = new ActivityUtils();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activity != null) {
            synchronized (activities) {
                activities.add(activity);
            }
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            synchronized (activities) {
                activities.remove(activity);
            }
        }
    }

    public void backToMainActivityOrderListFragment(Context context) {
        if (context != null) {
            synchronized (activities) {
                for (Activity activity : activities) {
                    // Main activities stay open, and the intent below then brings one forward.
                    if (!(activity instanceof NewMainActivity)) {
                        activity.finish();
                    }
                }
            }
            Intent intent = new Intent(context, NewMainActivity.class);
            // This flag is read by the main activity to open its order list.
            intent.putExtra("GO_TO_ORDER_LIST", true);
            context.startActivity(intent);
        }
    }
}
