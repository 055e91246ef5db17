/*
 * Builds requests against the client-user customers path and hands each one to
 * RequestFactory.makeObjectRequest with the context, a numeric method code, the URL, an optional
 * JSON body, the listener and both tags. Each public method starts from
 * getClientUserCustomersUriBuilder. getCustomer adds single, postCard adds card, and deleteCard
 * adds card plus the id. postCustomer and setDefaultCard use the bare customers path with
 * different method codes. Methods that send data put their fields into a fresh JSONObject; the
 * others pass a null body.
 */
package com.tordabex.sandbox.modules.accountManager.requests;

import android.content.Context;
import android.net.Uri;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

import org.json.JSONObject;

public class CustomersRequests extends ServerRequest {

	/**
	 * Appends customers to whatever builder getClientUserUriBuilder returns, so every URL here
	 * sits under that base.
	 */
	private static Uri.Builder getClientUserCustomersUriBuilder() {
		Uri.Builder builder = getClientUserUriBuilder();
		builder.appendPath("customers");
		return builder;
	}

	public static void getCustomer(Context context, NetworkResponseInterface listener, String requestTag, Object objectTag) {
		Uri.Builder builder = getClientUserCustomersUriBuilder();
		builder.appendPath("single");

		RequestFactory.makeObjectRequest(context, 0, builder.toString(), null, listener, requestTag, objectTag, null);
	}

	/**
	 * A null token_id, sms_id or sms_code leaves that key out of the body, because JSONObject.put
	 * with a null value removes the mapping instead of storing null.
	 */
	public static void postCustomer(Context context, NetworkResponseInterface listener, String requestTag, Object objectTag,
	                                String token_id, String sms_id, String sms_code) {
		Uri.Builder builder = getClientUserCustomersUriBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token_id", token_id);
			jsonObject.put("sms_id", sms_id);
			jsonObject.put("sms_code", sms_code);
		} catch (Exception ignored) {
		}

		RequestFactory.makeObjectRequest(context, 1, builder.toString(), jsonObject, listener, requestTag, objectTag, null);
	}

	/**
	 * Same body as postCustomer, but sent to customers/card, so the two differ only in the path.
	 */
	public static void postCard(Context context, NetworkResponseInterface listener, String requestTag, Object objectTag,
	                            String token_id, String sms_id, String sms_code) {
		Uri.Builder builder = getClientUserCustomersUriBuilder();
		builder.appendPath("card");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("token_id", token_id);
			jsonObject.put("sms_id", sms_id);
			jsonObject.put("sms_code", sms_code);
		} catch (Exception ignored) {
		}

		RequestFactory.makeObjectRequest(context, 1, builder.toString(), jsonObject, listener, requestTag, objectTag, null);
	}

	/**
	 * Shares its URL with postCustomer; the two calls differ only by method code and body.
	 */
	public static void setDefaultCard(Context context, NetworkResponseInterface listener, String requestTag, Object objectTag,
	                                  String card_id) {
		Uri.Builder builder = getClientUserCustomersUriBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("card_id", card_id);
		} catch (Exception ignored) {
		}

		RequestFactory.makeObjectRequest(context, 2, builder.toString(), jsonObject, listener, requestTag, objectTag, null);
	}

	public static void deleteCard(Context context, NetworkResponseInterface listener, String requestTag, Object objectTag,
	                              String card_id) {
		Uri.Builder builder = getClientUserCustomersUriBuilder();
		builder.appendPath("card");
		// appendPath encodes the id as a single segment, so a value containing a slash becomes %2F
		// rather than an extra path level.
		builder.appendPath(card_id);

		RequestFactory.makeObjectRequest(context, 3, builder.toString(), null, listener, requestTag, objectTag, null);
	}
}
