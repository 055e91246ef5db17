/*
 * Builds and sends the POST that notifies the client API about a payment agent target user. The
 * private helper extends the client API base URI with the payment/notification path, and the
 * public method puts the user id into a JSON body and passes URL, body, callback and a fixed tag
 * to RequestFactory.
 */
package com.tordabex.sandbox.modules.paymentagent.requests;

import android.content.Context;
import android.net.Uri;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentAgentRequests extends ServerRequest {
    /**
     * Passed along with the request so a shared callback can tell this response apart from others.
     */
    public static final String TAG_POST_PAYMENT_AGENT_NOTIFICATION = "TAG_POST_PAYMENT_AGENT_NOTIFICATION";

    private static Uri.Builder getClientPaymentNotificationUrlBuilder(){
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("payment");
        builder.appendPath("notification");
        return builder;
    }

    public static void requestPaymentAgentNotificaton(Context context, NetworkResponseInterface networkResponseInterface, int src_id) {

        Uri.Builder builder = getClientPaymentNotificationUrlBuilder();
        JSONObject object = new JSONObject();
        try {
            // A JSONException is only printed, and the request is still sent with whatever the
            // object holds.
            object.put("target_user_id", src_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // method 1 = POST
        RequestFactory.makeObjectRequest(context, 1, builder.toString(), object, networkResponseInterface, TAG_POST_PAYMENT_AGENT_NOTIFICATION, null, null);
    }
}
