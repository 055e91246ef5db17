package com.caltevan.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short and long toasts from text or a string resource.
 */
public class ToastUtil {

    public static void showToastShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * gravity is a Gravity constant, e.g. Gravity.CENTER.
     */
    public static void showToastShort(Context context, String text, int gravity) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Offsets of 0, 0 put the toast exactly at the gravity position.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * Reuses the given toast when there is one, so repeated taps do not stack toasts.
     */
    public static void showToastShort(Context context, Toast toast, int resId) {
        if (toast == null) {
            // With no toast to reuse, a new toast is shown each time.
            showToastShort(context, resId);
        } else {
            // Only text and duration change, so a gravity set earlier on this toast is kept.
            toast.setText(resId);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public static void showToastLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
