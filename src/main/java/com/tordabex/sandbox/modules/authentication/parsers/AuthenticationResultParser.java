/*
 * Turns an authentication-result JSON object into an AuthenticationResultModel by copying its
 * "status" string and "id" integer; a null input gives null instead of a model.
 */
package com.tordabex.sandbox.modules.authentication.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.authentication.model.AuthenticationResultModel;

import org.json.JSONObject;

public class AuthenticationResultParser extends BaseParser {

    /**
     * Callers must handle a null return, which happens only when the JSON object itself is null;
     * what is read for an absent key is left to JsonUtils.
     */
    public static AuthenticationResultModel psarseAuthenticationResult(JSONObject jsonObject) {
        AuthenticationResultModel authenticationResultModel;

        if (jsonObject == null) {
            authenticationResultModel = null;
        } else {
            authenticationResultModel = new AuthenticationResultModel();
            String authenticationStatus = JsonUtils.getString(jsonObject, "status");
            authenticationResultModel.setAuthenticationStatus(authenticationStatus);
            int resultId = JsonUtils.getInt(jsonObject, "id");
            authenticationResultModel.setId(resultId);
        }

        return authenticationResultModel;
    }
}
