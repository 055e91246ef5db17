/*
 * Fills a BuildingRoomTypeModel from one JSON object by implementing the parseObject hook of
 * BaseAbstractParser.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.BuildingRoomTypeModel;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONObject;

public class BuildingRoomTypesModelParser extends BaseAbstractParser<BuildingRoomTypeModel> {

    /**
     * A null object returns null even when a model was passed in. Otherwise the given model is
     * filled in place, or a new one is created when it is null. The keys here are literals, not
     * BaseParser constants.
     */
    @Override
    public BuildingRoomTypeModel parseObject(JSONObject object, BuildingRoomTypeModel model) {
        if (object == null) return null;
        if (model == null) model = new BuildingRoomTypeModel();

        model.setId(JsonUtils.getInt(object, "id"));
        model.setName(JsonUtils.getString(object, "name"));
        model.setDescription(JsonUtils.getString(object, "description"));
        model.setIcon(JsonUtils.getString(object, "icon"));
        model.setQuickBookingUrl(JsonUtils.getString(object, "quick_booking_url"));

        return model;
    }
}
