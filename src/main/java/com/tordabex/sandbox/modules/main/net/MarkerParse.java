/*
 * Turns a JSON array of map-marker records (the existing comments call them residential areas)
 * into MarkerModel objects, one per element and in array order. parseMarkerModels walks the array
 * and hands each element to the private per-object parser. That parser copies the top-level
 * fields, then the fields nested under "product".
 */
package com.tordabex.sandbox.modules.main.net;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.main.model.MarkerModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarkerParse extends BaseParser {

    /**
     * 解析小区数组
     */
    public static List<MarkerModel> parseMarkerModels(JSONArray jsonArray) {
        // The list is created before the null check, so a null array gives an empty list rather
        // than null.
        List<MarkerModel> mList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Every index adds one entry, so the list size equals jsonArray.length(). An
                // element that comes back null still adds a default, unfilled MarkerModel.
                MarkerModel markerModel = parseMarkermodel(JsonUtils.getJSONObjectFromArray(i, jsonArray));
                mList.add(markerModel);
            }
        }
        return mList;
    }

    /**
     * 解析小区json对象
     */
    private static MarkerModel parseMarkermodel(JSONObject jsonObject) {
        MarkerModel model = new MarkerModel();
        if (jsonObject != null) {
            model.setId(JsonUtils.getInt(jsonObject, "id"));
            model.setName(JsonUtils.getString(jsonObject, "name"));
            model.setLat(JsonUtils.getDouble(jsonObject, "lat"));
            model.setLng(JsonUtils.getDouble(jsonObject, "lng"));
            model.setEvaluationStar(JsonUtils.getInt(jsonObject, "evaluation_star"));
            model.setFavorite(JsonUtils.getBoolean(jsonObject, "is_favorite"));
            model.setTotalEvaluationNumber(JsonUtils.getInt(jsonObject, "total_evaluation_number"));
            model.setDistrictId(JsonUtils.getInt(jsonObject, "district_id"));
            model.setAddress(JsonUtils.getString(jsonObject, "address"));
            // count, min_base_price and min_unit_price come from the nested "product" object, not
            // from the top level. Both prices are kept as strings.
            JSONObject propDubject = JsonUtils.getJsonObject(jsonObject, "product");
            model.setCount(JsonUtils.getInt(propDubject, "count"));
            model.setMinBasePrice(JsonUtils.getString(propDubject, "min_base_price"));
            model.setMinUnitPrice(JsonUtils.getString(propDubject, "min_unit_price"));
        }
        return model;
    }
}
