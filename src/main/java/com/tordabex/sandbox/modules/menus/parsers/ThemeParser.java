/*
 * Copies the four avatar keys of a JSON object into a ThemeInfo, reusing the instance passed in or
 * creating a new one, and reads each key through JsonUtils.getString.
 */
package com.tordabex.sandbox.modules.menus.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.menus.models.ThemeInfo;

import org.json.JSONObject;

public class ThemeParser extends BaseParser {
    public static ThemeInfo parseObject(JSONObject object, ThemeInfo theme) {
        // A null object skips all work and returns the given theme unchanged, and that theme may
        // itself be null.
        if (object != null) {
            if (theme == null) {
                theme = new ThemeInfo();
            }
            // On a reused theme each field is overwritten with whatever getString returns,
            // including for keys the object lacks.
            theme.setAvatar_bg(JsonUtils.getString(object, "avatar_bg"));
            theme.setAvatar_bg_bottom(JsonUtils.getString(object, "avatar_bg_bottom"));
            theme.setAvatar_frame(JsonUtils.getString(object, "avatar_frame"));
            theme.setAvatar_bg_code(JsonUtils.getString(object, "avatar_bg_code"));
        }
        return theme;
    }
}
