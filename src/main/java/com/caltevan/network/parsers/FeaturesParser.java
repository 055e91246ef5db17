/*
 * Turns feature JSON into FeaturesModel objects: parseFeatures walks an array and hands each
 * element to parseFeature. parseFeature returns a model even for null input, so the list keeps one
 * entry per array index, including entries that came back null.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.FeaturesModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeaturesParser extends BaseParser{

    private static final String RAEDY = "ready";
    private static final String URL = "url";

    /**
     * A null object skips every read and returns the new model with no fields filled, never null.
     */
    public static FeaturesModel parseFeature(JSONObject jsonObject){
        FeaturesModel featuresModel = new FeaturesModel();
        if (jsonObject != null){
            featuresModel.setId(JsonUtils.getInt(jsonObject, "id"));
            featuresModel.setName(JsonUtils.getString(jsonObject, "name"));
            featuresModel.setType(JsonUtils.getString(jsonObject, "type"));
            featuresModel.setUrl(JsonUtils.getString(jsonObject, URL));
            featuresModel.setIsReady(JsonUtils.getBoolean(jsonObject, RAEDY));
        }
        return featuresModel;
    }

    /**
     * A null array gives an empty list; otherwise the list size equals jsonArray.length(), because
     * parseFeature never returns null.
     */
    public static List<FeaturesModel> parseFeatures(JSONArray jsonArray){
        List<FeaturesModel> featuresModelList = new ArrayList<>();
        if (jsonArray != null){
            for (int i = 0; i < jsonArray.length(); i++){
                JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
                FeaturesModel featuresModel = parseFeature(jsonObject);
                featuresModelList.add(featuresModel);
            }
        }
        return featuresModelList;
    }
}
