/*
 * Turns server JSON into MyOrderItem models by copying the name, icon and url fields. parseArray
 * calls parseObject on each array element with a null model, so every element gets a fresh object.
 */
package com.tordabex.sandbox.modules.orders.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.orders.models.MyOrderItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyOrderItemParser extends BaseParser {
    /**
     * With a null response the passed model comes back untouched, so a null response with a null
     * model returns null. Otherwise a missing model is created before the three fields are filled.
     */
    public static MyOrderItem parseObject(JSONObject response, MyOrderItem model) {
        if (response != null) {
            if (model == null) {
                model = new MyOrderItem();
            }

            model.setName(JsonUtils.getString(response, "name"));
            model.setIcon(JsonUtils.getString(response, "icon"));
            model.setUrl(JsonUtils.getString(response, "url"));
        }

        return model;
    }

    public static ArrayList<MyOrderItem> parseArray(JSONArray array) {
        ArrayList<MyOrderItem> models = new ArrayList<>();

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                models.add(parseObject(JsonUtils.getJSONObjectFromArray(i, array), null));
            }
        }

        return models;
    }
}
