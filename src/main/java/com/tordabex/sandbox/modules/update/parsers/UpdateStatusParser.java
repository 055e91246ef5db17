/*
 * Fills an UpdateStatusModel from a version-check JSON object.
 */
package com.tordabex.sandbox.modules.update.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.update.models.UpdateStatusModel;

import org.json.JSONObject;

public class UpdateStatusParser extends BaseParser {

    public static UpdateStatusModel parseObject(JSONObject jsonObject, UpdateStatusModel model) {
        // A null object returns the given model untouched, which may itself be null.
        if (jsonObject == null)
            return model;

        if (model == null)
            model = new UpdateStatusModel();

        // is_force marks a usable response; without it the result is null even when a model was
        // passed in, so callers must check for null.
        if (jsonObject.has("is_force")) {
            model.setForce(JsonUtils.getBoolean(jsonObject, "is_force"));
            model.setNotification(JsonUtils.getString(jsonObject, "notification"));
            model.setDownloadUrl(JsonUtils.getString(jsonObject, "download_url"));
        } else {
            model = null;
        }

        return model;
    }
}
