/*
 * Builds the root API URI with a "fileserver" path segment and hands it to RequestFactory as a GET
 * with no body, so the response reaches the given interface under the caller's tag.
 */
package com.tordabex.sandbox.modules.fileServer.requests;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

public class GetFileServer extends ServerRequest {

    public static void makeRequest(@NonNull Context context, NetworkResponseInterface responseInterface, String tag){
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("fileserver");
        // method 0 is a GET request
        RequestFactory.makeObjectRequest(context, 0, builder.toString(), null, responseInterface, tag, null);
    }

}
