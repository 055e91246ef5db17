/*
 * Maps a customer service JSON object into a CustomerServiceModel, copying its name and using the
 * JSON id as the group id.
 */
package com.tordabex.sandbox.modules.buildings.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.buildings.models.CustomerServiceModel;

import org.json.JSONObject;

public class BuildingCustomerServiceParser extends BaseParser {

    /**
     * Static and stateless: each call builds and returns a fresh model and never reuses an
     * existing one.
     */
    public static CustomerServiceModel parseCustomerService(JSONObject jsonObject) {
        CustomerServiceModel customerServiceModel = new CustomerServiceModel();
        customerServiceModel.setName(JsonUtils.getString(jsonObject, "name"));
        // The JSON key is "id", but its value feeds the group id.
        customerServiceModel.setGroupId(JsonUtils.getInt(jsonObject, "id"));
        return customerServiceModel;
    }

}
