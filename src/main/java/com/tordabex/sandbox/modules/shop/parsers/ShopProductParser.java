package com.tordabex.sandbox.modules.shop.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.shop.models.ShopProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps one product JSON object onto a ShopProduct, taking its specs from
 * "shop_order_product_specs" through ShopProductSpecParser and its text from "shop_product_info".
 * A given item is updated in place; otherwise a new one is made. parseArray walks a JSON array by
 * index, keeps the input order, and returns an empty list for a null array.
 */
public class ShopProductParser extends BaseParser {
	public static ShopProduct parseObject(JSONObject jsonObject, ShopProduct item) {
		if (jsonObject != null) {
			if (item == null) {
				item = new ShopProduct();
			}
			// Specs are parsed before the info text, so a nested spec array yields a list,
			// possibly empty, even when the info key is absent.
			item.setShopProductSpecs(ShopProductSpecParser.parseArray(JsonUtils.getJsonArray(jsonObject, "shop_order_product_specs")));
			item.setInfo(JsonUtils.getString(jsonObject, "shop_product_info"));
		}
		return item;
	}

	public static List<ShopProduct> parseArray(JSONArray jsonArray) {
		List<ShopProduct> items = new ArrayList<>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				items.add(parseObject(JsonUtils.getJSONObjectFromArray(i, jsonArray), null));
			}
		}
		return items;
	}
}
