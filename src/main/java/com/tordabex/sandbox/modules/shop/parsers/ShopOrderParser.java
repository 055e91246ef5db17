/*
 * Turns order JSON into ShopOrder objects, reading only the "shop_order_products" array and
 * handing it to ShopProductParser, which goes on to the spec and spec-item parsers. parseObject
 * fills the given item, or a new one when none is given. When the JSON is null it returns the
 * passed item untouched, which may be null.
 */
package com.tordabex.sandbox.modules.shop.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.shop.models.ShopOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopOrderParser extends BaseParser {
	public static ShopOrder parseObject(JSONObject jsonObject, ShopOrder item) {
		if (jsonObject != null) {
			if (item == null) {
				item = new ShopOrder();
			}
			item.setShopProducts(ShopProductParser.parseArray(JsonUtils.getJsonArray(jsonObject, "shop_order_products")));
		}
		return item;
	}

	public static List<ShopOrder> parseArray(JSONArray jsonArray) {
		// Never returns null: a null array gives an empty list, and an element read as null adds a
		// null entry.
		List<ShopOrder> items = new ArrayList<>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				items.add(parseObject(JsonUtils.getJSONObjectFromArray(i, jsonArray), null));
			}
		}
		return items;
	}
}
