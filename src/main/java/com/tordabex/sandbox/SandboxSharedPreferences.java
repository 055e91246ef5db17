/*
 * Holds one shared instance over the preferences of CommonPreferences. It stores the last location
 * fix as text and two menu responses as JSON array strings. The instance is built on the
 * application context, so it keeps no activity alive. Writes use apply, so they return before the
 * value reaches disk.
 */
package com.tordabex.sandbox;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordabex.sandbox.modules.location.models.LocationModel;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * App-wide values that do not depend on the logged-in user: the last location fix and the cached
 * menu responses.
 */
public class SandboxSharedPreferences extends CommonPreferences {

    private static final String MAP_LOCATION_INFO = "map_location_info";
    private static final String MY_MENU_RESPONSE = "my_menu_response";
    private static final String MAIN_MENU_RESPONSE = "main_menu_response";

    private static SandboxSharedPreferences instance;

    /**
     * Built on the first call; later calls ignore the context they pass.
     */
    public static SandboxSharedPreferences getInstance(Context context) {
        if (instance == null)
            instance = new SandboxSharedPreferences(context.getApplicationContext());
        return instance;
    }

    private SandboxSharedPreferences(Context context) {
        super(context);
    }

    /**
     * Stores the text of LocationModel.toString().
     */
    public void saveMapLocationInfo(String locationInfo) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(MAP_LOCATION_INFO, locationInfo);
        editor.apply();
    }

    /**
     * Never null: with no stored fix the model is empty (no city, 0/0).
     */
    public LocationModel getLocationModel() {
        // A missing key hands null to LocationModel.fromString.
        return LocationModel.fromString(sharedPreferences.getString(MAP_LOCATION_INFO, null));
    }

    public void saveMyMenuResponse(JSONArray response) {
        saveArray(MY_MENU_RESPONSE, response);
    }

    public JSONArray getMyMenuResponse() {
        return getArray(MY_MENU_RESPONSE);
    }

    public void saveMainMenuResponse(JSONArray response) {
        saveArray(MAIN_MENU_RESPONSE, response);
    }

    public JSONArray getMainMenuResponse() {
        return getArray(MAIN_MENU_RESPONSE);
    }

    private void saveArray(String key, JSONArray array) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null array is stored as a null string, which getArray reads back as null, the same as
        // a value that was never saved.
        editor.putString(key, array != null ? array.toString() : null);
        editor.apply();
    }

    /**
     * null when nothing is stored.
     */
    private JSONArray getArray(String key) {
        // Missing keys come back as null.
        String json = sharedPreferences.getString(key, null);
        if (json == null)
            return null;
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            // Text that does not parse as a JSON array is treated as a missing value.
            return null;
        }
    }
}
