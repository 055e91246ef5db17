/*
 * Sends one request with no body to the advertising path under the client API base, using method
 * code 0, and reports the reply to the listener with the given request and object tags.
 */
package com.tordabex.sandbox.modules.advertising.requests;

import android.content.Context;
import android.net.Uri;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

public class GetAdvertising extends ServerRequest {

	public static void makeRequest(Context context, NetworkResponseInterface listener, String requestTag, Object objectTag) {
		Uri.Builder builder = getClientAPIUriBuilder();
		builder.appendPath("advertising");

		RequestFactory.makeObjectRequest(context, 0, builder.toString(), null, listener, requestTag, objectTag, null);
	}
}
