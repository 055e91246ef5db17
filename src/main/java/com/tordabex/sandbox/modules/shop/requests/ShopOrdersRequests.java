package com.tordabex.sandbox.modules.shop.requests;

import android.content.Context;
import android.net.Uri;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

/**
 * Builds shop order endpoints on the client API base by appending "shops" and then "orders", and
 * sends a GET for one order through RequestFactory. Responses arrive at the given
 * NetworkResponseInterface under TAG_GET_ORDER_BY_ID.
 */
public class ShopOrdersRequests extends ServerRequest {
	/**
	 * The tag lets the response handler tell a single-order result apart from other requests.
	 */
	public static final String TAG_GET_ORDER_BY_ID = "TAG_GET_ORDER_BY_ID";

	private static Uri.Builder getShopsUriBuilder() {
		Uri.Builder uri = getClientAPIUriBuilder();
		uri.appendPath("shops");
		return uri;
	}

	private static Uri.Builder getShopOrdersUriBuilder() {
		Uri.Builder uri = getShopsUriBuilder();
		uri.appendPath("orders");
		return uri;
	}

	/**
	 * orderId must be non-null because toString is called on it; for id 7 the path ends in
	 * shops/orders/7.
	 */
	public static void getOrder(Context context, NetworkResponseInterface network, Object requester, Integer orderId) {
		Uri.Builder uri = getShopOrdersUriBuilder();
		uri.appendPath(orderId.toString());
		// method 0: GET
		RequestFactory.makeObjectRequest(context, 0,
				uri.toString(), null, network, TAG_GET_ORDER_BY_ID, requester, null);
	}
}
