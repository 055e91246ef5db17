/*
 * Requests banner data under the client API's "banners" path, all with method code 0. The full
 * list and the carousel set come back through makeArrayRequest and a single banner through
 * makeObjectRequest. Each call passes its own tag constant so the shared response interface
 * receives a distinct label.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

public class BannerRequest extends ServerRequest {

    public static final String TAG_GET_ALL_BANNER = "TAG_GET_ALL_BANNER";
    public static final String TAG_GET_BANNER_BY_ID = "TAG_GET_BANNER_BY_ID";
    public static final String TAG_GET_CAROUSEL_BANNER = "TAG_GET_CAROUSEL_BANNER";

    public static Uri.Builder getBannersUriBuilder() {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("banners");
        return builder;
    }

    public static void getAllBanners(final Context context,
                                         final NetworkResponseInterface responseInterface) {

        Uri.Builder builder = getBannersUriBuilder();
        // No path segment is added, so this targets the bare .../banners collection.
        RequestFactory.makeArrayRequest(context, 0,
                builder.toString(), null, responseInterface, TAG_GET_ALL_BANNER, null);
    }

    /**
     * Despite its name this reads from the banners path, e.g. newsId 3 gives .../banners/3, tagged
     * TAG_GET_BANNER_BY_ID.
     */
    public static void getNewsByID(final Context context,
                                       final NetworkResponseInterface responseInterface, int newsId) {

        Uri.Builder builder = getBannersUriBuilder();
        builder.appendPath(String.valueOf(newsId));
        RequestFactory.makeObjectRequest(context, 0,
                builder.toString(), null, responseInterface, TAG_GET_BANNER_BY_ID, null);
    }

    public static void getBannersCarousel(final Context context,
                                   final NetworkResponseInterface responseInterface) {

        Uri.Builder builder = getBannersUriBuilder();
        // "carousel" sits in the same position as a banner id, so .../banners/carousel and
        // .../banners/3 share one prefix.
        builder.appendPath("carousel");
        RequestFactory.makeArrayRequest(context, 0,
                builder.toString(), null, responseInterface, TAG_GET_CAROUSEL_BANNER, null);
    }
}
