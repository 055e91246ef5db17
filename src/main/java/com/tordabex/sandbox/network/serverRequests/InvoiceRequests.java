/*
 * Posts invoices and fetches invoice categories, both under the client user invoice CRM path.
 * postInvoice builds a body holding only the fields that pass their checks, and categories are
 * read from that path plus categories.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

import org.json.JSONObject;

public class InvoiceRequests extends ServerRequest {

	public static final String TAG_POST_INVOICE = "POST_INVOICE";
	public static final String TAG_GET_INVOICE_CATEGORIES = "GET_INVOICE_CATEGORIES";

	public final static String AMOUNT = "amount";
	public final static String TITLE = "title";
	public final static String CATEGORY_ID = "category_id";
	public final static String DELIVERY_ADDRESS = "delivery_address";
	public final static String ADDRESSEE = "addressee";

	/**
	 * Fields are left out rather than sent blank: amount only above 0, category_id at 0 or above
	 * so a negative id means none, and strings only when non-null and non-empty. For example
	 * amount 0, category -1 and only a title give a body with just title. A JSON error silently
	 * stops adding fields, and the partial body is still posted.
	 */
	public static void postInvoice(Context context, NetworkResponseInterface networkResponse, float amount,
	String title,int caregory_id,String delivery_addr,String addressee,String phone) {
		JSONObject bodyJson = new JSONObject();
		try {
			if(amount>0) {
				bodyJson.put(AMOUNT, amount);
			}
			if (!TextUtils.isEmpty(title)) {
				bodyJson.put(TITLE, title);
			}
			if (caregory_id>=0) {
				bodyJson.put(CATEGORY_ID, caregory_id);
			}
			if (!TextUtils.isEmpty(delivery_addr)) {
				bodyJson.put(DELIVERY_ADDRESS, delivery_addr);
			}
			if (!TextUtils.isEmpty(addressee)) {
				bodyJson.put(ADDRESSEE, addressee);
			}
			if (!TextUtils.isEmpty(phone)) {
				bodyJson.put("phone", phone);
			}
		}catch (Exception e){
		}

		RequestFactory.makeObjectRequest(context, Method.POST, getClientUserInvoiceCRMUriBuilder().toString(), bodyJson,
				networkResponse, TAG_POST_INVOICE, null);

	}

	public static void getInvoiceCategories(Context context, NetworkResponseInterface networkResponse ) {


		Uri.Builder builder = getClientUserInvoiceCRMUriBuilder();
		builder.appendPath("categories");
		RequestFactory.makeArrayRequest(context, Method.GET, builder.toString(), null, networkResponse, TAG_GET_INVOICE_CATEGORIES, null, null);
	}
}
