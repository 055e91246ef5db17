/*
 * Parses the top-level menu response: each SandboxMenu gets a "type", a list from "items" and a
 * single "item", and both item parts are delegated to SandboxMenuItemParser. parseArray handles a
 * list of menus, and parseFastLink turns a plain array straight into menu items.
 */
package com.tordabex.sandbox.modules.menus.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.menus.models.SandboxMenu;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SandboxMenuParser extends BaseParser {
    private static final String ITEMS = "items";

    /**
     * A null jsonObject returns the sandboxMenu argument as given. A menu whose "item" lookup
     * yields null ends up with a null single item.
     */
    public static SandboxMenu parseObject(JSONObject jsonObject, SandboxMenu sandboxMenu) {
        if (jsonObject != null) {
            if (sandboxMenu == null) {
                sandboxMenu = new SandboxMenu();
            }
            sandboxMenu.setSandboxMenuItems(SandboxMenuItemParser.parseArray(JsonUtils.getJsonArray(jsonObject, ITEMS)));
            sandboxMenu.setSandboxMenuItem(SandboxMenuItemParser.parseObject(JsonUtils.getJsonObject(jsonObject, "item"), null));
            sandboxMenu.setTypeName(JsonUtils.getString(jsonObject, "type"));

        }

        return sandboxMenu;
    }

    public static List<SandboxMenu> parseArray(JSONArray jsonArray) {
        List<SandboxMenu> sandboxMenus = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                sandboxMenus.add(parseObject(JsonUtils.getJSONObjectFromArray(i, jsonArray), null));}
        }

        return sandboxMenus;
    }

    /**
     * Reads elements with JSONArray.getJSONObject rather than JsonUtils, so a non-object element
     * throws JSONException. The catch sits outside the loop, so parsing stops there and the list
     * keeps only the earlier items; for example, [obj, obj, 5, obj] yields two items.
     */
    public static List<SandboxMenuItem> parseFastLink(JSONArray jsonArray){
        List<SandboxMenuItem> sandboxMenuItems = new ArrayList<>();
        if(jsonArray!=null){
            try {
                for(int i=0;i<jsonArray.length();i++ ){
                    SandboxMenuItem sandboxMenuItem = SandboxMenuItemParser.parseObject(jsonArray.getJSONObject(i),null);
                    sandboxMenuItems.add(sandboxMenuItem);
                }
            }catch (JSONException jsonException){
                jsonException.printStackTrace();
            }

        }
        return sandboxMenuItems;
    }

}
