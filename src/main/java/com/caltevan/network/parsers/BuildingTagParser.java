/*
 * Turns tag JSON into BuildingTag objects: parseArray calls parseObject for each element with no
 * model, and parseObject can also refill an existing tag.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.BuildingTag;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuildingTagParser extends BaseParser{

    public static ArrayList<BuildingTag> parseArray(JSONArray response) {
        ArrayList<BuildingTag> array = new ArrayList<>();
        if (response != null) {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = JsonUtils.getJSONObjectFromArray(i, response);
                BuildingTag model = parseObject(object, null);
                // The model is added without a null check, so an element for which parseObject
                // returns null appears in the list as null.
                array.add(model);
            }
        }
        return array;
    }


    public static BuildingTag parseObject(JSONObject object, BuildingTag model) {
        // Returns the passed-in model unchanged, which is null when called from parseArray.
        if (object == null) return model;
        if (model == null) {
            model = new BuildingTag();
        }

        // Data may arrive wrapped under "tag"; if so, the fields are read from that inner object.
        if (object.has("tag")) {
            object = JsonUtils.getJsonObject(object, "tag");
        }
        model.setId(JsonUtils.getInt(object, ID));
        model.setName(JsonUtils.getString(object, NAME));
        model.setIcon(JsonUtils.getString(object, "icon"));
        model.setIconWithBg(JsonUtils.getString(object, "iconWithBg"));
        return model;

    }
}
