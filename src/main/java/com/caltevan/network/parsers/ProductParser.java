/*
 * Maps product JSON into ProductModel, including its room via RoomParser, a list of leasing sets
 * and a single rent set. parseProduct is the static entry point: it creates a parser and calls
 * parseObject with no item, so a fresh model is built. parseObject can also fill an existing item.
 * Leasing and rent sets share parseRentAndLeasingObject, which returns null for null input, and
 * null sets are kept out of both lists. A null product object yields null.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.ProductModel;
import com.caltevan.models.RentAndLeasingSets;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductParser extends BaseAbstractParser<ProductModel> {

    private static final String PARAM_ROOM = "room";
    private static final String PARAM_BASE_PRICE = "base_price";
    private static final String PARAM_UNIT_PRICE = "unit_price";
    private static final String PARAM_COLLECTION_METHOD = "collection_method";

    public static ProductModel parseProduct(JSONObject productObject) {
        // Passing null as the item makes parseObject create a new ProductModel.
        return (new ProductParser().parseObject(productObject, null));

    }

    @Override
    public ProductModel parseObject(JSONObject productObject, ProductModel item) {
        ProductModel productModel;
        // Null is returned even when an existing item was passed in; that item is left untouched.
        if (productObject == null) {
            productModel = null;
        } else {
            if (item == null) {
                item = new ProductModel();
            }
            item.setId(JsonUtils.getInt(productObject, "id"));
            item.setDescription(JsonUtils.getString(productObject, "description"));
            // At the product level base_price is a double, but inside each set both base_price and
            // unit_price are strings.
            item.setBase_price(JsonUtils.getDouble(productObject, PARAM_BASE_PRICE));
            item.setUnit_price(JsonUtils.getString(productObject, PARAM_UNIT_PRICE));
            item.setStart_date(JsonUtils.getString(productObject, "start_date"));
            item.setEnd_date(JsonUtils.getString(productObject, "end_date"));
            // If the room lookup gives null, parseRoom returns null and the product's room is
            // null.
            item.setRoom(RoomParser.parseRoom(
                    JsonUtils.getJsonObject(productObject, PARAM_ROOM)));
            item.setCollectionMethod(JsonUtils.getString(productObject, PARAM_COLLECTION_METHOD));

            List<RentAndLeasingSets> sets = parseRentAndLeasing(JsonUtils.getJsonArray
                    (productObject, "leasing_sets"));
            item.setLeasing_sets(sets);
            // the single rent set is wrapped in a list
            List<RentAndLeasingSets> set = new ArrayList<>();
            RentAndLeasingSets and = parseRentAndLeasingObject(JsonUtils.getJsonObject
                    (productObject, "rent_set"));
            // A null rent set leaves the list empty rather than holding a null, so the list size
            // is 0 or 1.
            if(and != null){
                set.add(and);
            }
            item.setRent_sets(set);
            productModel = item;
        }
        return productModel;
    }

    public static List<RentAndLeasingSets> parseRentAndLeasing(JSONArray jsonArray) {
        List<RentAndLeasingSets> sets = new ArrayList<RentAndLeasingSets>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
                RentAndLeasingSets set = parseRentAndLeasingObject(jsonObject);
                // Elements that parse to null are skipped, so the list may be shorter than the
                // array.
                if (set != null) {
                    sets.add(set);
                }
            }
        }
        return sets;
    }


    public static RentAndLeasingSets parseRentAndLeasingObject(JSONObject jsonObject){
        RentAndLeasingSets sets;
        if(jsonObject == null){
            sets = null;
        }else {
            sets = new RentAndLeasingSets();
            sets.setId(JsonUtils.getInt(jsonObject, "id"));
            sets.setAmount(JsonUtils.getInt(jsonObject, "amount"));
            // Both prices are stored as strings on the set, unlike the int id and amount.
            sets.setUnit_price(JsonUtils.getString(jsonObject, PARAM_UNIT_PRICE));
            sets.setBase_price(JsonUtils.getString(jsonObject, PARAM_BASE_PRICE));
        }
        return  sets;
    }
}
