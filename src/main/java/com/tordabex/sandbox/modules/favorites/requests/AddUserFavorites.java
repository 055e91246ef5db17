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
 * POST .../favorites
 * To add object to user's favorites.
 *
 * Param            Required    Description                                                         Valid values
 * object           Required    To know which type of object to add                                 building, product
 * objectId         Required    Id which we need to know which object to add
 */
public class AddUserFavorites extends BaseUserFavoritesRequest {
    /**
     * make add request
     *
     * @param context                   context
     * @param networkResponseInterface  networkResponseInterface
     * @param requestTag                requestTag
     * @param objectName                object
     * @param objectId                  object id
     */
    public static void makeRequest(@NonNull Context context, @NonNull NetworkResponseInterface networkResponseInterface, @NonNull String requestTag, @NonNull String objectName, int objectId) {
        Uri.Builder uriBuilder = getClientFavoritesUriBuilder();

        JSONObject jsonParams = new JSONObject();
        try {
            // A JSONException here is ignored, so the request is still sent with whatever keys
            // were put before it.
            jsonParams.put("object", objectName);
            jsonParams.put("objectId", objectId);
        } catch (JSONException exp) {}

        // The tag given here comes back in the callbacks, where the presenter uses it to route the
        // result.
        RequestFactory.makeObjectRequest(context, Request.Method.POST, uriBuilder.toString(), jsonParams, networkResponseInterface, requestTag, null);
    }

}
