/*
 * Builds version-check GET requests against the root API address and hands them to RequestFactory.
 * The caller's listener receives the response, and the tags are passed through unchanged. Neither
 * request sends a body.
 */
package com.tordabex.sandbox.modules.update.requests;

import android.content.Context;
import android.net.Uri;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

import org.json.JSONObject;

public class UpdateTipRequest extends ServerRequest {

    public static void makeRequest(Context context, NetworkResponseInterface networkResponseInterface,
                                   String requestTag, Object objectTag) {

        Uri.Builder uriBuilder = getRootAPIUriBuilder();
        uriBuilder.appendPath("version_check");
        // The version sent here is fixed in code, unlike updateStatus, which takes it from the
        // caller.
        uriBuilder.appendQueryParameter("version", "3.0.0");

        JSONObject param = null;

        // method 0: GET
        RequestFactory.makeObjectRequest(context, 0, uriBuilder.toString(),
                param, networkResponseInterface, requestTag, objectTag, null);
    }

    public  static void updateStatus(Context context, NetworkResponseInterface listener, String requestTag, Object objectTag, String versionNo){
        Uri.Builder uriBuilder = getRootAPIUriBuilder();
        uriBuilder.appendPath("app_version_check");
        uriBuilder.appendQueryParameter("version", versionNo);
        uriBuilder.appendQueryParameter("device", "android");

        JSONObject param = null;

        // Uses the same 0 method code as makeRequest, so this is also a GET.
        RequestFactory.makeObjectRequest(context, 0, uriBuilder.toString(),
                param, listener, requestTag, objectTag, null);
    }
}
