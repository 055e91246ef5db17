/*
 * Stand-in for the Baidu Location SDK: start() delivers one fix, on the main looper, to the registered listeners.
 * Its latitude, longitude and city come from the Java system properties "sandbox.location.lat",
 * "sandbox.location.lng" and "sandbox.location.city" (defaults 31.2304, 121.4737, "上海"), read at each start.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        final BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("sandbox.location.lat", "31.2304")),
                Double.parseDouble(System.getProperty("sandbox.location.lng", "121.4737")),
                System.getProperty("sandbox.location.city", "上海"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A stop() before the fix arrives cancels it.
                if (started) {
                    for (BDLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
