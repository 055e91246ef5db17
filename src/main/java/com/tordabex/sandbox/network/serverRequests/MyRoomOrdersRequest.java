/*
 * Fetches the caller's current orders from orders/current through RequestFactory array requests,
 * either paged by offset or filtered by a search string. The extra path segment is appended to the
 * orders builder from the parent class.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

public class MyRoomOrdersRequest extends ServerRequest {
    public static String TAG_SEARCH_MY_ROOM_ORDERS = "TAG_SEARCH_MY_ROOM_ORDERS";
    public static String TAG_MY_ROOM_ORDERS = "TAG_MY_ROOM_ORDERS";
    private static String SEARCH = "search";

    protected static Uri.Builder getClientOrdersCurrentUriBuilder(){
        Uri.Builder uriBuilder = getClientOrdersUriBuilder();
        uriBuilder.appendPath("current");
        return uriBuilder;
    }
    public static void getMyRoomOrders(Context context, NetworkResponseInterface networkResponseInterface, Integer offset){
        Uri.Builder uriBuilder = getClientOrdersCurrentUriBuilder();
        // offset must be non-null; only values above zero are sent, and the offset is also passed
        // on as the request object.
        if(offset > 0){
            uriBuilder.appendQueryParameter("offset", offset.toString());
        }
        RequestFactory.makeArrayRequest(context,
                Request.Method.GET,
                uriBuilder.toString(),
                null,
                networkResponseInterface,
                TAG_MY_ROOM_ORDERS,
                offset,
                null);
    }

    /**
     * Delegates unchanged to searchMyRoomOrders.
     */
    public static void serachMyRoomOrders(Context context, NetworkResponseInterface networkResponseInterface, String search){ searchMyRoomOrders(context, networkResponseInterface, search); }

    public static void searchMyRoomOrders(Context context, NetworkResponseInterface networkResponseInterface,String search){
        Uri.Builder uriBuilder = getClientOrdersCurrentUriBuilder();
        // Uses the same orders/current path as the paged list; an empty search sends no parameter,
        // so the URL matches the first-page request.
        if(!TextUtils.isEmpty(search)){
            uriBuilder.appendQueryParameter(SEARCH, search);
        }
        RequestFactory.makeArrayRequest(context, Request.Method.GET, uriBuilder.toString(), null, networkResponseInterface, TAG_SEARCH_MY_ROOM_ORDERS, null);
    }

}
