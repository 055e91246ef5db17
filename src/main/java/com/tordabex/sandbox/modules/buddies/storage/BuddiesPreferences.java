package com.tordabex.sandbox.modules.buddies.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordabex.sandbox.CommonPreferences;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * Buddy related shared preferences
 */
@NBSInstrumented
public class BuddiesPreferences extends CommonPreferences{

    /**
     * One instance per username, kept for the process lifetime; the map is not synchronized, so
     * callers are expected to stay on one thread.
     */
    private final static HashMap<String, BuddiesPreferences> instances = new HashMap<>();

    /**
     * The context is used only when the first instance for a username is created; later calls
     * return the cached one regardless of context.
     */
    public static BuddiesPreferences getInstance(Context context, String username) {
        BuddiesPreferences instance = instances.get(username);
        if (instance == null) {
            instance = new BuddiesPreferences(context, username);
            instances.put(username, instance);
        }
        return instance;
    }

    /**
     * default private constructor
     *
     * @param context  the context
     * @param username the user whose preferences are stored
     */
    private BuddiesPreferences(Context context, String username) {
        super(context, username);
    }

    private static final String CONTACT_LIST = "contact_list";

    /**
     * To save the response of ContactList API responses
     *
     * @param jsonObject the response
     */
    public void saveContactListResponse(JSONArray jsonObject) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null array stores a null string, which reads back as the empty default and so yields a
        // null response.
        editor.putString(CONTACT_LIST, jsonObject != null ?
                jsonObject instanceof JSONArray
                        ? NBSJSONArrayInstrumentation.toString(jsonObject)
                        : jsonObject.toString() : null);
        editor.apply();
    }

    /**
     * To get the ContactList API responses
     *
     * @return the response
     */
    public JSONArray getContactListResponse() {
        // An empty or unparseable stored value makes init throw, which is swallowed, so callers
        // get null rather than an exception.
        String content = sharedPreferences.getString(CONTACT_LIST, "");
        JSONArray response = null;
        try {
            response = NBSJSONArrayInstrumentation.init(content);
        } catch (Exception e) {
        }
        return response;
    }

}
