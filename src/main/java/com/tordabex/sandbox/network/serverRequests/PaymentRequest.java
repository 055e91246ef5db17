/*
 * Builds JSON bodies for the payment endpoints under the client REST path and sends each one as a
 * POST through RequestFactory. Each payment kind gets its own tag. Every method first checks its
 * required inputs and returns silently when one is null or empty, so no request is made and the
 * callback is never called. A JSONException while building the body is logged and also ends the
 * call before anything is sent. The endpoint strings are static and are composed from
 * InstanceModel.getRESTApiUrl() when the class is first initialized.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.utils.MLog;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRequest extends ServerRequest {

    /**
     * This is evaluated once, at class initialization, so every URL below uses whatever base
     * getRESTApiUrl returned at that moment.
     */
    private static String URL_CLIENT = InstanceModel.getRESTApiUrl()+"/client";
    private static String URL_VIP = URL_CLIENT + "/membership/orders";
    /**
     * The %d placeholder is filled with the integer order id by order(); for example, 42 gives
     * .../client/orders/42/pay.
     */
    private static String URL_ORDER = URL_CLIENT + "/orders/%d/pay";
    private static String URL_RECHARGE = URL_CLIENT + "/topup/orders";
    private static String URL_FOOD_PAYMENT = URL_CLIENT + "/payment/create";
    /**
     * The %s placeholder takes the shop order id string passed to shopOrder.
     */
    private static String URL_SHOP_ORDER_PAYMENT = URL_CLIENT + "/shops/orders/%s";

    /**
     * Each tag is handed to RequestFactory by exactly one method below, one tag per payment kind.
     */
    public static String TAG_VIP_PAYMENT = "TAG_VIP_PAYMENT";
    public static String TAG_ORDER_PAYMENT = "TAG_ORDER_PAYMENT";
    public static String TAG_RECHARGE_PAYMENT = "TAG_RECHARGE_PAYMENT";
    public static String TAG_FOOD_PAYMENT = "TAG_FOOD_PAYMENT";
    public static String TAG_SHOP_ORDER_PAYMENT = "TAG_SHOP_ORDER_PAYMENT";
    public static String TAG_GLOBAL_PAYMENT = "TAG_GLOBAL_PAYMENT";
    public static String TAG_BALANCE_PAYMENT = "TAG_BALANCE_PAYMENT";

    /**
     * These are the JSON keys for the request bodies; shopOrder is the only method that uses
     * pay_channel instead of channel.
     */
    private static String PARAM_CHANNEL = "channel";
    private static String PARAM_PAY_CHANNEL = "pay_channel";
    private static String PARAM_PRICE = "price";
    private static String PARAM_PRODUCT_ID = "product_id";
    private static String PARAM_AMOUNT = "amount";
    private static String PARAM_ORDER_NO = "order_no";
    private static String PARAM_SUBJECT = "subject";
    private static String TAG = "PaymentRequest";

    /**
     * Creates a membership order from channel, price and product id, with price and product_id
     * sent as JSON numbers. TextUtils.isEmpty treats both null and "" as empty, and either stops
     * the call before a request exists.
     */
    public static void vip(Context context,
                           NetworkResponseInterface networkResponse,
                           String channel, int price, int product_id) {
        if(TextUtils.isEmpty(channel)){
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put(PARAM_CHANNEL, channel);
            data.put(PARAM_PRICE, price);
            data.put(PARAM_PRODUCT_ID, product_id);
        } catch (JSONException e) {
            MLog.e(TAG,e.toString());
            // Returning here means no request is made and networkResponse is never notified.
            return;
        }
        RequestFactory.makeObjectRequest(context, Request.Method.POST,
                URL_VIP, data, networkResponse, TAG_VIP_PAYMENT,null);
    }

    /**
     * The order to pay is identified in the URL path rather than in the body, so the body carries
     * only the channel.
     */
    public static void order(Context context,
                             NetworkResponseInterface networkResponse,
                             String channel, int order_id) {
        if(TextUtils.isEmpty(channel)){
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put(PARAM_CHANNEL, channel);
        } catch (JSONException e) {
            MLog.e(TAG,e.toString());
            return;
        }
        // Locale.ENGLISH keeps the id in ASCII digits whatever the device locale; an order_id of
        // 42 becomes /client/orders/42/pay.
        String url = String.format(Locale.ENGLISH, URL_ORDER, order_id);
        RequestFactory.makeObjectRequest(context, Request.Method.POST,
                url, data, networkResponse, TAG_ORDER_PAYMENT,null);
    }

    /**
     * Creates a top-up order for price via channel, with the same empty-channel guard as vip.
     */
    public static void recharge(Context context,
                                NetworkResponseInterface networkResponse,
                                String channel, int price) {
        if(TextUtils.isEmpty(channel)){
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put(PARAM_CHANNEL, channel);
            data.put(PARAM_PRICE, price);
        } catch (JSONException e) {
            MLog.e(TAG,e.toString());
            return;
        }
        RequestFactory.makeObjectRequest(context, Request.Method.POST,
                URL_RECHARGE, data, networkResponse, TAG_RECHARGE_PAYMENT,null);
    }

    /**
     * All four strings are required, and any null or empty one cancels the call. Unlike price in
     * vip and recharge, amount goes into the body as a string, not a number.
     */
    public static void food(Context context,
                            NetworkResponseInterface networkResponse,
                            String subject,
                            String order_no,
                            String channel,
                            String amount) {
        if(TextUtils.isEmpty(subject) || TextUtils.isEmpty(order_no)
                || TextUtils.isEmpty(channel)
                || TextUtils.isEmpty(amount)){
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put(PARAM_SUBJECT, subject);
            data.put(PARAM_ORDER_NO, order_no);
            data.put(PARAM_AMOUNT, amount);
            data.put(PARAM_CHANNEL, channel);
        } catch (JSONException e) {
            MLog.e(TAG,e.toString());
            return;
        }
        RequestFactory.makeObjectRequest(context, Request.Method.POST,
                URL_FOOD_PAYMENT, data, networkResponse, TAG_FOOD_PAYMENT,null);
    }

    /**
     * Both the order id and the channel are required. The id goes into the path, and the channel
     * is sent under pay_channel rather than channel.
     */
    public static void shopOrder(Context context,
                                 NetworkResponseInterface networkResponse,
                                 String order_id,
                                 String channel) {
        if(TextUtils.isEmpty(order_id) || TextUtils.isEmpty(channel)){
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put(PARAM_PAY_CHANNEL, channel);
        } catch (JSONException e) {
            MLog.e(TAG,e.toString());
            return;
        }
        // With order_id "A1", the URL becomes .../client/shops/orders/A1.
        String url = String.format(Locale.ENGLISH, URL_SHOP_ORDER_PAYMENT, order_id);
        RequestFactory.makeObjectRequest(context, Request.Method.POST,
                url, data, networkResponse, TAG_SHOP_ORDER_PAYMENT,null);
    }

    /**
     * Posts to a caller-supplied URL rather than one of the constants above. Only the channel is
     * checked before sending. The activity object is passed to RequestFactory through the overload
     * that takes an extra argument before the final null.
     */
    public static void globalPayment(Context context,
                                     NetworkResponseInterface networkResponse,
                                     String url,
                                     String channel,
                                     Object activity) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put(PARAM_CHANNEL, channel);
        } catch (JSONException e) {
            MLog.e(TAG, e.toString());
            return;
        }
        RequestFactory.makeObjectRequest(context, Request.Method.POST, url, data,
                networkResponse, TAG_GLOBAL_PAYMENT, activity, null);
    }

    /**
     * Sends the caller's JSON object as the body exactly as given. Only a null object stops the
     * call, so an empty object is still posted.
     */
    public static void balancePayment(Context context,
                                      NetworkResponseInterface networkResponse,
                                      String url,
                                      JSONObject channelJsonObject,
                                      Object activity) {
        if (channelJsonObject == null) {
            return;
        }

        RequestFactory.makeObjectRequest(context, Request.Method.POST, url, channelJsonObject,
                networkResponse, TAG_BALANCE_PAYMENT, activity, null);
    }
}
