/*
 * Builds an id-keyed map of RegionModel objects, holding only id and name, from a JSON array of
 * region records.
 */
package com.tordabex.sandbox.modules.main.net;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.main.model.RegionModel;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegionParse extends BaseParser {

    public static HashMap<Integer, RegionModel> parseRegionModelHashMap(JSONArray jsonArray) {
        HashMap<Integer, RegionModel> regionModelHashMap = new HashMap<>();
        // jsonArray must be non-null, because length() is called on it directly. Records that
        // share an id overwrite one another, so the last one wins, and the map iterates in HashMap
        // order, not array order.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            RegionModel regionModel = new RegionModel();
            regionModel.setId(JsonUtils.getInt(jsonObject, "id"));
            regionModel.setName(JsonUtils.getString(jsonObject, "name"));
            regionModelHashMap.put(regionModel.getId(), regionModel);
        }
        return regionModelHashMap;
    }
}
