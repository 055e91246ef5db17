/*
 * Caches two raw JSON arrays in shared preferences, the building filters and the building list, so
 * they can be read back later. One lazily created instance is reused. Each save serializes its
 * array to a string and commits it with apply, which writes to disk in the background. Each load
 * parses the stored string and gives null if parsing fails.
 */
package com.tordabex.sandbox.modules.buildings.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordabex.sandbox.CommonPreferences;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import org.json.JSONArray;

@NBSInstrumented
public class BuildingsPreferences extends CommonPreferences {
    /**
     * Preference keys; each holds one serialized array.
     */
    private static final String FILTERS = "filters";
    private static final String LIST = "list";

    private static BuildingsPreferences instance;

    /**
     * The first call's context builds the instance; contexts passed on later calls are ignored.
     */
    public static BuildingsPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new BuildingsPreferences(context);
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private BuildingsPreferences(Context context) {
        super(context);
    }

    public void saveBuildingFiltersResponse(JSONArray jsonArray) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null array stores a null string; any other array is serialized by the instrumentation
        // helper.
        editor.putString(FILTERS, jsonArray != null ? (jsonArray instanceof JSONArray ? NBSJSONArrayInstrumentation.toString((JSONArray) jsonArray) : jsonArray.toString()) : null);
        editor.apply();
    }

    public JSONArray getBuildingFiltersReponse() {
        // Uses an empty default when nothing has been saved under the key.
        String jsonArrayString = sharedPreferences.getString(FILTERS, "");
        JSONArray jsonArray = null;
        // Any parse exception is swallowed, so the caller gets null instead of an error.
        try {
            jsonArray = NBSJSONArrayInstrumentation.init(jsonArrayString);
        } catch (Exception e) {
        }
        return jsonArray;
    }

    public void saveBuildingListResponse(JSONArray jsonArray) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Same serialization as the filters save, but under the list key.
        editor.putString(LIST, jsonArray != null ? (jsonArray instanceof JSONArray ? NBSJSONArrayInstrumentation.toString((JSONArray) jsonArray) : jsonArray.toString()) : null);
        editor.apply();
    }

    public JSONArray getBuildingListReponse() {
        // Same load-and-swallow pattern as the filters load, on the list key.
        String jsonArrayString = sharedPreferences.getString(LIST, "");
        JSONArray jsonArray = null;
        try {
            jsonArray = NBSJSONArrayInstrumentation.init(jsonArrayString);
        } catch (Exception e) {
        }
        return jsonArray;
    }
}
