/* Stand-in for the JMessage SDK internals: the signed-in IM user, kept in the app's preferences. */
package cn.jpush.im.android;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {
    private static final String PREFS = "jmessage_session";

    private static SharedPreferences prefs() {
        return AppContext.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Id of the signed-in user, 0 when nobody is signed in. */
    public static long getUserId() {
        return AppContext.context == null ? 0L : prefs().getLong("user_id", 0L);
    }

    /** User name of the signed-in user, null when nobody is signed in. */
    public static String getUserName() {
        return AppContext.context == null ? null : prefs().getString("user_name", null);
    }

    public static void setUser(long userId, String userName) {
        prefs().edit().putLong("user_id", userId).putString("user_name", userName).apply();
    }

    public static void clearUser() {
        prefs().edit().clear().apply();
    }
}
