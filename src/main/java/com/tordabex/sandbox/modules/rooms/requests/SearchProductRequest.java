/*
 * Builds and sends a GET product search on the client products path plus "search", adding only the
 * filters that carry a value, and returns the array request made by RequestFactory.
 */
package com.tordabex.sandbox.modules.rooms.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

public class SearchProductRequest extends BaseProductsRequest {

    public JsonArrayRequest makeRequest(final Context context,
                                        final NetworkResponseInterface callback,
                                        final String tag,
                                        final Object object,
                                        final int buildingId,
                                        final int limit,
                                        final int offset, boolean isSales) {
        final Uri.Builder builder = getClientProductsUriBuilder();

        builder.appendPath( "search" );

        // Zero acts as "not set": buildingId 0, a limit of 0 or less, or an offset of 0 or less
        // add no parameter; building 12, limit 5, offset 0 and isSales true give
        // search?building=12&limit=5&sales_recommend=1.
        if (buildingId != 0) {
            builder.appendQueryParameter( "building", String.valueOf(buildingId));
        }

        if (limit > 0) {
            builder.appendQueryParameter( "limit", String.valueOf(limit));
        }

        if (offset > 0) {
            builder.appendQueryParameter( "offset", String.valueOf(offset));
        }
        if (isSales) {
            builder.appendQueryParameter( "sales_recommend", String.valueOf(1));
        }

        // The tag and object are handed to RequestFactory with the callback, so the caller can
        // match the response by its tag.
        return RequestFactory.makeArrayRequest(context, Request.Method.GET, builder.toString(), null, callback, tag, object, null);
    }
}
