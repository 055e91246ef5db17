/* Stand-in for the Ping++ SDK: its debug log, written to logcat. */
package com.pingplusplus.android;

import android.util.Log;

public class PingppLog {
    public static void d(String message) {
        Log.d("PING++", String.valueOf(message));
    }
}
