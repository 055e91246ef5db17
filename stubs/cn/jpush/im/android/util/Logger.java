/* Stand-in for the JMessage SDK internals: logging to android.util.Log. */
package cn.jpush.im.android.util;

import android.util.Log;

public class Logger {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
