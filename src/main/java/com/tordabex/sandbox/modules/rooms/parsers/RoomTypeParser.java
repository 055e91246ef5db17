/*
 * Turns JSON room types (id, name, description, icon) into RoomTypeModel objects; parseArray
 * applies parseObject to each element by index, creating a new model each time.
 */
package com.tordabex.sandbox.modules.rooms.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.rooms.models.RoomTypeModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomTypeParser extends BaseParser {

    /**
     * Fills the given model, or a new one when it is null; a null jsonObj returns the argument
     * unchanged, possibly null.
     */
    public static RoomTypeModel parseObject(JSONObject jsonObj, RoomTypeModel roomTypeModel) {

        if (jsonObj != null) {
            if (roomTypeModel == null) {
                roomTypeModel = new RoomTypeModel();
            }
            roomTypeModel.setId(JsonUtils.getInt(jsonObj, "id"));
            roomTypeModel.setName(JsonUtils.getString(jsonObj, "name"));
            roomTypeModel.setDescription(JsonUtils.getString(jsonObj, "description"));
            roomTypeModel.setIcon(JsonUtils.getString(jsonObj, "icon"));
        }
        return roomTypeModel;
    }

    public static ArrayList<RoomTypeModel> parseArray(JSONArray jsonArray) {

        // A null array yields an empty list, never null, so callers can iterate without a check.
        ArrayList<RoomTypeModel> modelList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                RoomTypeModel item = parseObject(JsonUtils.getJSONObjectFromArray(i, jsonArray), null);
                modelList.add(item);
            }
        }
        return modelList;
    }
}
