package com.tordabex.sandbox.callbacks;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback for requests made through RequestFactory. tag and objectTag are handed back as the
 * request was made, so one listener can tell its requests apart.
 */
public interface NetworkResponseInterface
{
    /**
     * The onSuccess overload that fires matches the response type the request asked for: raw text,
     * JSON object or JSON array. tag and objectTag come back unchanged.
     */
    void onSuccess(String tag, Object objectTag, String response);

    void onSuccess(String tag, Object objectTag, JSONObject jsonObject);

    void onSuccess(String tag, Object objectTag, JSONArray jsonArray);

    /**
     * errorCode is the HTTP status, or -1 when no response came back.
     */
    void onError(String tag, Object objectTag, int errorCode, VolleyError error);

    /**
     * Called instead of sending when the device has no network; isConnected is then false.
     */
    void onNetworkUnAvailable(String tag, Object objectTag, boolean isConnected);

}
