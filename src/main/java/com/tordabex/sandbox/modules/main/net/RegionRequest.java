/*
 * Builds the root-API "location/districts" URL, optionally narrowed by a parent id, and issues a
 * GET for a JSON array of regions. The caller chooses the tag and an extra object, and both are
 * passed back to its callbacks.
 */
package com.tordabex.sandbox.modules.main.net;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

public class RegionRequest extends ServerRequest {

    /**
     * AllRegion passes COUNTY, PROVIONE and CITY as the obj argument to mark which level a reply
     * belongs to.
     */
    public static final String ALLREGION="ALLREGION";
    public static final String COUNTY="COUNTY";
    public static final String PROVIONE="PROVIONE";
    public static final String CITY="CITY";
    /**
     * 获取地区列表，parent不为0时获取其下级地区
     */
    public static void getAllRegion(Context context, NetworkResponseInterface networkResponseInterface,String tag,int parent,String obj) {
        Uri.Builder uriBuilder = getRootAPIUriBuilder();
        uriBuilder.appendPath("location");
        uriBuilder.appendPath("districts");
        // With parent 0 no query parameter is added. With parent 5 the URL ends in
        // "location/districts?parent=5".
        if(parent!=0){
            uriBuilder.appendQueryParameter("parent", String.valueOf(parent));
        }
        RequestFactory.makeArrayRequest(context, Request.Method.GET, uriBuilder.toString(), null, networkResponseInterface, tag, obj, null);
    }
}
