/*
 * Converts customer JSON into Customer models. The nested "source" list goes to
 * CustomerSourceParser, which in turn uses BankCardParser for each card, so one call builds the
 * whole customer and its cards.
 */
package com.tordabex.sandbox.modules.accountManager.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.accountManager.models.Customer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerParser extends BaseParser {

    /**
     * A null object returns item as given. Otherwise item, or a new Customer if item is null, is
     * filled from the JSON fields and returned.
     */
    public static Customer parseObject(JSONObject object, Customer item) {
        if (object != null) {
            if (item == null) {
                item = new Customer();
            }

            item.setId(JsonUtils.getString(object, "id"));
            item.setObject(JsonUtils.getString(object, "object"));
            item.setCreated(JsonUtils.getLong(object, "created"));
            item.setLiveMode(JsonUtils.getBoolean(object, "livemode"));
            item.setApp(JsonUtils.getString(object, "app"));

            item.setName(JsonUtils.getString(object, "name"));
            item.setEmail(JsonUtils.getString(object, "email"));
            item.setCurrency(JsonUtils.getString(object, "currency"));
            item.setDescription(JsonUtils.getString(object, "description"));
            // Metadata is read as a single string and is not parsed into a structure.
            item.setMetadata(JsonUtils.getString(object, "metadata"));
            // A fresh CustomerSource is built from the nested "source" object. If no object is
            // found there, parseObject returns null and sources is set to null.
            item.setSources(CustomerSourceParser.parseObject(JsonUtils.getJsonObject(object, "source"), null));

            item.setDefault_source(JsonUtils.getString(object, "default_source"));
        }
        return item;
    }

    public static ArrayList<Customer> parseArray(JSONArray jsonArray) {
        ArrayList<Customer> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = JsonUtils.getJSONObjectFromArray(i, jsonArray);
                // An element that yields no JSON object adds null to the list.
                list.add(parseObject(object, null));
            }
        }
        return list;
    }
}
