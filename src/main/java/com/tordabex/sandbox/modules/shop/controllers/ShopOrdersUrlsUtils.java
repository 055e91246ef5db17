/*
 * Builds an order detail URL from the stored food base URL by appending the path "order" and the
 * query parameters ptype, lang and orderid; for order 42 the result ends in
 * /order?ptype=order&lang=<current language>&orderid=42.
 */
package com.tordabex.sandbox.modules.shop.controllers;

import android.content.Context;
import android.net.Uri;

import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.network.networkUtils.LanguageController;

public class ShopOrdersUrlsUtils {
	public static String getShopOrderDetailUrl(Context context, SandboxPreferences preferences, int shopOrderId) {
		String baseUrl = preferences.getFoodURL();
		Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
		builder.appendPath("order");
		builder.appendQueryParameter("ptype", "order");
		builder.appendQueryParameter("lang", LanguageController.getStrLanguage(context));
		builder.appendQueryParameter("orderid", String.valueOf(shopOrderId));
		return builder.toString();
	}
}
