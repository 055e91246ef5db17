/*
 * Reads a web target from JSON: its "url" string, plus a cookie list that CookieInfoParser builds
 * from the "cookie" array. The menu and banner parsers use parseObject, and parseArray applies it
 * to each array element.
 */
package com.tordabex.sandbox.modules.menus.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.menus.models.WebInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebInfoParser extends BaseParser {
    /**
     * Returns the webInfo argument unchanged when jsonObject is null. This is how callers passing
     * null end up with a null web entry.
     */
    public static WebInfo parseObject(JSONObject jsonObject, WebInfo webInfo) {
        if (jsonObject != null) {
            if (webInfo == null) {
                webInfo = new WebInfo();
            }

            webInfo.setUrl(JsonUtils.getString(jsonObject, "url"));
            webInfo.setCookies(CookieInfoParser.parseArray(JsonUtils.getJsonArray(jsonObject, "cookie")));
        }

        return webInfo;
    }

    public static List<WebInfo> parseArray(JSONArray jsonArray) {
        List<WebInfo> webInfos = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                webInfos.add(parseObject(JsonUtils.getJSONObjectFromArray(i, jsonArray), null));}
        }

        return webInfos;
    }

}
