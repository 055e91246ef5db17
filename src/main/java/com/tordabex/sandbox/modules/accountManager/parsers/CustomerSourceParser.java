/*
 * Converts a customer's source list, a JSON object that wraps an array of cards, into a
 * CustomerSource model and hands the array to BankCardParser.
 */
package com.tordabex.sandbox.modules.accountManager.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.accountManager.models.CustomerSource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerSourceParser extends BaseParser {

    /**
     * A null object returns item unchanged. Otherwise item, or a new CustomerSource if item is
     * null, is filled and returned.
     */
    public static CustomerSource parseObject(JSONObject object, CustomerSource item) {
        if (object != null) {
            if (item == null) {
                item = new CustomerSource();
            }

            /*{
              "object": "list",
              "url": "/v1/customers/{customer_id}/sources",
              "has_more": false,
              "data": [
                { bank card objects, see BankCardParser }
              ]
            }*/
            item.setObject(JsonUtils.getString(object, "object"));
            item.setUrl(JsonUtils.getString(object, "url"));
            item.setHas_more(JsonUtils.getBoolean(object, "has_more"));
            // The "data" array becomes the card list. A missing array gives an empty list, because
            // BankCardParser.parseArray checks for null.
            item.setData(BankCardParser.parseArray(JsonUtils.getJsonArray(object, "data")));

        }
        return item;
    }

    public static ArrayList<CustomerSource> parseArray(JSONArray jsonArray) {
        ArrayList<CustomerSource> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = JsonUtils.getJSONObjectFromArray(i, jsonArray);
                // Each element becomes a new CustomerSource. An element that yields no JSON object
                // adds null.
                list.add(parseObject(object, null));
            }
        }
        return list;
    }
}
