/*
 * Builds two requests for the signed-in user: an array request for a page of their own evaluations
 * under evaluations/my, and an object request for the number of orders still awaiting evaluation.
 * The count request always carries the fixed UN_EVALUATIONS_COUNT tag, so response handling can
 * recognise its reply by that tag.
 */
package com.tordabex.sandbox.modules.evaluations.requests;

import android.content.Context;
import android.net.Uri;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

public class GetMyEvaluations extends ServerRequest {

    /**
     * Public so that code handling responses can match the count reply against this tag;
     * makeUnEvaluationCount takes no tag argument of its own.
     */
    public static final String UN_EVALUATIONS_COUNT = "UN_EVALUATIONS_COUNT";

    private static Uri.Builder getClientEvaluationsUriBuilder() {
        return getClientAPIUriBuilder().appendPath("evaluations");
    }

    public static void makeRequest(Context context, NetworkResponseInterface networkResponseInterface, String requestTag, Object filterTag, int limit, int offset) {

        Uri.Builder builder = getClientEvaluationsUriBuilder();

        builder.appendPath("my");

        // limit and offset are sent only when positive; for example limit 20 with offset 0 gives
        // evaluations/my?limit=20.
        if (limit > 0) {
            builder.appendQueryParameter("limit", String.valueOf(limit));
        }

        if (offset > 0) {
            builder.appendQueryParameter("offset", String.valueOf(offset));
        }

        RequestFactory.makeArrayRequest(context, 0, builder.toString(), null, networkResponseInterface, requestTag, filterTag, null);
    }

    public static void makeUnEvaluationCount(Context context, NetworkResponseInterface networkResponseInterface, Object filterTag) {

        // Starts from the orders builder inherited from ServerRequest rather than the evaluations
        // path, then appends pending/evaluation/count.
        Uri.Builder builder = getClientOrdersUriBuilder();
        builder.appendPath("pending");
        builder.appendPath("evaluation");
        builder.appendPath("count");

        RequestFactory.makeObjectRequest(context, 0, builder.toString(), null, networkResponseInterface, UN_EVALUATIONS_COUNT, filterTag, null);
    }
}
