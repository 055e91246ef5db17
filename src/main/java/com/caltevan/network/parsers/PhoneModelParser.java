/*
 * Sets a PhoneModel's id and phone from JSON. It reuses the item passed in, creates one when the
 * item is null, and returns null whenever the JSON is null, even if an item was passed in.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.PhoneModel;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONObject;

public class PhoneModelParser extends BaseAbstractParser<PhoneModel> {

    @Override
    public PhoneModel parseObject(JSONObject jsonObject, PhoneModel item) {
        if (jsonObject == null) {
            item = null;
        } else {
            if (item == null) {
                item = new PhoneModel();
            }
            item.setId(JsonUtils.getInt(jsonObject, "id"));
            item.setPhone(JsonUtils.getString(jsonObject, "phone"));
        }
        return item;
    }

}
