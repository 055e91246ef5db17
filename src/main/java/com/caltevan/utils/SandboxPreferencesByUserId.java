/*
 * Stores a saved date and a fingerprint flag in the private "Sandbox" preference file, prefixing
 * every key with the user id so that several users share one file without clashing. getInstance
 * caches one object and replaces it with a new one whenever a different user id is requested. The
 * save methods write through apply, and the get methods read the same prefixed keys back.
 */
package com.caltevan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SandboxPreferencesByUserId {
    private static final String PREF_NAME = "Sandbox";
    private static final String SAVE_DATE = "SAVE_DATE";
    private static final String SAVE_FINGER_PRINT = "SAVE_FINGER_PRINT";

    private String userId;
    private SharedPreferences sharedPreferences;
    /**
     * Key prefix "<userId>_", e.g. "alice_" for user "alice". It stays null when
     * StringUtil.isNull(userId) is true, and string concatenation then yields keys such as
     * "nullSAVE_DATE".
     */
    private String preUser;

    public SandboxPreferencesByUserId(Context context, String userId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        this.userId = userId;
        if (!StringUtil.isNull(userId)) {
            preUser = userId + "_";
        }
    }


    public String getPreUser() {
        return preUser;
    }

    public String getUserId() {
        return userId;
    }


    private static SandboxPreferencesByUserId instance = null;

    /**
     * TextUtils.equals treats two nulls as equal, so repeated calls with the same id, null
     * included, reuse the cached instance.
     */
    public static SandboxPreferencesByUserId getInstance(Context context, String userId) {
        if (instance == null || !TextUtils.equals(instance.getUserId(), userId))
            instance = new SandboxPreferencesByUserId(context, userId);
        return instance;
    }


    public void saveDate(long date) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(preUser + SAVE_DATE, date);
        editor.apply();
    }

    public long getDate() {
        return sharedPreferences.getLong(preUser + SAVE_DATE, 0);
    }


    public void saveDefineDate(long date, String userId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String prefer = userId + "_";
        // Nests a second id under the current user: current "alice" with argument "bob" gives the
        // key "alice_bob_SAVE_DATE", which getDefineDate reads back.
        editor.putLong(preUser + prefer + SAVE_DATE, date);
        editor.apply();
    }

    public long getDefineDate(String userId) {
        String prefer = userId + "_";
        return sharedPreferences.getLong(preUser + prefer + SAVE_DATE, 0);
    }

    public void saveFingerPrint(boolean date) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(preUser + SAVE_FINGER_PRINT, date);
        editor.apply();
    }

    public boolean getFingerPrint() {
        return sharedPreferences.getBoolean(preUser + SAVE_FINGER_PRINT, false);
    }


}
