/*
 * Turns JSON cookie entries into CookieInfo objects: parseObject copies the "key" and "value"
 * strings, and parseArray runs parseObject on each element of an array. WebInfoParser uses
 * parseArray for a web entry's "cookie" list.
 */
package com.tordabex.sandbox.modules.menus.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.menus.models.CookieInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CookieInfoParser extends BaseParser {
    /**
     * With a null jsonObject, the given cookieInfo is returned untouched, even if it is null.
     * Otherwise a null target gets a fresh instance, and a non-null one is filled in place.
     */
    public static CookieInfo parseObject(JSONObject jsonObject, CookieInfo cookieInfo) {
        if (jsonObject != null) {
            if (cookieInfo == null) {
                cookieInfo = new CookieInfo();
            }
            cookieInfo.setKey(JsonUtils.getString(jsonObject, "key"));
            cookieInfo.setValue(JsonUtils.getString(jsonObject, "value"));

        }

        return cookieInfo;
    }

    public static ArrayList<CookieInfo> parseArray(JSONArray jsonArray) {
        ArrayList<CookieInfo> cookieInfos = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                cookieInfos.add(parseObject(JsonUtils.getJSONObjectFromArray(i, jsonArray), null));}
        }
        return cookieInfos;
    }


}
