/*
 * Fills a BuildingServiceModel from JSON in which the service data sits under a nested "service"
 * object.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.BuildingServiceModel;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONObject;

public class BuildingServiceParser extends BaseAbstractParser<BuildingServiceModel> {

    /**
     * Returns null for a null object; a supplied model is reused and filled, otherwise a new one
     * is made.
     */
    @Override
    public BuildingServiceModel parseObject(JSONObject object, BuildingServiceModel model) {
        if (object == null) return null;
        if (model == null) model = new BuildingServiceModel();

        // Every field below is read from this nested object, not from the top-level object passed
        // in.
        object = JsonUtils.getJsonObject(object, "service");

        model.setId(JsonUtils.getInt(object, "id"));
        model.setName(JsonUtils.getString(object, "name"));
        model.setKey(JsonUtils.getString(object, "key"));
        model.setIcon(JsonUtils.getString(object,"icon"));

        return model;
    }
}
