/*
 * Stores and reloads cached feed lists as JSON text in shared preferences, with one instance per
 * namespace held in a static map. Each feed category has a save/get pair over its own key, and
 * user feeds get one key per user id. Saving a null array writes a null string, which Android
 * treats as removing the key. Every getter returns null when the key is absent or its text does
 * not parse as a JSON array.
 */
package com.tordabex.sandbox.modules.feeds.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordabex.sandbox.CommonPreferences;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

@SuppressWarnings("ALL")
public class FeedsPreferences extends CommonPreferences {
    /**
     * Keyed by namespace; once an instance exists, later getInstance calls for that namespace
     * return it and their context argument goes unused.
     */
    private static final HashMap<String, FeedsPreferences> instances = new HashMap<>();

    public static FeedsPreferences getInstance(Context context, String namespace) {
        FeedsPreferences instance = instances.get(namespace);
        if (instance == null) {
            instance = new FeedsPreferences(context, namespace);
            instances.put(namespace, instance);
        }
        return instance;
    }

    protected FeedsPreferences(Context context, String namespace) {
        super(context, namespace);
    }


    /**
     * Formatted with Locale.ENGLISH so the id is written in ASCII digits whatever the device
     * locale; for example, user_id 42 gives the key user_42.
     */
    private static final String USER_FEEDS = "user_%d";
    public void saveUserFeedsRespone(JSONArray response, int user_id) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.putString(String.format(Locale.ENGLISH, USER_FEEDS, user_id), response != null ? response.toString() : null);
        editor.apply();
    }

    public JSONArray getUserFeedsResponse(int user_id) {
        // The empty default is not valid JSON array text, so the constructor throws and the method
        // returns null for a missing key; stored text that fails to parse also yields null.
        String result = sharedPreferences.getString(String.format(Locale.ENGLISH, USER_FEEDS, user_id), "");
        JSONArray response = null;
        try {
            response = new JSONArray(result);
        } catch (Exception e) { /*ignored*/ }
        return response;
    }


    /**
     * Fixed keys like this one hold a single cached array that each save overwrites.
     */
    private static final String ALL_FEEDS = "all_feeds";
    public void saveAllFeedsResponse(JSONArray response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ALL_FEEDS, response != null ? response.toString() : null);
        editor.apply();
    }

    public JSONArray getAllFeedsResponse() {
        String result = sharedPreferences.getString(ALL_FEEDS, "");
        JSONArray response = null;
        try {
            response = new JSONArray(result);
        } catch (Exception e) { /*ignored*/ }
        return response;
    }


    private static final String BUILDING_FEEDS = "building_feeds";
    public void saveBuildingFeedsResponse(JSONArray response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(BUILDING_FEEDS, response != null ? response.toString() : null);
        editor.apply();
    }

    public JSONArray getBuildingFeedsResponse() {
        String result = sharedPreferences.getString(BUILDING_FEEDS, "");
        JSONArray response = null;
        try {
            response = new JSONArray(result);
        } catch (Exception e) { /*ignored*/ }
        return response;
    }


    private static final String COMPANY_FEEDS = "company_feeds";
    public void saveCompanyFeedsResponse(JSONArray response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(COMPANY_FEEDS, response != null ? response.toString() : null);
        editor.apply();
    }

    public JSONArray getCompanyFeedsResponse() {
        String result = sharedPreferences.getString(COMPANY_FEEDS, "");
        JSONArray response = null;
        try {
            response = new JSONArray(result);
        } catch (Exception e) { /*ignored*/ }
        return response;
    }

    private static final String BUDDY_FEEDS = "buddy_feeds";
    public void saveBuddyFeedsResponse(JSONArray response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(BUDDY_FEEDS, response != null ? response.toString() : null);
        editor.apply();
    }

    public JSONArray getBuddyFeedsResponse() {
        String result = sharedPreferences.getString(BUDDY_FEEDS, "");
        JSONArray response = null;
        try {
            response = new JSONArray(result);
        } catch (Exception e) { /*ignored*/ }
        return response;
    }
}
