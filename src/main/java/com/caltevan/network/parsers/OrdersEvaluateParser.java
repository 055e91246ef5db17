/*
 * Flattens an order-evaluation response into one OrderEvaluateModel. It reads the top-level bean
 * and evaluation URL, then the order fields from the nested "order" object, the room fields from
 * "order.room", and the image content and preview from the first element of
 * "order.room.attachment". Unlike most parsers beside it, it returns null for a null input rather
 * than an empty model. Every key except "id" is kept as a constant, so each JSON path is spelled
 * out in one place.
 */
package com.caltevan.network.parsers;

import com.caltevan.models.OrderEvaluateModel;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersEvaluateParser extends BaseParser {

    /**
     * The model's id is read from the order object with an inline "id" key, so it is the order's
     * id and not the room's.
     */
    private static final String PARAM_ORDER_EVALUATE_BEAN = "bean";
    private static final String PARAM_ORDER_EVALUATE_EVALUATION_URL = "evaluation_url";
    private static final String PARAM_ORDER_EVALUATE_ORDER = "order";
    private static final String PARAM_ORDER_EVALUATE_ORDER_NUMBER = "order_number";
    private static final String PARAM_ORDER_EVALUATE_DISCOUNT_PRICE = "discount_price";
    private static final String PARAM_ORDER_EVALUATE_STATUS = "status";
    private static final String PARAM_ORDER_EVALUATE_START_DATE = "start_date";
    private static final String PARAM_ORDER_EVALUATE_END_DATE = "end_date";
    private static final String PARAM_ORDER_EVALUATE_ROOM = "room";
    private static final String PARAM_ORDER_EVALUATE_NAME = "name";
    private static final String PARAM_ORDER_EVALUATE_TYPE = "type";
    private static final String PARAM_ORDER_EVALUATE_BUILDING = "building";
    private static final String PARAM_ORDER_EVALUATE_CITY = "city";
    private static final String PARAM_ORDER_EVALUATE_ATTACHMENT = "attachment";
    private static final String PARAM_ORDER_EVALUATE_CONTENT = "content";
    private static final String PARAM_ORDER_EVALUATE_PREVIEW = "preview";

    public static OrderEvaluateModel parseOrderEvaluate(JSONObject jsonObject){
        OrderEvaluateModel orderEvaluateModel = null;
        if(jsonObject != null){
            orderEvaluateModel = new OrderEvaluateModel();
            // The bean value is read as an int, while the other top-level field, the evaluation
            // URL, is a string.
            orderEvaluateModel.setBean(JsonUtils.getInt(jsonObject, PARAM_ORDER_EVALUATE_BEAN));
            orderEvaluateModel.setEvaluationUrl(JsonUtils.getString(jsonObject, PARAM_ORDER_EVALUATE_EVALUATION_URL));
            // Lookups chain downward: the room object is taken from inside this order object, and
            // each step passes whatever the previous lookup returned.
            JSONObject orderJson = JsonUtils.getJsonObject(jsonObject, PARAM_ORDER_EVALUATE_ORDER);
            orderEvaluateModel.setId(JsonUtils.getInt(orderJson, "id"));
            orderEvaluateModel.setOrderNumber(JsonUtils.getString(orderJson, PARAM_ORDER_EVALUATE_ORDER_NUMBER));
            orderEvaluateModel.setDiscountPrice(JsonUtils.getString(orderJson, PARAM_ORDER_EVALUATE_DISCOUNT_PRICE));
            orderEvaluateModel.setStatus(JsonUtils.getString(orderJson, PARAM_ORDER_EVALUATE_STATUS));
            orderEvaluateModel.setStartDate(JsonUtils.getString(orderJson, PARAM_ORDER_EVALUATE_START_DATE));
            orderEvaluateModel.setEndDate(JsonUtils.getString(orderJson, PARAM_ORDER_EVALUATE_END_DATE));
            // The room name, type, building and city are stored directly on the flat model; no
            // separate room model is built.
            JSONObject roomJson = JsonUtils.getJsonObject(orderJson, PARAM_ORDER_EVALUATE_ROOM);
            orderEvaluateModel.setName(JsonUtils.getString(roomJson, PARAM_ORDER_EVALUATE_NAME));
            orderEvaluateModel.setType(JsonUtils.getString(roomJson, PARAM_ORDER_EVALUATE_TYPE));
            orderEvaluateModel.setBuilding(JsonUtils.getString(roomJson, PARAM_ORDER_EVALUATE_BUILDING));
            orderEvaluateModel.setCity(JsonUtils.getString(roomJson, PARAM_ORDER_EVALUATE_CITY));
            JSONArray jsonArray = JsonUtils.getJsonArray(roomJson, PARAM_ORDER_EVALUATE_ATTACHMENT);
            // Only the first attachment is used, so [imgA, imgB] sets only imgA's content and
            // preview. An empty array leaves both fields unset.
            if(jsonArray != null && jsonArray.length() > 0){
                try {
                    // getJSONObject throws JSONException when element 0 is not an object. The
                    // exception is caught below and the model is still returned, without image
                    // fields.
                    JSONObject imgJson = jsonArray.getJSONObject(0);
                    if(imgJson != null) {
                        orderEvaluateModel.setContent(JsonUtils.getString(imgJson, PARAM_ORDER_EVALUATE_CONTENT));
                        orderEvaluateModel.setPreview(JsonUtils.getString(imgJson, PARAM_ORDER_EVALUATE_PREVIEW));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return orderEvaluateModel;
    }

}
