/*
 * Fetches two lists of attachment images with GET requests: background images from
 * background/attachments and avatar images from avatar/attachments, both appended to the user URI
 * builder. Each request goes through makeArrayRequest with no body and its own tag, so the two
 * responses can be told apart.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

public class SandboxImagesRequest extends ServerRequest {

    public static final String TAG_AVATAR_IMAGES = "TAG_AVATAR_IMAGES";
    public static final String TAG_BACKGROUND_IMAGES = "TAG_BACKGROUND_IMAGES";

    /**
     * Produces .../background/attachments on a new chain from getUserUriBuilder.
     */
    protected static Uri.Builder getUserBackgroundAttachmentsUriBuilder() {

        Uri.Builder builder = getUserUriBuilder();
        builder.appendPath("background");
        builder.appendPath("attachments");
        return builder;
    }

    /**
     * Produces .../avatar/attachments, mirroring the background builder above.
     */
    protected static Uri.Builder getUserAvatarAttachmentsUriBuilder() {

        Uri.Builder builder = getUserUriBuilder();
        builder.appendPath("avatar");
        builder.appendPath("attachments");
        return builder;
    }

    /**
     * Sends a GET with no body or query parameters, requested as an array and tagged
     * TAG_BACKGROUND_IMAGES.
     */
    public static void getBackgroundImages(Context context, NetworkResponseInterface networkResponse) {

        RequestFactory.makeArrayRequest(context, Request.Method.GET,
                getUserBackgroundAttachmentsUriBuilder().toString(), null,
                networkResponse, TAG_BACKGROUND_IMAGES, null);
    }

    /**
     * Works like getBackgroundImages but targets the avatar path and uses TAG_AVATAR_IMAGES.
     */
    public static void getAvatarImages(Context context, NetworkResponseInterface networkResponse) {

        RequestFactory.makeArrayRequest(context, Request.Method.GET,
                getUserAvatarAttachmentsUriBuilder().toString(), null,
                networkResponse, TAG_AVATAR_IMAGES, null);
    }
}
