/*
 * Maps a menu item JSON object, and arrays of them, onto SandboxMenuItem. parseObject calls
 * parseArray on the "items" array, which calls parseObject back for each child, so items nest as
 * deep as the JSON does. Recursion stops at items with no children. Nested "web" objects go to
 * WebInfoParser, "url_map" goes to FestivalInfoParser, and an optional "link" object becomes a
 * LinkInfo.
 */
package com.tordabex.sandbox.modules.menus.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.menus.models.LinkInfo;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SandboxMenuItemParser extends BaseParser {

    public static final String ITEMS = "items";
    public static final String KEY = "key";
    public static final String WEB = "web";
    public static final String URL_MAP = "url_map";
    public static final String ICON_URL = "icon_url";

    public static SandboxMenuItem parseObject(JSONObject jsonObject, SandboxMenuItem sandboxMenuItem) {
        if (jsonObject != null) {
            if (sandboxMenuItem == null) {
                sandboxMenuItem = new SandboxMenuItem();
            }

            // If getJsonArray yields null here, parseArray returns an empty list, so a leaf item
            // still gets a non-null child list.
            sandboxMenuItem.setSandboxMenuItems(parseArray(JsonUtils.getJsonArray(jsonObject, ITEMS)));
            sandboxMenuItem.setTypeName(JsonUtils.getString(jsonObject, "type"));
            sandboxMenuItem.setKeyName(JsonUtils.getString(jsonObject, KEY));
            sandboxMenuItem.setName(JsonUtils.getString(jsonObject, "name"));
            sandboxMenuItem.setTitle(JsonUtils.getString(jsonObject, "title"));
            sandboxMenuItem.setSubtitle(JsonUtils.getString(jsonObject, "subtitle"));
            sandboxMenuItem.setTag(JsonUtils.getString(jsonObject, "tag"));
            sandboxMenuItem.setStatus(JsonUtils.getString(jsonObject, "status"));
            sandboxMenuItem.setIcon_url(JsonUtils.getString(jsonObject, ICON_URL));
            sandboxMenuItem.setImage_url(JsonUtils.getString(jsonObject, "image_url"));

            sandboxMenuItem.setWebInfo(WebInfoParser.parseObject(JsonUtils.getJsonObject(jsonObject, WEB), null));
            sandboxMenuItem.setFestivalInfo(FestivalInfoParser.parseObject(JsonUtils.getJsonObject(jsonObject, URL_MAP), null));

            // A LinkInfo is only built when the key exists. Without it, the link keeps whatever
            // the target held, which is null for a new item. The link's own "key", "type" and
            // "web" are read the same way as the item's.
            if (jsonObject.has("link")) {
                JSONObject linkJson = JsonUtils.getJsonObject(jsonObject, "link");
                LinkInfo linkInfo = new LinkInfo();
                linkInfo.setKeyName(JsonUtils.getString(linkJson, KEY));
                linkInfo.setTypeName(JsonUtils.getString(linkJson, "type"));
                linkInfo.setWebInfo(WebInfoParser.parseObject(JsonUtils.getJsonObject(linkJson, WEB), null));
                sandboxMenuItem.setLink(linkInfo);
            }
        }

        return sandboxMenuItem;
    }


    /**
     * A null array gives an empty list. An element that reads back as null becomes a null entry,
     * since parseObject returns the null target it was given.
     */
    public static List<SandboxMenuItem> parseArray(JSONArray jsonArray) {
        List<SandboxMenuItem> sandboxMenuItems = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                sandboxMenuItems.add(parseObject(JsonUtils.getJSONObjectFromArray(i, jsonArray), null));}
        }
        return sandboxMenuItems;
    }
}
