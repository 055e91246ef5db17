/* Stand-in for the JMessage SDK internals: logging to android.util.Log. */
package cn.jpush.im.android.utils;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
