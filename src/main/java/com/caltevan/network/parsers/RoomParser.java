/*
 * Builds RoomModel objects from room JSON: parseRooms maps an array through parseRoom. parseRoom
 * reads the scalar fields directly, passes the nested city, building and floor objects to
 * LocationsParser, and passes the attachment array to AttachmentParser. It returns null for a null
 * object, and parseRooms adds each result without filtering, so the list has one entry per index
 * and can contain nulls. ProductParser also calls parseRoom for a product's room.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.RoomModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomParser extends BaseParser {

    private static final String PARAM_ALLOWED_PEOPLE = "allowed_people";
    private static final String PARAM_AREA = "area";
    private static final String PARAM_NUMBER = "number";
    /**
     * The attachments constant holds the singular key "attachment".
     */
    private static final String PARAM_ATTACHMENTS = "attachment";


    public static List<RoomModel> parseRooms(JSONArray roomsArray) {
        List<RoomModel> roomsList = new ArrayList<RoomModel>();
        if (roomsArray != null) {
            for (int i = 0; i < roomsArray.length(); i++) {
                JSONObject roomObject = JsonUtils.getJSONObjectFromArray(i, roomsArray);
                // There is no null filter here, unlike ProductParser's set lists, so a null
                // element adds a null room.
                roomsList.add(parseRoom(roomObject));
            }
        }
        return roomsList;
    }

    public static RoomModel parseRoom(JSONObject roomObject) {
        RoomModel roomModel;
        if (roomObject == null) {
            roomModel = null;
        } else {
            roomModel = new RoomModel();
            roomModel.setId(JsonUtils.getInt(roomObject, "id"));
            roomModel.setName(JsonUtils.getString(roomObject, "name"));
            roomModel.setDescription(JsonUtils.getString(roomObject, "description"));

            // Each location part is parsed from its own nested object, and the room holds the
            // three results.
            roomModel.setCity(LocationsParser.parseCity(JsonUtils.getJsonObject(roomObject, "city")));
            roomModel.setBuilding(LocationsParser.parseBuilding(JsonUtils.getJsonObject(roomObject, "building")));
            roomModel.setFloor(LocationsParser.parseFloor(JsonUtils.getJsonObject(roomObject, "floor")));

            roomModel.setNumber(JsonUtils.getString(roomObject, PARAM_NUMBER));
            // Area and allowed_people are read as ints, while the number is a string.
            roomModel.setArea(JsonUtils.getInt(roomObject, PARAM_AREA));
            roomModel.setAllowed_people(JsonUtils.getInt(roomObject, PARAM_ALLOWED_PEOPLE));
            roomModel.setAttachments(AttachmentParser.parseAttachmentList
                    (JsonUtils.getJsonArray(roomObject, PARAM_ATTACHMENTS)));
            // The JSON start_date and end_date keys are stored as the room's start and end time.
            roomModel.setStart_time(JsonUtils.getString(roomObject, "start_date"));
            roomModel.setEnd_time(JsonUtils.getString(roomObject, "end_date"));
            roomModel.setType(JsonUtils.getString(roomObject, "type"));
            roomModel.setRentType(JsonUtils.getString(roomObject, "rent_type"));
            roomModel.setTypeDescription(JsonUtils.getString(roomObject, "type_description"));
            roomModel.setTypeTagDescription(JsonUtils.getString(roomObject, "type_tag_description"));
        }
        return roomModel;
    }


}
