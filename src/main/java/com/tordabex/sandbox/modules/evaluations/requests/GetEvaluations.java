/*
 * Fetches a page of evaluations for one building as an array request, turning each argument that
 * differs from its default into a query parameter on the client evaluations path. The callback,
 * tags and Context are passed straight on to RequestFactory.
 */
package com.tordabex.sandbox.modules.evaluations.requests;

import android.content.Context;
import android.net.Uri;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

public class GetEvaluations extends ServerRequest {

    private static Uri.Builder getClientEvaluationsUriBuilder() {
        return getClientAPIUriBuilder().appendPath("evaluations");
    }

    /**
     * Only building is always sent; each other filter is left out when it is zero or below, or
     * false. Example: buildingId 7, limit 10, offset 0, minStar 0, maxStar 5 and whitPic true
     * build evaluations?building=7&limit=10&max_star=5.0&with_pic=true, since String.valueOf turns
     * 5f into 5.0.
     */
    public static void makeRequest(Context context, NetworkResponseInterface networkResponseInterface, String requestTag, Object filterTag, int buildingId, int limit, int offset, float minStar, float maxStar,
                                   boolean whitPic) {

        Uri.Builder builder = getClientEvaluationsUriBuilder();

        builder.appendQueryParameter("building", String.valueOf(buildingId));

        if (limit > 0) {
            builder.appendQueryParameter("limit", String.valueOf(limit));
        }

        if (offset > 0) {
            builder.appendQueryParameter("offset", String.valueOf(offset));
        }

        // Because the test is greater than zero, a minimum of zero stars is never sent; leaving
        // the parameter out is the only way to ask for no lower bound.
        if (minStar > 0) {
            builder.appendQueryParameter("min_star", String.valueOf(minStar));
        }

        if (maxStar > 0) {
            builder.appendQueryParameter("max_star", String.valueOf(maxStar));
        }

        // Sent only when true, so this parameter's value is always the text true.
        if (whitPic) {
            builder.appendQueryParameter("with_pic", String.valueOf(whitPic));
        }

        RequestFactory.makeArrayRequest(context, 0, builder.toString(), null, networkResponseInterface, requestTag, filterTag, null);
    }
}
