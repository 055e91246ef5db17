/*
 * Reads banner JSON into BannerModel objects: parseBanners loops over an array and parseBanner
 * fills one model per element.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.BannerModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerParser extends BaseParser {

    /**
     * SOURCE hides the identical constant in BaseParser; SOURCE_ID and COVER exist only here.
     */
    private static String SOURCE = "source";
    private static String SOURCE_ID = "source_id";
    private static String COVER = "cover";

    public static List<BannerModel> parseBanners(JSONArray array) {
        List<BannerModel> banners = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = JsonUtils.getJSONObjectFromArray(i, array);
                // parseBanner never returns null, so no check is needed and the list length equals
                // the array length.
                BannerModel model = parseBanner(object);
                banners.add(model);
            }
        }
        return banners;
    }

    /**
     * A null object yields an empty BannerModel rather than null.
     */
    public static BannerModel parseBanner(JSONObject object) {
        BannerModel model = new BannerModel();
        if (object != null) {
            model.setId(JsonUtils.getInt(object, ID));
            model.setTitle(JsonUtils.getString(object, PARAM_TITLE));
            model.setContent(JsonUtils.getString(object, CONTENT));
            model.setSource(JsonUtils.getString(object, SOURCE));
            model.setSource_id(JsonUtils.getInt(object, SOURCE_ID));
            model.setCover(JsonUtils.getString(object, COVER));
        }
        return model;
    }

}
