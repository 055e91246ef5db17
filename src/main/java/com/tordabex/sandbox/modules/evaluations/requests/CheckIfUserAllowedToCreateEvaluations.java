/*
 * Asks the server whether the current user may create an evaluation for one building, sending a
 * single object request whose reply goes to the given callback.
 */
package com.tordabex.sandbox.modules.evaluations.requests;

import android.content.Context;
import android.net.Uri;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

public class CheckIfUserAllowedToCreateEvaluations extends ServerRequest {

    /**
     * Appends evaluations to the client API base that the ServerRequest superclass supplies;
     * makeRequest then adds check_my.
     */
    private static Uri.Builder getClientEvaluationsUriBuilder() {
        return getClientAPIUriBuilder().appendPath("evaluations");
    }

    public static void makeRequest(Context context, NetworkResponseInterface networkResponseInterface, String requestTag, Object filterTag, int buildingId) {

        Uri.Builder builder = getClientEvaluationsUriBuilder();
        builder.appendPath("check_my");

        // Example: buildingId 42 produces evaluations/check_my?building=42 under the client API
        // base; the id is sent as given, with no check for zero or negative values.
        builder.appendQueryParameter("building", String.valueOf(buildingId));

        RequestFactory.makeObjectRequest(context, 0, builder.toString(), null, networkResponseInterface, requestTag, filterTag, null);
    }
}
