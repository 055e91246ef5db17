/*
 * Maps a customer service group JSON object into a CustomerServiceGroupModel. It copies the id,
 * name, creator, company and building ids, the tag and the building avatar.
 */
package com.tordabex.sandbox.modules.buildings.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.buildings.models.CustomerServiceGroupModel;

import org.json.JSONObject;

public class CustomerServiceGroupParser extends BaseParser {

    /**
     * Static with no null check. Each call returns a new model, and each snake_case JSON key maps
     * to a camelCase setter.
     */
    public static CustomerServiceGroupModel parseCustomerServiceGroupModel(JSONObject jsonObject) {
        CustomerServiceGroupModel customerServiceGroupModel = new CustomerServiceGroupModel();
        customerServiceGroupModel.setId(JsonUtils.getInt(jsonObject, "id"));
        customerServiceGroupModel.setName(JsonUtils.getString(jsonObject, "name"));
        customerServiceGroupModel.setCreatorId(JsonUtils.getInt(jsonObject, "creator_id"));
        customerServiceGroupModel.setCompanyId(JsonUtils.getInt(jsonObject, "company_id"));
        // building_id and tag use the same keys that GetBuildingCustomerServiceRequest puts in its
        // request body.
        customerServiceGroupModel.setBuildingId(JsonUtils.getInt(jsonObject, "building_id"));
        customerServiceGroupModel.setTag(JsonUtils.getString(jsonObject, "tag"));
        customerServiceGroupModel.setBuildingAvatar(JsonUtils.getString(jsonObject, "building_avatar"));
        return customerServiceGroupModel;
    }

}
