/*
 * Caches server JSON arrays about orders in per-user shared preferences, with one entry per order
 * status, one for the user's room orders and one for my-orders. Each save writes the array's text,
 * or null when given null, and commits with apply. Each get parses the stored text back and
 * returns null when no valid array is stored. Instances come only from getInstance.
 */
package com.tordabex.sandbox.modules.orders.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordabex.sandbox.CommonPreferences;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

@NBSInstrumented
public class OrdersPreferences extends CommonPreferences {
    private static final String ORDER_LIST = "order_list_%s";
    private static final String USER_ROOM_ORDERS = "user_room_orders";
    private static final String MY_ORDERS = "my_orders";
    /**
     * Keyed by user name, so a name seen before returns the object built with the first Context
     * given for it.
     */
    private static final HashMap<String, OrdersPreferences> instances = new HashMap<>();

    private OrdersPreferences(Context context, String userName) {
        super(context, userName);
    }

    public static OrdersPreferences getInstance(Context context, String userName) {
        OrdersPreferences preferences = instances.get(userName);

        if (preferences == null) {
            preferences = new OrdersPreferences(context, userName);
            instances.put(userName, preferences);
        }

        return preferences;
    }

    public void saveOrderListByStatus(JSONArray response, String status) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Status fills the %s in ORDER_LIST, so status "paid" is stored under "order_list_paid".
        // The English locale keeps the key identical whatever the device locale.
        editor.putString(String.format(Locale.ENGLISH, ORDER_LIST, status),
                response != null ? response.toString() : null);

        editor.apply();
    }

    public JSONArray getOrderListByStatus(String status) {
        JSONArray list = null;
        String rawValue = sharedPreferences.getString(String.format(Locale.ENGLISH, ORDER_LIST, status), "");

        try {
            // Any parse failure is swallowed here, so callers get null rather than an exception
            // and must check for it.
            list = new JSONArray(rawValue);
        } catch (Exception e) {
        }

        return list;
    }

    public void saveUserUserRoomOrdersResponse(JSONArray response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(USER_ROOM_ORDERS, response != null ? response.toString() : null);

        editor.apply();
    }

    public JSONArray getUserRoomOrdersResponse() {
        JSONArray array = null;
        String rawValue = sharedPreferences.getString(USER_ROOM_ORDERS, "");

        try {
            array = new JSONArray(rawValue);
        } catch (Exception e) {
        }

        return array;
    }

    public void saveMyOrdersResponse(JSONArray response) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(MY_ORDERS, response != null ? response.toString() : null);

        editor.apply();
    }

    public JSONArray getMyOrdersResponse() {
        JSONArray array = null;
        String rawValue = sharedPreferences.getString(MY_ORDERS, "");

        try {
            array = new JSONArray(rawValue);
        } catch (Exception e) {
        }

        return array;
    }
}
