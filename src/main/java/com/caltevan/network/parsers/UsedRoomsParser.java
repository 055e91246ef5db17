/*
 * Turns a JSON array of room-usage records into a list of UsedRoomModel objects by copying eleven
 * string fields from each element through JsonUtils. parseUsedRooms walks the array by index and
 * hands each element to parseUsedRoom, adding one model per index. A null array gives an empty
 * list rather than null.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.UsedRoomModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsedRoomsParser extends BaseParser {
    private static String PRODUCT = "product";

    public static List<UsedRoomModel> parseUsedRooms(JSONArray jsonArray) {
        List<UsedRoomModel> itemLists = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                UsedRoomModel model = parseUsedRoom(JsonUtils.getJSONObjectFromArray(i, jsonArray));
                itemLists.add(model);
            }
        }
        return itemLists;
    }

    public static UsedRoomModel parseUsedRoom(JSONObject jsonObject) {
        UsedRoomModel usedRoomModel = new UsedRoomModel();
        // A null element skips every setter, so its slot in the list still holds a default model
        // rather than null, and positions stay aligned with the array.
        if (jsonObject != null){
            usedRoomModel.setUserName(JsonUtils.getString(jsonObject,"username"));
            usedRoomModel.setRoomName(JsonUtils.getString(jsonObject,"room_name"));
            usedRoomModel.setRoomType(JsonUtils.getString(jsonObject,"room_type"));
            usedRoomModel.setDate(JsonUtils.getString(jsonObject,"date"));
            usedRoomModel.setAddress(JsonUtils.getString(jsonObject,"address"));
            usedRoomModel.setAttachment(JsonUtils.getString(jsonObject,"attachment"));
            usedRoomModel.setUrl(JsonUtils.getString(jsonObject,"url"));
            usedRoomModel.setCreationDate(JsonUtils.getString(jsonObject,"creation_date"));
            usedRoomModel.setBuildingName(JsonUtils.getString(jsonObject,"building_name"));
            usedRoomModel.setUserRole(JsonUtils.getString(jsonObject,"user_role"));
            usedRoomModel.setStartDate(JsonUtils.getString(jsonObject,"start_date"));
        }
        return usedRoomModel;
    }
}
