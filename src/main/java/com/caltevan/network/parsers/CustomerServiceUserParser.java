/*
 * Reads customer-service user entries, each a user id and a tag, from a JSON array into
 * CustomerServiceUser objects, calling parseObject for each element.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.CustomerServiceUser;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerServiceUserParser extends BaseParser {

    public static ArrayList<CustomerServiceUser> parseArray(JSONArray response) {
        ArrayList<CustomerServiceUser> array = new ArrayList<>();
        if (response != null) {
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = JsonUtils.getJSONObjectFromArray(i, response);
                CustomerServiceUser model = parseObject(object, null);
                // There is no null check, so a null element yields a null entry in the list.
                array.add(model);
            }
        }
        return array;
    }


    private static CustomerServiceUser parseObject(JSONObject object, CustomerServiceUser model) {
        if (object == null) return model;
        if (model == null) {
            model = new CustomerServiceUser();
        }

        // Each field is set only when its key is present, so an absent key leaves the model's
        // default rather than whatever JsonUtils returns for a missing key.
        if (object.has(USER_ID)) {
            model.setUserId(JsonUtils.getInt(object, USER_ID));
        }
        if (object.has("tag")) {
            model.setTag(JsonUtils.getString(object, "tag"));
        }
        return model;

    }
}
