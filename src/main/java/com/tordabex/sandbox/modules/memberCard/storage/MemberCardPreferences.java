/*
 * Caches the member card JSON response per user in shared preferences, keeping one instance per
 * user name in a static map so callers share the same object. saveMemberCardResponse turns the
 * object into a string under a single key, and getMemberCardResponse parses that string back,
 * returning null when parsing fails.
 */
package com.tordabex.sandbox.modules.memberCard.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltevan.akario.XMPPServiceController;
import com.tordabex.sandbox.CommonPreferences;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONObject;

@NBSInstrumented
public class MemberCardPreferences extends CommonPreferences {
    private final static String PARAM_MEMBER_CARD = "PARAM_MEMBER_CARD";

    /**
     * Keyed by restUserName; later getInstance calls for the same name return the existing
     * instance whatever Context they pass.
     */
    private static final HashMap<String, MemberCardPreferences> instances = new HashMap<>();

    public static MemberCardPreferences getInstance(Context context, String restUserName) {
        MemberCardPreferences instance = instances.get(restUserName);
        if (instance == null) {
            instance = new MemberCardPreferences(context, restUserName);
            instances.put(restUserName, instance);
        }
        return instance;
    }

    protected MemberCardPreferences(Context context, String restUserName) {
        super(context, restUserName);
    }

    public void saveMemberCardResponse(JSONObject response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null response stores null under the key; apply() writes in the background without
        // blocking the caller.
        editor.putString(PARAM_MEMBER_CARD, response != null ? NBSJSONObjectInstrumentation.toString(response) : null);
        editor.apply();
    }

    public JSONObject getMemberCardResponse() {
        try {
            // Any exception from parsing, such as a stored value that is not a JSON object, is
            // logged and turned into a null return.
            return NBSJSONObjectInstrumentation.init(sharedPreferences.getString(PARAM_MEMBER_CARD, null));
        } catch (Exception e) {
            XMPPServiceController.printStackTrace(e);
        }
        return null;
    }
}
