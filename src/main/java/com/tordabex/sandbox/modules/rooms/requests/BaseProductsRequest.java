/*
 * Gives product requests the client-API URI with a "products" segment appended, as the base for
 * paths such as search.
 */
package com.tordabex.sandbox.modules.rooms.requests;

import android.net.Uri;

import com.tordabex.sandbox.network.serverRequests.ServerRequest;

public class BaseProductsRequest extends ServerRequest {

    public static Uri.Builder getClientProductsUriBuilder() {

        final Uri.Builder builder = getClientAPIUriBuilder();

        builder.appendPath( "products" );

        return builder;
    }
}
