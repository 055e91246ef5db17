/*
 * Fills a FestivalInfo with five image and colour strings read from one JSON object;
 * SandboxMenuItemParser passes it an item's "url_map" object.
 */
package com.tordabex.sandbox.modules.menus.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.menus.models.FestivalInfo;

import org.json.JSONObject;

public class FestivalInfoParser extends BaseParser {

    /**
     * When jsonObject is null, the festivalInfo argument is returned as given, so callers passing
     * null get null back. A non-null target is overwritten field by field rather than replaced.
     */
    public static FestivalInfo parseObject(JSONObject jsonObject, FestivalInfo festivalInfo) {
        if (jsonObject != null) {
            if (festivalInfo == null) {
                festivalInfo = new FestivalInfo();
            }
            festivalInfo.setBgUrl(JsonUtils.getString(jsonObject, "bg_url"));
            festivalInfo.setAvatarFrameUrl(JsonUtils.getString(jsonObject, "avatar_frame_url"));
            festivalInfo.setQrCodeFrameUrl(JsonUtils.getString(jsonObject, "qr_code_frame_url"));
            festivalInfo.setBgColorCode(JsonUtils.getString(jsonObject, "bg_color_code"));
            festivalInfo.setBgBottomUrl(JsonUtils.getString(jsonObject, "bg_bottom_url"));
        }
        return festivalInfo;
    }
}
