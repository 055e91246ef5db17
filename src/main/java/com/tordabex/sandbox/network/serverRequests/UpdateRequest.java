/*
 * Asks the REST API whether a newer app build exists, with one GET to BASE_URL/apps that carries
 * the current version and the app id.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

public class UpdateRequest extends ServerRequest {

    public static final String TAG_CHECK_UPDATES = "TAG_CHECK_UPDATES";

    protected static Uri.Builder getAppsUriBuilder() {
        final Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("apps");
        return builder;
    }

    /**
     * check for app updates
     */
    public static void checkUpdates(Context context, NetworkResponseInterface callback, String version, String appId) {
        final Uri.Builder builder = getAppsUriBuilder();
        builder.appendQueryParameter("version", version);
        builder.appendQueryParameter("app", appId);

        final String url = builder.toString();
        // The query reads BASE_URL/apps?version=V&app=ID, with both values percent-encoded. The
        // reply is handled as a JSON array, and the request carries TAG_CHECK_UPDATES as its tag.
        RequestFactory.makeArrayRequest(context,Request.Method.GET, url, null, callback, TAG_CHECK_UPDATES, null);
    }
}
