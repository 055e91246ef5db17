/*
 * Reads news from the client API: a paged list under news and a single item under news/{id}. Both
 * URLs come from getClientNewsUriBuilder, whose int overload appends the id to the base news path.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

public class NewsRequests extends ServerRequest {
    public static final String TAG_GET_ALL_NEWS = "TAG_GET_ALL_NEWS";
    public static final String TAG_GET_NEWS_BY_ID = "TAG_GET_NEWS_BY_ID";

    protected static Uri.Builder getClientNewsUriBuilder(){
        Uri.Builder uriBuilder = getClientAPIUriBuilder();
        uriBuilder.appendPath("news");
        return uriBuilder;
    }

    protected static Uri.Builder getClientNewsUriBuilder(int id){
        Uri.Builder uriBuilder = getClientNewsUriBuilder();
        uriBuilder.appendPath(String.valueOf(id));
        return uriBuilder;
    }

    public static void getAllNews(Context context, NetworkResponseInterface networkResponseInterface, Integer offset){
        Uri.Builder uriBuilder = getClientNewsUriBuilder();
        // offset must be non-null; 0 or less omits the parameter, and offset is passed on as the
        // request object.
        if(offset > 0){
            uriBuilder.appendQueryParameter("offset", offset.toString());
        }

        RequestFactory.makeArrayRequest(context, Request.Method.GET, uriBuilder.toString(), null, networkResponseInterface, TAG_GET_ALL_NEWS, offset, null);
    }

    public static void getNewsByID(Context context, NetworkResponseInterface networkResponseInterface, int id){
        Uri.Builder uriBuilder = getClientNewsUriBuilder(id);
        // A single item is requested as a JSON object, unlike the list, which uses an array
        // request.
        RequestFactory.makeObjectRequest(context, Request.Method.GET, uriBuilder.toString(), null, networkResponseInterface, TAG_GET_NEWS_BY_ID, null);
    }
}
