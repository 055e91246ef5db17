/*
 * Fetches the feature list with a GET on the features path under the API root, sent through
 * RequestFactory with tag TAG_FEATURES.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request.Method;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

public class FeaturesRequest extends ServerRequest {
	public static final String TAG_FEATURES = "TAG_FEATURES";


	protected static Uri.Builder getFeaturesUriBuilder() {
		Uri.Builder builder = getRootAPIUriBuilder();
		builder.appendPath("features");
		return builder;
	}

	/**
	 * A null context or callback returns at once, so no request is made and no callback runs.
	 */
	public static void getFeatures(Context context, NetworkResponseInterface response) {
		if (context == null || response == null) {
			return;
		}
		
		RequestFactory.makeArrayRequest(context, Method.GET, getFeaturesUriBuilder().toString(), null, response, TAG_FEATURES, null);
	}

}
