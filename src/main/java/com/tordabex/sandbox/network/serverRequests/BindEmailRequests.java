/*
 * Builds JSON bodies for a two-step email binding flow and posts them through RequestFactory:
 * submit sends the address, then verify sends the same address with the code the user received.
 * Each call hands the caller's callback to the factory together with a tag for its step.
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
 * This class defines Binding email request classes
 */

public class BindEmailRequests extends ServerRequest {

    /**
     * Passed as the request tag, one per step, so the two calls can be told apart.
     */
    public static final String TAG_SUBMIT = "submit_email_binding";
    public static final String TAG_VERIFY = "verify_email_binding";

    /**
     * Resolved once when the class loads, so both endpoints below share this prefix from
     * getRootAPI().
     */
    protected static final String URL_BASE_BINDI_EMAIL = getRootAPI() + "/client/user/email/bind/";

    protected static final String URL_SUBMIT = URL_BASE_BINDI_EMAIL + "submit";
    protected static final String URL_VERIFY = URL_BASE_BINDI_EMAIL + "verify";

    /**
     * Submit email binding
     */
    public static void submit(final Context activity, NetworkResponseInterface intr,
                              String email) {

        JSONObject request = new JSONObject();

        // A failed put is only logged; the request below is still posted with whatever fields were
        // set.
        try {
            request.put("email", email);
        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }

        RequestFactory.makeObjectRequest(activity, Request.Method.POST, URL_SUBMIT,
                request, intr, TAG_SUBMIT, null);
    }
    /**
     * Verify email binding
     */
    public static void verify(final Context activity, NetworkResponseInterface intr,
                              String email, String code) {

        JSONObject request = new JSONObject();

        try {
            request.put("email", email);
            request.put("code", code);
        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }

        RequestFactory.makeObjectRequest(activity, Request.Method.POST, URL_VERIFY,
                request, intr, TAG_VERIFY, null);
    }


}
