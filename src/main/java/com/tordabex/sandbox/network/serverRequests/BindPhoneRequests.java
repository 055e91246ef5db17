/*
 * Sends the two phone binding requests as JSON POSTs through RequestFactory: submit carries only
 * the phone number, and verify repeats that number together with the code. Each call passes the
 * caller's callback through unchanged and tags the request with its step's constant.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;

import com.android.volley.Request;
import com.caltevan.utils.MLog;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class defines Binding phone request classes
 */

public class BindPhoneRequests extends ServerRequest {
    public static final String TAG_SUBMIT = "submit_phone_binding";
    public static final String TAG_VERIFY = "verify_phone_binding";


    /**
     * Computed when the class loads; each step URL is this prefix plus its own suffix, submit or
     * verify.
     */
    protected static final String URL_BASE_BINDI_PHONE = getRootAPI() + "/client/user/phone/bind/";

    protected static final String URL_SUBMIT = URL_BASE_BINDI_PHONE + "submit";
    protected static final String URL_VERIFY = URL_BASE_BINDI_PHONE + "verify";


    /**
     * Submit phone binding
     */
    public static void submit(final Context context, final NetworkResponseInterface intr,
                              String phone) {

        JSONObject request = new JSONObject();
        // On a JSONException the error is logged and the POST still goes out, without the phone
        // field.
        try {
            request.put("phone", phone);
        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }
        RequestFactory.makeObjectRequest(context, Request.Method.POST, URL_SUBMIT, request, intr,
                TAG_SUBMIT, null);
    }

    /**
     * Verify phone binding
     */
    public static void verify(final Context context, final NetworkResponseInterface intr,
                              String phone, String code) {

        JSONObject request = new JSONObject();

        // If the first put throws, the code is never added, yet the request is still sent.
        try {
            request.put("phone", phone);
            request.put("code", code);
        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }

        RequestFactory.makeObjectRequest(context, Request.Method.POST, URL_VERIFY, request, intr,
                TAG_VERIFY, null);
    }


}
