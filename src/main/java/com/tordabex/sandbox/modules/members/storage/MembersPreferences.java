/*
 * Caches the JSON arrays of the recommended, nearby and visitor member lists in the
 * SharedPreferences set up by the common base for a username. getInstance returns one instance per
 * username, held in a static map. Each list has a save/get pair that writes the array as a string
 * and parses it back.
 */
package com.tordabex.sandbox.modules.members.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordabex.sandbox.CommonPreferences;

import java.util.HashMap;

import org.json.JSONArray;

@SuppressWarnings("unused")
public class MembersPreferences extends CommonPreferences {

    /**
     * The three preference keys, one per cached list. Each save/get pair must use the same key.
     */
    private static final String
            RECOMMENDED_MEMBERS = "recommended_members",
            NEARBY_MEMBERS = "nearby_members",
            VISITOR_MEMBERS = "visitor_members";

    /**
     * Instances are never removed from this map, so each username keeps its instance for the life
     * of the process.
     */
    private static final HashMap<String, MembersPreferences>
            instances = new HashMap<>();

    public static MembersPreferences getInstance(Context context, String username) {
        // The first call for a username creates and stores the instance, and later calls reuse it
        // regardless of the Context passed.
        MembersPreferences instance = instances.get(username);
        if (instance == null) {
            instance = new MembersPreferences(context, username);
            instances.put(username, instance);
        }
        return instance;
    }

    private MembersPreferences(Context context, String username) {
        super(context, username);
    }

    public void saveRecommendedMemberListResponse(JSONArray response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Storing null removes the key under SharedPreferences rules. apply() commits in memory at
        // once and writes to disk in the background.
        editor.putString(RECOMMENDED_MEMBERS, response == null ? null : response.toString());
        editor.apply();
    }

    public JSONArray getRecommendedMemberListResponse() {
        String json = sharedPreferences.getString(RECOMMENDED_MEMBERS, "");
        JSONArray jsonArray = null;
        try {
            // If parsing fails, the catch leaves null, so callers must handle a null array as
            // "nothing stored".
            jsonArray = new JSONArray(json);
        } catch (Exception e) {
            // do nothing here.
        }
        return jsonArray;
    }

    public void saveNearbyMembersResponse(JSONArray response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Same write pattern as the recommended list, under the nearby key.
        editor.putString(NEARBY_MEMBERS, response == null ? null : response.toString());
        editor.apply();
    }

    public JSONArray getNearbyMembersResponse() {
        String json = sharedPreferences.getString(NEARBY_MEMBERS, "");
        JSONArray jsonArray = null;
        try {
            // A failed parse returns null here too.
            jsonArray = new JSONArray(json);
        } catch (Exception e) {
            // do nothing here.
        }
        return jsonArray;
    }

    public void saveVisitorMembersResponse(JSONArray response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Same write pattern, under the visitor key.
        editor.putString(VISITOR_MEMBERS, response == null ? null : response.toString());
        editor.apply();
    }

    public JSONArray getVisitorMembersResponse() {
        String json = sharedPreferences.getString(VISITOR_MEMBERS, "");
        JSONArray jsonArray = null;
        try {
            // A failed parse again yields null.
            jsonArray = new JSONArray(json);
        } catch (Exception e) {
            // do nothing here.
        }
        return jsonArray;
    }
}
