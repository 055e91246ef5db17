package com.tordabex.sandbox.modules.favorites.requests;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DELETE .../favorites
 * To delete object from user's favorites.
 *
 * Param            Required    Description                                                         Valid values
 * object           Required    To know which type of object to delete                              building, product
 * objectId         Required    Id which we need to know which object to delete
 */
public class DeleteUserFavorites extends BaseUserFavoritesRequest {
    /**
     * make delete request
     *
     * @param context                   context
     * @param networkResponseInterface  networkResponseInterface
     * @param requestTag                requestTag
     * @param objectName                object
     * @param objectId                  object id
     */
    public static void makeRequest(@NonNull Context context, @NonNull NetworkResponseInterface networkResponseInterface,
                                   @NonNull String requestTag, @NonNull String objectName, int objectId) {
        Uri.Builder uriBuilder = getClientFavoritesUriBuilder();
        // Volley's HttpClientStack sends no body with a DELETE, so the same keys go in the query too.
        uriBuilder.appendQueryParameter("object", objectName).appendQueryParameter("objectId", String.valueOf(objectId));

        JSONObject jsonParams = new JSONObject();
        try {
            // A JSONException here is ignored, so the request is still sent with whatever keys
            // were put before it.
            jsonParams.put("object", objectName);
            jsonParams.put("objectId", objectId);
        } catch (JSONException exp) {
        }

        // The type and id go in a JSON body of a DELETE request, not in the URL.
        RequestFactory.makeObjectRequest(context, Request.Method.DELETE,
                uriBuilder.toString(), jsonParams,
                networkResponseInterface, requestTag, null);
    }

}
