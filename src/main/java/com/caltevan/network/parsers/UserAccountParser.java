/*
 * Reads the basic account fields (an integer user_id plus name, phone and email strings) from a
 * JSON object into a UserAccountModel, returning null only when the object itself is null.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.UserAccountModel;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONObject;

public class UserAccountParser extends BaseParser{

    public static UserAccountModel parseUserBasicAccount(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        UserAccountModel account = new UserAccountModel();

        account.setId(JsonUtils.getInt(jsonObject, "user_id"));
        account.setName(JsonUtils.getString(jsonObject, "name"));
        account.setPhone(JsonUtils.getString(jsonObject, "phone"));
        account.setEmail(JsonUtils.getString(jsonObject, "email"));

        return account;
    }
}
