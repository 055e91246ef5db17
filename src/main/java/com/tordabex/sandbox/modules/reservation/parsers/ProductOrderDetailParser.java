/*
 * Converts server JSON into ProductOrderDetail objects and hands the nested order and
 * appointed-person objects to OrdersParser and UserAccountParser. parseArray walks the array by
 * index and passes each element to parseObject with no target, so each element gets a fresh
 * object.
 */
package com.tordabex.sandbox.modules.reservation.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.network.parsers.OrdersParser;
import com.caltevan.network.parsers.UserAccountParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.reservation.models.ProductOrderDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductOrderDetailParser extends BaseParser {

    /**
     * Fills the given object, or a new one when it is null; a null jsonObj returns the passed
     * object unchanged, which may itself be null.
     */
    public static ProductOrderDetail parseObject(JSONObject jsonObj, ProductOrderDetail productOrder) {

        if (jsonObj != null) {
            if (productOrder == null) {
                productOrder = new ProductOrderDetail();
            }
            productOrder.setRenewButton(JsonUtils.getBoolean( jsonObj, "renewButton" ));
            productOrder.setStartAlert(JsonUtils.getString(jsonObj, "start_alert"));
            productOrder.setEndAlert(JsonUtils.getString(jsonObj, "end_alert"));
            productOrder.setOrder(OrdersParser.parseOrder(JsonUtils.getJsonObject(jsonObj, "order")));
            productOrder.setAppointedPerson(UserAccountParser.parseUserBasicAccount(JsonUtils.getJsonObject(jsonObj, "appointedPerson")));
        }
        return productOrder;
    }

    public static List<ProductOrderDetail> parseArray(JSONArray jsonArray) {
        
        List<ProductOrderDetail> productOrder = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // When the fetched element is null, parseObject returns null and that null is
                // still added, so the list length always equals the array length.
                ProductOrderDetail item = parseObject(JsonUtils.getJSONObjectFromArray(i, jsonArray), null);
                productOrder.add(item);
            }
        }
        return productOrder;
    }
}
