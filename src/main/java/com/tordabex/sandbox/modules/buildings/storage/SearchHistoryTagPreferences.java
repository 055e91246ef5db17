/*
 * Stores the search hot tags and the search history tags as serialized JSON arrays in shared
 * preferences. A single lazily created instance is reused. Each key has save, load and clear
 * operations. Loads return null whenever the stored text fails to parse. Clearing writes an empty
 * string rather than removing the key.
 */
package com.tordabex.sandbox.modules.buildings.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordabex.sandbox.CommonPreferences;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import org.json.JSONArray;

@NBSInstrumented
public class SearchHistoryTagPreferences extends CommonPreferences {

    private static SearchHistoryTagPreferences instance;

    private static final String SEARCH_HOT_TAG = "search_hot_tag";
    private static final String SEARCH_HISTORY_TAG = "search_history_tag";

    /**
     * Built from the first caller's context; later contexts are ignored.
     */
    public static SearchHistoryTagPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryTagPreferences(context);
        }
        return instance;
    }

    /**
     * Protected, unlike the private constructor in BuildingsPreferences, so subclasses can call
     * it.
     */
    protected SearchHistoryTagPreferences(Context context) {
        super(context);
    }

    public void saveHotTag(JSONArray jsonArray) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null array stores a null string; otherwise the array's text form is stored.
        editor.putString(SEARCH_HOT_TAG, jsonArray != null ? (jsonArray instanceof JSONArray ? NBSJSONArrayInstrumentation.toString((JSONArray) jsonArray) : jsonArray.toString()) : null);
        editor.apply();
    }

    public JSONArray getHotTag() {
        String jsonArrayString = sharedPreferences.getString(SEARCH_HOT_TAG, "");
        JSONArray jsonArray = null;
        // A parse exception is swallowed, and null is returned.
        try {
            jsonArray = NBSJSONArrayInstrumentation.init(jsonArrayString);
        } catch (Exception e) {
        }
        return jsonArray;
    }

    public void clearHotTag() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Overwrites the value with an empty string instead of removing the key, so a later load
        // reads that stored empty string.
        editor.putString(SEARCH_HOT_TAG, "");
        editor.apply();
    }

    /**
     * Replaces the whole stored history in one write; tags are not merged or de-duplicated here.
     */
    public void saveSearchHistoryTag(JSONArray jsonArray) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SEARCH_HISTORY_TAG, jsonArray != null ? (jsonArray instanceof JSONArray ? NBSJSONArrayInstrumentation.toString((JSONArray) jsonArray) : jsonArray.toString()) : null);
        editor.apply();
    }

    public JSONArray getSearchHistoryTag() {
        // Reads with an empty default, as getHotTag does.
        String jsonArrayString = sharedPreferences.getString(SEARCH_HISTORY_TAG, "");
        JSONArray jsonArray = null;
        try {
            // A parse failure returns null and is not reported to the caller.
            jsonArray = NBSJSONArrayInstrumentation.init(jsonArrayString);
        } catch (Exception e) {
        }
        return jsonArray;
    }

    public void clearSearchHistoryTag() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Like clearHotTag, this keeps the key and stores an empty string.
        editor.putString(SEARCH_HISTORY_TAG, "");
        editor.apply();
    }

}
