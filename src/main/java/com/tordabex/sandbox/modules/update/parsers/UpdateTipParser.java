/*
 * Copies the "update_required" and "alert_message" values of a JSON object into an UpdateTipModel
 * and returns it.
 */
package com.tordabex.sandbox.modules.update.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.update.models.UpdateTipModel;

import org.json.JSONObject;

public class UpdateTipParser extends BaseParser {

    public static UpdateTipModel parseObject(JSONObject jsonObject, UpdateTipModel model) {

        // A null JSON object returns the passed model untouched, even if it is null. A null model
        // is only replaced when there is JSON to read.
        if (null != jsonObject) {
            if (null == model) {
                model = new UpdateTipModel();
            }
            model.setUpdateRequired(JsonUtils.getBoolean(jsonObject, "update_required"));
            model.setAlertMessage(JsonUtils.getString(jsonObject, "alert_message"));
        }

        return model;
    }
}
