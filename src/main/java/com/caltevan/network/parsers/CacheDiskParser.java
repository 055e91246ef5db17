/*
 * Converts a CacheDiskModel, which holds a last-modified value, a file path and a cache flag, to
 * and from JSON. parseCacheDisk reads the three keys, and putJsonString writes the same keys back
 * as a string through the NBS instrumentation helper.
 */
package com.caltevan.network.parsers;

import android.text.TextUtils;

import com.caltevan.models.CacheDiskModel;
import com.caltevan.utils.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CacheDiskParser {

    /**
     * These three keys must stay the same in parseCacheDisk and putJsonString for a written record
     * to read back.
     */
    private static final String LASTMODIFIED = "lastModified";
    private static final String FILEPATH = "filePath";
    private static final String ISCACHE = "isCache";

    /**
     * object to model
     */
    public static CacheDiskModel parseCacheDisk(JSONObject response) {
        // A null response gives a model with default values.
        CacheDiskModel model = new CacheDiskModel();
        if (response != null) {
            model.setLastModified(JsonUtils.getString(response, LASTMODIFIED));
            model.setFilePath(JsonUtils.getString(response, FILEPATH));
            model.setNeedCache(JsonUtils.getBoolean(response, ISCACHE));
        }
        return model;
    }


    /**
     * model to object
     */
    public static String putJsonString(CacheDiskModel cacheDiskModel) {
        JSONObject json = new JSONObject();
        // A null model serializes as an empty JSON object, "{}".
        if (cacheDiskModel == null) {
            return (!(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json));
        }

        try {
            // isCache is always written, but the two strings are written only when they are
            // non-empty, so an empty path or date is left out of the output.
            json.put(ISCACHE, cacheDiskModel.isNeedCache());
            if (!TextUtils.isEmpty(cacheDiskModel.getLastModified()))
                json.put(LASTMODIFIED, cacheDiskModel.getLastModified());
            if (!TextUtils.isEmpty(cacheDiskModel.getFilePath()))
                json.put(FILEPATH, cacheDiskModel.getFilePath());

        } catch (JSONException e) {
            // A JSONException is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        // Since json is a non-null JSONObject, this conditional always takes the
        // NBSJSONObjectInstrumentation.toString branch.
        return (!(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json));

    }
}
