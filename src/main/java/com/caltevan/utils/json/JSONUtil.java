/*
 * Helpers that build org.json values and append them to arrays, including patch operation objects
 * of the form op, path, value. Each JSONException is printed through XMPPServiceController instead
 * of being rethrown, so callers get an object or a boolean flag rather than an exception.
 */
package com.caltevan.utils.json;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
    /**
     * Returns false only when object is null or StringUtil.isNull rejects the key; otherwise it
     * returns true after attempting the put.
     */
    public static boolean addKeyValueToObject(JSONObject object, String key, Object value) {
        boolean result = false;
        if (object != null && !StringUtil.isNull(key)) {
            try {
                object.put(key, value);
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
            result = true;
        }
        return result;
    }

    public static boolean addPatchReplaceJsonObjectToArr(JSONArray jsonArray, String key, Object value) {
        JSONObject replaceJsonObject = getReplacePatchJsonObject(key, value);
        return addJsonObjectToArry(jsonArray, replaceJsonObject);
    }

    public static JSONObject getReplacePatchJsonObject(String key, Object value) {
        return getPatchJsonObject(key, value, "add");
    }

    /**
     * The path is the key with a leading slash, so key email with op add gives op add, path /email
     * and the given value. Each put is guarded on its own, so one failure does not stop the
     * others.
     */
    public static JSONObject getPatchJsonObject(String key, Object value, String opValue) {
        JSONObject patchJsonObject = new JSONObject();
        try {
            patchJsonObject.put("op", opValue);
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }
        try {
            patchJsonObject.put("path", "/" + key);
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }
        try {
            patchJsonObject.put("value", value);
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }
        return patchJsonObject;
    }

    /**
     * Returns false and leaves the array unchanged when either argument is null.
     */
    public static boolean addJsonObjectToArry(JSONArray jsonArray, JSONObject jsonObject) {
        boolean result = false;
        if (jsonArray != null && jsonObject != null) {
            jsonArray.put(jsonObject);
            result = true;
        }
        return result;
    }
}
