/*
 * Builds the shared favorites endpoint and holds the object-type values sent as the object
 * parameter by the add, delete and list requests that extend this class.
 */
package com.tordabex.sandbox.modules.favorites.requests;

import android.net.Uri;

import com.tordabex.sandbox.network.serverRequests.ServerRequest;

/**
 * Base favorites Request
 */
public class BaseUserFavoritesRequest extends ServerRequest {
    // objects
    public static final String BUILDING = "building";
    public static final String PRODUCT = "product";

    /**
     * client favorites request uri
     *
     * @return uriBuilder
     */
    protected static Uri.Builder getClientFavoritesUriBuilder() {
        // Callers append to the returned builder, for example the list request adds a further list
        // segment and query parameters.
        return getClientUserUriBuilder()
                .appendPath("favorites")
                ;
    }
}
