package com.tordabex.sandbox.companies;

import com.android.volley.VolleyError;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;

import org.json.JSONArray;
import org.json.JSONObject;

/** Records how the stand-in answered a request that the app's request classes sent. */
class Recorder implements NetworkResponseInterface {
    volatile Object answer;
    volatile int errorCode;

    boolean done() {
        return answer != null || errorCode != 0;
    }

    @Override
    public void onSuccess(String tag, Object objectTag, String response) {
        answer = response;
    }

    @Override
    public void onSuccess(String tag, Object objectTag, JSONObject jsonObject) {
        answer = jsonObject;
    }

    @Override
    public void onSuccess(String tag, Object objectTag, JSONArray jsonArray) {
        answer = jsonArray;
    }

    @Override
    public void onError(String tag, Object objectTag, int errorCode, VolleyError error) {
        this.errorCode = errorCode == 0 ? -1 : errorCode;
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object objectTag, boolean isConnected) {
        errorCode = -2;
    }
}
