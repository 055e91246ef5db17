package com.tordabex.sandbox.modules.favorites.requests;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

/**
 * GET .../favorites/list
 * To fetch all user's favorites
 *
 * Param            Required    Description
 * object           Optional    To know which type of object to fetch (building, product)
 * limit            Optional    To make the results per page limited
 * offset           Optional    offset, used with 'limit' to paginate the results
 * id[]             Optional    ids of the objects to fetch
 */
public class GetListOfUserFavorites extends BaseUserFavoritesRequest {
    /**
     * To make a favorites request to fetch list of user's favorites
     *
     * @param context                   context
     * @param networkResponseInterface  networkResponseInterface
     * @param requestTag                requestTag
     * @param objectName                the name of object type (like BUILDING, etc...)
     * @param ids                       list of objects' ids
     * @param limit                     limit
     * @param offset                    offset
     * @return a JsonArrayRequest object
     */
    public static JsonArrayRequest makeRequest(@NonNull Context context, @NonNull NetworkResponseInterface networkResponseInterface
            , @NonNull String requestTag, @Nullable String objectName, @Nullable int[] ids, int limit, int offset) {
        Uri.Builder uriBuilder = getClientFavoritesUriBuilder();
        uriBuilder.appendPath("list");

        // An empty or null name leaves out the type filter, so every type of object is listed.
        if (!TextUtils.isEmpty(objectName))
            uriBuilder.appendQueryParameter("object", objectName);

        // Zero or negative values are left out, so the server default applies.
        if (limit > 0)
            uriBuilder.appendQueryParameter("limit", String.valueOf(limit));

        if (offset > 0)
            uriBuilder.appendQueryParameter("offset", String.valueOf(offset));

        // Each id adds its own "id[]" entry; for ids {3, 7} the query becomes id[]=3&id[]=7.
        if (ids != null) {
            for (int i = 0; i < ids.length; i++)
                uriBuilder.appendQueryParameter("id[]", String.valueOf(ids[i]));
        }

        // The request object is returned so the caller can keep or cancel it.
        return RequestFactory.makeArrayRequest(context, Request.Method.GET, uriBuilder.toString(), null, networkResponseInterface, requestTag, null);
    }
}
