/*
 * Callback contract for network replies. Success comes as a string, a JSONObject or a JSONArray,
 * each with the request's tag and object tag. There are also an error callback carrying a code and
 * the VolleyError, and a connectivity notice.
 */
package com.tordabex.sandbox.controllers;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public interface NetworkResponseInterface
{
    void onSuccess(String tag, Object objectTag, String response);

    void onSuccess(String tag, Object objectTag, JSONObject jsonObject);

    void onSuccess(String tag, Object objectTag, JSONArray jsonArray);

    void onError(String tag, Object objectTag, int errorCode, VolleyError error);

    void onNetworkUnAvailable(boolean available);

}
