package com.tordabex.sandbox.modules.shop.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.shop.models.ShopProductSpecItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps one spec-item JSON object onto a ShopProductSpecItem, reading the integer "amount" and the
 * text "shop_product_spec_item_info". It is the deepest level of the order parsing chain and has
 * no nested arrays. parseArray keeps the element order and gives an empty list for a null array.
 */
public class ShopProductSpecItemParser  extends BaseParser {
	public static ShopProductSpecItem parseObject(JSONObject jsonObject, ShopProductSpecItem item) {
		if (jsonObject != null) {
			if (item == null) {
				item = new ShopProductSpecItem();
			}
			// The stored amount is whatever JsonUtils.getInt yields for the key, including its
			// value when the key is missing.
			item.setAmount(JsonUtils.getInt(jsonObject, "amount"));
			item.setInfo(JsonUtils.getString(jsonObject, "shop_product_spec_item_info"));
		}
		return item;
	}

	public static List<ShopProductSpecItem> parseArray(JSONArray jsonArray) {
		List<ShopProductSpecItem> items = new ArrayList<>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				items.add(parseObject(JsonUtils.getJSONObjectFromArray(i, jsonArray), null));
			}
		}
		return items;
	}
}
