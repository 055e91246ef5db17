/*
 * Caches the home menu JSON array as one string in shared preferences behind a lazily created
 * singleton. saveHomeMenu writes that string and getHomeMenu parses it back, both through the same
 * preference key.
 */
package com.tordabex.sandbox.modules.menus.home.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltevan.utils.MLog;
import com.tordabex.sandbox.CommonPreferences;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import org.json.JSONArray;

@NBSInstrumented
public class HomeMenuPreferences extends CommonPreferences {

    private static HomeMenuPreferences instance;

    /**
     * The tag uses CommonPreferences' simple name, so log lines from this class appear under that
     * name.
     */
    private static final String TAG = CommonPreferences.class.getSimpleName();
    /**
     * The first call creates the instance and later calls reuse it, ignoring the context they
     * pass.
     */
    public static HomeMenuPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new HomeMenuPreferences(context);
        }
        return instance;
    }

    private HomeMenuPreferences(Context context) {
        super(context);
    }

    private static final String PARAM_HOME_MENU_RESPONSE = "PARAM_HOME_MENU_RESPONSE";

    /**
     * A null array stores a null string, and apply writes the change in the background.
     */
    public void saveHomeMenu(JSONArray response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PARAM_HOME_MENU_RESPONSE, response != null ? (NBSJSONArrayInstrumentation.toString(response)) : null);
        editor.apply();
    }

    /**
     * Returns null whenever parsing throws, after logging the exception.
     */
    public JSONArray getHomeMenu() {
        JSONArray response = null;
        try {
            response = NBSJSONArrayInstrumentation.init(sharedPreferences.getString(PARAM_HOME_MENU_RESPONSE, null));
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return response;
    }
}
