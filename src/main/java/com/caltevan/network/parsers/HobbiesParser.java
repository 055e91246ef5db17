/*
 * Converts hobby JSON into BasicInfoModel items from two array shapes. In profile arrays each
 * element wraps the hobby under a "hobby" key; in plain arrays the elements are the hobby objects.
 * Both list methods pass each element to getParsedHobbyModel, which never returns null, so each
 * array index yields exactly one list entry.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.BasicInfoModel;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HobbiesParser extends BaseParser {

    private final static String PARAM_HOBBY = "hobby";
    private final static String PARAM_HOBBY_ID = "hobby_id";

    public static List<BasicInfoModel> getHobbiesFromProfile(JSONArray jsonArray) {
        if (jsonArray == null) {
            return new ArrayList<>();
        } else {
            List<BasicInfoModel> hobbiesList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject hobbyObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
                // In profile data the fields sit one level down under "hobby", and keys on the
                // wrapper element itself are never read.
                JSONObject object = JsonUtils.getJsonObject(hobbyObject, PARAM_HOBBY);
                BasicInfoModel hobby = getParsedHobbyModel(object);
                hobbiesList.add(hobby);
            }

            return hobbiesList;
        }
    }

    public static List<BasicInfoModel> getHobbies(JSONArray jsonArray) {
        if (jsonArray == null) {
            return new ArrayList<>();
        } else {
            List<BasicInfoModel> hobbiesList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = JsonUtils.getJSONObjectFromArray(i, jsonArray);
                // Nothing is filtered, so a null element still adds an empty placeholder model at
                // its position.
                BasicInfoModel hobby = getParsedHobbyModel(object);
                hobbiesList.add(hobby);
            }

            return hobbiesList;
        }
    }

    /**
     * Null input gives an empty BasicInfoModel instead of null, which keeps list positions aligned
     * with the array. The constructor receives the "id" value first, then "hobby_id", then the
     * name.
     */
    public static BasicInfoModel getParsedHobbyModel(JSONObject object) {
        if (object == null) {
            return new BasicInfoModel();
        } else {
            int id = JsonUtils.getInt(object, "id");
            String name = JsonUtils.getString(object, "name");
            int hobby_id = JsonUtils.getInt(object, PARAM_HOBBY_ID);
            return new BasicInfoModel(id, hobby_id, name);
        }
    }
}
