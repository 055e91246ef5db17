/*
 * Builds the address of the current user's order list by appending a "myorders" segment to the
 * client user profile URI. It then hands the address to RequestFactory as an array request,
 * passing null for the two remaining slots, with responseHandler, activityName and object carried
 * through.
 */
package com.tordabex.sandbox.modules.orders.requests;

import android.content.Context;
import android.net.Uri;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

public class MyOrdersRequest extends ServerRequest {
    public static void makeRequest(Context context, NetworkResponseInterface responseHandler, String activityName,
                                   Object object) {
        Uri.Builder builder = ServerRequest.getClientUserProfileUriBuilder();
        builder.appendPath("myorders");
        // method 0 is GET
        RequestFactory.makeArrayRequest(context, 0, builder.toString(),
                null, responseHandler, activityName, object,
                null);
    }
}
