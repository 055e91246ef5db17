package com.caltevan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-type notification counters stored in a preferences file named by the jid.
 */
public class NotificationPreferences {

    private static final String TAG = NotificationPreferences.class.getSimpleName();
    private static final String PREF_NAME = "SANDBOX_NOTIFICATION_";

    private static NotificationPreferences instance;

    private SharedPreferences sharedPreferences;

    /**
     * The first jid used is kept for the life of the process. Later calls with another jid still
     * return the first account's preferences.
     */
    public static NotificationPreferences getInstance(Context context, String jid) {
        if (instance == null) {

            instance = new NotificationPreferences(context, jid);
        }

        return instance;
    }

    /**
     * NotificationPreferences init.
     *
     * @param context application context.
     * @param jid     jid.
     */
    public NotificationPreferences(final Context context, final String jid) {
        sharedPreferences = context
                .getSharedPreferences(PREF_NAME + jid, Context.MODE_PRIVATE);
    }

    /**
     * save notification count by type.
     *
     * @param type  type.
     * @param count count number.
     */
    public void saveNotificationCountByType(final String type, int count) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(type, count);

        editor.apply();
    }

    /**
     * add notification count by one. from 0 -> 1, from 1-> 2.
     *
     * @param type type.
     */
    public void addNotificationCountByType(final String type) {
        int count = sharedPreferences.getInt(type, 0);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(type, ++count);

        editor.apply();
    }

    /**
     * get notification count by type.
     *
     * @param type type.
     * @return notification count.
     */
    public int getNotificationCountByType(final String type) {
        return sharedPreferences.getInt(type, 0);
    }

    /**
     * remove notification count from preferences.
     *
     * @param type type.
     */
    public void removeNotificationCountByType(final String type) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(type);
        editor.apply();
    }
}
