/*
 * Issues GET requests for menu data against the REST API base URL from InstanceModel. getMenu and
 * getNewMenu build the same URL: the "menus" path with component, platform, version and position
 * query parameters. They differ only in the factory call, since one asks for an array response and
 * the other for an object response. Results go to networkCallback, tagged with requestTag and tag.
 */
package com.tordabex.sandbox.modules.menus.requests;

import android.content.Context;
import android.net.Uri;

import com.caltevan.akario.model.InstanceModel;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

public class MenusBaseRequests extends ServerRequest {
    public static void getMenu(Context context, NetworkResponseInterface networkCallback, String requestTag, Object tag,
                               String component, String platform, String version, String position) {

        // appendPath adds "menus" after any path the base URL already has. The four parameters are
        // appended in this order, and Uri.Builder percent-encodes each value.
        Uri.Builder builder = Uri.parse(InstanceModel.getRESTApiUrl()).buildUpon();
        builder.appendPath("menus");
        builder.appendQueryParameter("component", component);
        builder.appendQueryParameter("platform", platform);
        builder.appendQueryParameter("version", version);
        builder.appendQueryParameter("position", position);

        // 0: GET
        RequestFactory.makeArrayRequest(context, 0,
                builder.toString(), null,
                networkCallback, requestTag, tag, null);
    }

    public static void getNewMenu(Context context, NetworkResponseInterface networkCallback, String requestTag, Object tag,
                                  String component, String platform, String version, String position) {

        Uri.Builder builder = Uri.parse(InstanceModel.getRESTApiUrl()).buildUpon();
        builder.appendPath("menus");
        builder.appendQueryParameter("component", component);
        builder.appendQueryParameter("platform", platform);
        builder.appendQueryParameter("version", version);
        builder.appendQueryParameter("position", position);

        // 0: GET
        RequestFactory.makeObjectRequest(context, 0,
                builder.toString(), null,
                networkCallback, requestTag, tag, null);
    }
}
