/*
 * Base for preference wrappers that opens a private SharedPreferences file named after the runtime
 * subclass, optionally suffixed with an account, e.g. subclass UserPrefs with account "a1" uses
 * the file "UserPrefs_a1".
 */
package com.tordabex.sandbox;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonPreferences {

    protected SharedPreferences sharedPreferences;

    protected CommonPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
    }

    protected CommonPreferences(Context context, String account) {
        sharedPreferences = context.getSharedPreferences(getClass().getSimpleName() + "_" + account, Context.MODE_PRIVATE);
    }
}
