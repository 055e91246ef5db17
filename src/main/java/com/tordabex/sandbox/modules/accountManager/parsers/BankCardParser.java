/*
 * Converts bank-card JSON objects, such as the entries of a customer's source list, into BankCard
 * models, one at a time or from an array.
 */
package com.tordabex.sandbox.modules.accountManager.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.accountManager.models.BankCard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankCardParser extends BaseParser {

    /**
     * A null object returns item unchanged, which may be null. A non-null item is filled in place,
     * and a new BankCard is created only when item is null.
     */
    public static BankCard parseObject(JSONObject object, BankCard item) {
        if (object != null) {
            if (item == null) {
                item = new BankCard();
            }

            item.setId(JsonUtils.getString(object, "id"));
            item.setObject(JsonUtils.getString(object, "object"));
            item.setCreated(JsonUtils.getLong(object, "created"));
            item.setLast4(JsonUtils.getString(object, "last4"));
            item.setFunding(JsonUtils.getString(object, "funding"));
            item.setBrand(JsonUtils.getString(object, "brand"));
            item.setBank(JsonUtils.getString(object, "bank"));
            item.setCustomer(JsonUtils.getString(object, "customer"));
        }
        return item;
    }

    public static ArrayList<BankCard> parseArray(JSONArray jsonArray) {
        ArrayList<BankCard> list = new ArrayList<>();
        if (jsonArray != null) {
            // Each element is parsed into a new card. An element that yields no JSON object adds
            // null to the list, because parseObject returns its null item.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = JsonUtils.getJSONObjectFromArray(i, jsonArray);
                list.add(parseObject(object, null));
            }
        }
        return list;
    }
}
