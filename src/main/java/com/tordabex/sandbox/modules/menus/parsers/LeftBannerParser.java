/*
 * Builds LeftBannerModel lists from a JSON array of banner objects, reading id, title, content,
 * source fields and cover, and handing the nested "web" object to WebInfoParser. parseBanners
 * loops over the array, and parseBanner maps each element.
 */
package com.tordabex.sandbox.modules.menus.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.menus.models.LeftBannerModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeftBannerParser extends BaseParser {

    private static String SOURCE = "source";
    private static String SOURCE_ID = "source_id";
    private static String COVER = "cover";
    private static String WEB = "web";

    /**
     * A null array gives an empty list, never null.
     */
    public static List<LeftBannerModel> parseBanners(JSONArray jsonArray) {
        List<LeftBannerModel> bannerList = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                bannerList.add(parseBanner(JsonUtils.getJSONObjectFromArray(i, jsonArray)));
            }
        }

        return bannerList;
    }

    /**
     * Unlike the other parsers here, this always creates a new model, so a null element still adds
     * an empty banner to the list instead of a null entry.
     */
    public static LeftBannerModel parseBanner(JSONObject jsonObject) {
        LeftBannerModel itemObject = new LeftBannerModel();

        if (jsonObject != null) {
            itemObject.setId(JsonUtils.getInt(jsonObject, "id"));
            itemObject.setTitle(JsonUtils.getString(jsonObject, "title"));
            itemObject.setContent(JsonUtils.getString(jsonObject, "content"));
            itemObject.setSource(JsonUtils.getString(jsonObject, SOURCE));
            itemObject.setSource_id(JsonUtils.getInt(jsonObject, SOURCE_ID));
            itemObject.setCover(JsonUtils.getString(jsonObject, COVER));

            // WebInfoParser returns its null target when given a null object, so a banner without
            // a usable "web" object keeps a null webInfo.
            itemObject.setWebInfo(WebInfoParser.parseObject(JsonUtils.getJsonObject(jsonObject, WEB), null));
        }
        return itemObject;
    }

}
