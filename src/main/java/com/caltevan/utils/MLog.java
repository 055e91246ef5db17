package com.caltevan.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log, so every app log line goes through one place.
 */
public class MLog {

    public static void d(String tag, String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs the throwable with its stack trace.
     */
    public static void e(String tag, Throwable e) {
        // The message is the throwable's toString, which is its class and its message.
        Log.e(tag, String.valueOf(e), e);
    }
}
