/*
 * Caches three company lists for one user as JSON text in that user's SharedPreferences, under
 * separate keys for nearby, industry and the user's own companies. Each list has a save method
 * that turns a JSONArray into a string and an apply-ed edit. Each list also has a get method that
 * parses the stored string back and returns null when parsing fails. Instances are shared per
 * username through getInstance, so every caller for the same user reads and writes the same
 * sharedPreferences inherited from CommonPreferences.
 */
package com.tordabex.sandbox.modules.companies.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordabex.sandbox.CommonPreferences;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.HashMap;

import org.json.JSONArray;

public class CompaniesPreferences extends CommonPreferences {
    /**
     * One instance per username, kept for the life of the process; the map is not synchronized, so
     * getInstance is meant to be called from one thread.
     */
    private static final HashMap<String, CompaniesPreferences> instances = new HashMap<>();

    private static final String NEARBY_COMPANIES = "nearby_companies";
    private static final String INDUSTRY_COMPANIES = "industry_companies";
    private static final String USER_COMPANIES = "user_companies";

    /**
     * Returns the cached instance for this username, creating it on first use; the Context from
     * that first call is the one the instance is built with, later contexts are ignored.
     */
    public static CompaniesPreferences getInstance(Context context, String username) {
        CompaniesPreferences preferences = instances.get(username);
        if (preferences == null) {
            preferences = new CompaniesPreferences(context, username);
            instances.put(username, preferences);
        }
        return preferences;
    }

    private CompaniesPreferences(Context context, String username) {
        super(context, username);
    }

    public void saveNearbyCompaniesResponse(JSONArray response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null array is stored as a null string, and SharedPreferences treats putString with
        // null as removing the key; apply updates memory at once and writes to disk in the
        // background.
        String responseString = response != null ? NBSJSONArrayInstrumentation.toString(response) : null;
        editor.putString(NEARBY_COMPANIES, responseString);
        editor.apply();
    }

    public JSONArray getNearbyCompaniesResponse() {
        // An absent key yields the empty default; whatever init throws on that or on malformed
        // text is swallowed, so callers must handle a null result.
        String listString = sharedPreferences.getString(NEARBY_COMPANIES, "");
        JSONArray jsonListObject = null;
        try {
            jsonListObject = NBSJSONArrayInstrumentation.init(listString);
        } catch (Exception ignored) {

        }
        return jsonListObject;
    }

    public void saveIndustryCompaniesResponse(JSONArray response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String responseString = response != null ? NBSJSONArrayInstrumentation.toString(response) : null;
        editor.putString(INDUSTRY_COMPANIES, responseString);
        editor.apply();
    }

    public JSONArray getIndustryCompaniesResponse() {
        String listString = sharedPreferences.getString(INDUSTRY_COMPANIES, "");
        JSONArray jsonListObject = null;
        try {
            jsonListObject = NBSJSONArrayInstrumentation.init(listString);
        } catch (Exception ignored) {

        }
        return jsonListObject;
    }

    public void saveUserCompanyListResponse(JSONArray response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String responseString = response != null ? NBSJSONArrayInstrumentation.toString(response) : null;
        editor.putString(USER_COMPANIES, responseString);
        editor.apply();
    }

    public JSONArray getUserCompanyListResponse() {
        String listString = sharedPreferences.getString(USER_COMPANIES, "");
        JSONArray jsonListObject = null;
        try {
            jsonListObject = NBSJSONArrayInstrumentation.init(listString);
        } catch (Exception ignored) {

        }
        return jsonListObject;
    }


}
