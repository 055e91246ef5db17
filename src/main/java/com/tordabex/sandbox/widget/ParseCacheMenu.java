/*
 * Parses a JSON array into menus, indexes the items of every menu by key name in one map, then
 * returns the item whose key name equals the given string.
 */
package com.tordabex.sandbox.widget;

import com.tordabex.sandbox.modules.menus.models.SandboxMenu;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.modules.menus.parsers.SandboxMenuParser;
import com.tordabex.sandbox.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ParseCacheMenu{
    public static SandboxMenuItem getMainMenu(JSONArray json, String magicString) {
        HashMap<String, SandboxMenuItem> sandboxMenuItems = new HashMap<>();

        List<SandboxMenu> menus = SandboxMenuParser.parseArray(json);

        for (int i = 0; i < menus.size(); i++) {
            SandboxMenu sandboxMenu = menus.get(i);
            List<SandboxMenuItem> sandboxMenuItemsList = sandboxMenu.getSandboxMenuItems();

            if (!CollectionUtils.isEmpty(sandboxMenuItemsList)) {
                for (int j = 0; j < sandboxMenuItemsList.size(); j++) {
                    SandboxMenuItem mi = sandboxMenuItemsList.get(j);
                    // Items with the same key name overwrite each other, so when two menus share a
                    // key the item parsed last wins.
                    sandboxMenuItems.put(mi.getKeyName(), mi);
                }
            }
        }

        // Gives null when no parsed item has this key name.
        SandboxMenuItem sandboxMenuItem = sandboxMenuItems.get(magicString);

        return sandboxMenuItem;

    }
}
