/*
 * Pulls the hots array out of a response object and returns it unparsed as a raw JSONArray.
 */
package com.tordabex.sandbox.modules.buildings.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotTagParser extends BaseParser {

    /**
     * No elements are converted. The raw array matches the JSONArray that
     * SearchHistoryTagPreferences.saveHotTag accepts.
     */
    public static JSONArray parseHotTag(JSONObject jsonObject) {

        JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "hots");
        return jsonArray;
    }

}
