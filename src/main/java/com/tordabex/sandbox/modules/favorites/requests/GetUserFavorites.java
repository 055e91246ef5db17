package com.tordabex.sandbox.modules.favorites.requests;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

/**
 * GET .../favorites
 * To fetch all user's favorites
 *
 * Param            Required    Description
 * object           Required    To know which type of object to fetch (building, product)
 * lat              Optional    latitude, sent only when non-zero
 * lng              Optional    longitude, sent only when non-zero
 * limit            Optional    To make the results per page limited
 * offset           Optional    offset, used with 'limit' to paginate the results
 */
public class GetUserFavorites extends BaseUserFavoritesRequest {
    /**
     * To make a favorites request to fetch user's favorites
     *
     * @param context                   context
     * @param networkResponseInterface  networkResponseInterface
     * @param requestTag                requestTag
     * @param objectName                the name of object type (like BUILDING, etc...)
     * @param lat                       latitude
     * @param lng                       longitude
     * @param limit                     limit
     * @param offset                    offset
     * @return a JsonArrayRequest object
     */
    public static JsonArrayRequest makeRequest(@NonNull Context context, @NonNull NetworkResponseInterface networkResponseInterface
            , @NonNull String requestTag, @NonNull String objectName, double lat, double lng, int limit, int offset) {
        Uri.Builder uriBuilder = getClientFavoritesUriBuilder();
        uriBuilder.appendQueryParameter("object", objectName);

        // A coordinate of zero is treated as unset and is not sent.
        if (lat != 0)
            uriBuilder.appendQueryParameter("lat", String.valueOf(lat));

        if (lng != 0)
            uriBuilder.appendQueryParameter("lng", String.valueOf(lng));

        // Zero or negative values are left out, so the server default applies.
        if (limit > 0)
            uriBuilder.appendQueryParameter("limit", String.valueOf(limit));

        if (offset > 0)
            uriBuilder.appendQueryParameter("offset", String.valueOf(offset));

        return RequestFactory.makeArrayRequest(context, Request.Method.GET, uriBuilder.toString(), null, networkResponseInterface, requestTag, null);
    }
}
