/*
 * Fetches the option lists for the search filter: room type tags for a given type, building tags,
 * building services and property types. Each is an array request under the root API path, labelled
 * with one of the constants below so that a shared callback can tell the responses apart.
 */
package com.tordabex.sandbox.modules.main.net;

import android.content.Context;
import android.net.Uri;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

public class FilterSearchRequest extends ServerRequest
{
    /**
     * These tag strings are passed to RequestFactory with each request and identify which list a
     * response belongs to.
     */
    public final static String ROOMTAGS             = "ROOMTAGS";
    public final static String BUILDINGTAG             = "BUILDINGTAG";
    public final static String BUILDINGPROPERTYS             = "BUILDINGPROPERTYS";
    public final static String BUILDINGSERVICETAG             = "BUILDINGSERVICETAG";
    public static void getRoomTags(Context context, NetworkResponseInterface networkResponseInterface, int type)
    {
        // Unlike BaiduMarkerRequest, these paths start from the root API builder, not the client
        // one.
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("rooms");
        builder.appendPath("type_tags");
        // The int type is sent as its decimal text, such as type=2.
        builder.appendQueryParameter("type", String.valueOf(type));
        RequestFactory.makeArrayRequest(context, 0, builder.toString(), null, networkResponseInterface, ROOMTAGS, null);
    }
    public static void getBuildingTags(Context context, NetworkResponseInterface networkResponseInterface)
    {
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("building");
        builder.appendPath("tags");
        RequestFactory.makeArrayRequest(context, 0, builder.toString(), null, networkResponseInterface, BUILDINGTAG, null);
    }

    public static void getBuildingServiceTag(Context context, NetworkResponseInterface networkResponseInterface)
    {
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("building");
        builder.appendPath("services");
        RequestFactory.makeArrayRequest(context, 0, builder.toString(), null, networkResponseInterface, BUILDINGSERVICETAG, null);
    }

    public static void getBuildingPropertys(Context context, NetworkResponseInterface networkResponseInterface)
    {
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("property");
        builder.appendPath("types");
        RequestFactory.makeArrayRequest(context, 0, builder.toString(), null, networkResponseInterface, BUILDINGPROPERTYS, null);
    }

}
