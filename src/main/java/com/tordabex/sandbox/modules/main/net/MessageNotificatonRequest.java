/*
 * Sends a GET to the client API's "messages" path and hands the JSON array reply to the caller's
 * NetworkResponseInterface. The request carries TAG_MESSAGE_NOTIFICATON, so a listener shared with
 * other requests can tell this reply apart.
 */
package com.tordabex.sandbox.modules.main.net;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

public class MessageNotificatonRequest extends ServerRequest {
    public static final String TAG_MESSAGE_NOTIFICATON = "TAG_MESSAGE_NOTIFICATON";

    public static void getServiceNotificationMessage(Context context, NetworkResponseInterface networkResponseInterface) {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("messages");
        RequestFactory.makeArrayRequest(context, Request.Method.GET, builder.toString(), null, networkResponseInterface, TAG_MESSAGE_NOTIFICATON, null);
    }
}
