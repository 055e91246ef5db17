/*
 * Logs the user out with a POST to auth/logout under the parent class's client API builder, sent
 * as a string request; the caller's callback goes to RequestFactory unchanged, with no object and
 * no extra map.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

public class LogoutRequest extends ServerRequest {

    public static final String TAG_LOGOUT = "TAG_LOGOUT";
    public static void logout(Context context, NetworkResponseInterface networkResponseInterface){
       Uri.Builder uriBuilder = getClientAPIUriBuilder();
        uriBuilder.appendPath("auth");
        uriBuilder.appendPath("logout");

        RequestFactory.makeStringRequest(context, Request.Method.POST, uriBuilder.toString(), networkResponseInterface, TAG_LOGOUT, null, null);
    }
}
