/*
 * Reads an error code and message from a JSON error object into an ErrorModel.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.ErrorModel;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONObject;

/**
 * Does not extend BaseParser, so it declares its own CODE and MESSAGE keys with the same values.
 */
public class ErrorParser {

    private static final String CODE = "code";
    private static final String MESSAGE = "message";

    public static final ErrorModel getError(JSONObject object) {

        // Never returns null; a null object yields a model with the default code and message.
        ErrorModel model = new ErrorModel();

        if (object != null){
            int status = JsonUtils.getInt(object, CODE);
            String message = JsonUtils.getString(object,MESSAGE);
            model.setErrorCode(status);
            model.setErrorMessage(message);
        }

        return model;
    }

}
