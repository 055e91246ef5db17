/*
 * Builds the announcements URI under the client API root and asks RequestFactory, with method code
 * 0, for either a page of announcements as an array or one announcement as an object.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

public class AnnouncementsRequests extends ServerRequest {


    public static final String TAG_GET_ANNOUNCEMENT = "get_announcement";

    public static Uri.Builder getAnnouncementsUriBuilder() {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("announcements");
        return builder;
    }

    public static void getAnnouncements(final Context context,
                                        final NetworkResponseInterface responseInterface,
                                        final String tag, final Integer offset) {
        Uri.Builder builder = getAnnouncementsUriBuilder();
        // offset is unboxed here, so a null offset throws NullPointerException. Zero or below adds
        // no query parameter; e.g. offset 20 gives .../announcements?offset=20.
        if (offset > 0) {
            builder.appendQueryParameter("offset", offset.toString());
        }
        // The offset is also handed to RequestFactory beside the tag, not only placed in the URL.
        RequestFactory.makeArrayRequest(context, 0,
                builder.toString(), null, responseInterface, tag, offset, null);
    }

    public static void getAnnouncement(final Context context,
                                       final NetworkResponseInterface responseInterface, final int id) {
        Uri.Builder builder = getAnnouncementsUriBuilder();
        // The id becomes a path segment, e.g. id 5 gives .../announcements/5, and the tag is
        // always TAG_GET_ANNOUNCEMENT.
        builder.appendPath(String.valueOf(id));
        RequestFactory.makeObjectRequest(context, 0,
                builder.toString(), null, responseInterface, TAG_GET_ANNOUNCEMENT, null);
    }
}
