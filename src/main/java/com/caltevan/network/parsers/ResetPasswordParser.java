/*
 * Reads the "token" string from a reset-password response via JsonUtils.getString, with no null
 * handling of its own.
 */
package com.caltevan.network.parsers;

import com.caltevan.utils.json.JsonUtils;

import org.json.JSONObject;

public class ResetPasswordParser {

    private static final String TOKEN = "token";

    public static String getToken(JSONObject jsonObject) {
        String token;
        token = JsonUtils.getString(jsonObject, TOKEN);
        return token;
    }

}
