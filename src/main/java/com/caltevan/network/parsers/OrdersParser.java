/*
 * Builds OrderModel objects from order JSON: parseOrders walks an array and parseOrder maps each
 * entry. The product field is parsed a second time and handed to ProductParser. An empty or
 * malformed product string falls back to a blank ProductModel instead of leaving the product
 * unset. parseOrder returns null for a null object and parseOrders drops those nulls, so the list
 * can be shorter than the array.
 */
package com.caltevan.network.parsers;

import android.text.TextUtils;

import com.caltevan.models.OrderModel;
import com.caltevan.models.ProductModel;
import com.caltevan.utils.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class OrdersParser extends BaseParser {
    private static final String PARAM_LOCATION = "location";
    private static final String PARAM_APPOINTED = "appointed";
    private static final String PARAM_PRODUCT = "product";
    private static final String PARAM_PAYMENT_DATE = "payment_date";
    private static final String PARAM_CANCELLED_DATE = "cancelled_date";
    private static final String PARAM_ORDER_NUMBER = "order_number";
    private static final String PARAM_DISCOUNT_PRICE = "discount_price";
    private static final String PARAM_PRICE = "price";
    private static final String PARAM_PRODUCT_INF0 = "product";

    public static OrderModel parseOrder(JSONObject orderObject) {
        // Stays null when orderObject is null; parseOrders relies on that to skip the entry.
        OrderModel rentModel = null;
        if (orderObject != null) {
            rentModel = new OrderModel();
            rentModel.setId(JsonUtils.getInt(orderObject, "id"));
            rentModel.setOrder_number(JsonUtils.getString(orderObject, PARAM_ORDER_NUMBER));
            // the product is delivered as a JSON string nested inside the order
            String product_info = JsonUtils.getString(orderObject, PARAM_PRODUCT_INF0);
            // TextUtils.isEmpty is true for both null and "", and in either case a blank
            // ProductModel is stored without attempting a parse.
            if(TextUtils.isEmpty(product_info)){
                rentModel.setProduct(new ProductModel());
            }else{
                try {
                    // The string is parsed into a JSONObject and mapped by ProductParser. If it is
                    // not valid JSON, the catch below stores a blank ProductModel instead.
                    rentModel.setProduct(ProductParser.parseProduct(NBSJSONObjectInstrumentation.init(product_info)));
                } catch (JSONException e) {
                    rentModel.setProduct(new ProductModel());
                }
            }
            rentModel.setStart_date(JsonUtils.getString(orderObject, "start_date"));
            rentModel.setEnd_date(JsonUtils.getString(orderObject, "end_date"));
            // Price and discount price are read as doubles, unlike the dates, status and location,
            // which are strings.
            rentModel.setPrice(JsonUtils.getDouble(orderObject, PARAM_PRICE));
            rentModel.setStatus(JsonUtils.getString(orderObject, "status"));

            rentModel.setPayment_date(JsonUtils.getString(orderObject, PARAM_PAYMENT_DATE));
            rentModel.setCancelled_date(JsonUtils.getString(orderObject, PARAM_CANCELLED_DATE));
            rentModel.setCreation_date(JsonUtils.getString(orderObject, "creation_date"));
            // The appointed field is read as an int.
            rentModel.setAppointed(JsonUtils.getInt(orderObject, PARAM_APPOINTED));
            rentModel.setLocation(JsonUtils.getString(orderObject, PARAM_LOCATION));
            rentModel.setDiscount_price(JsonUtils.getDouble(orderObject, PARAM_DISCOUNT_PRICE));
        }
        return rentModel;
    }

    public static List<OrderModel> parseOrders(JSONArray orders) {
        List<OrderModel> rentsList = new ArrayList<>();
        if (orders != null) {
            for (int i = 0; i < orders.length(); i++) {
                OrderModel rentModel = OrdersParser.parseOrder(JsonUtils.getJSONObjectFromArray(i, orders));
                // Elements for which parseOrder returns null are dropped; for example, 3 elements
                // with one null give 2 orders.
                if (rentModel != null) {
                    rentsList.add(rentModel);
                }
            }
        }
        return rentsList;
    }

}
