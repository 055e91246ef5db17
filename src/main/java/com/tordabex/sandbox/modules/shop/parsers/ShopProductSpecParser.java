package com.tordabex.sandbox.modules.shop.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.shop.models.ShopProductSpec;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps one spec JSON object onto a ShopProductSpec, parsing its items from
 * "shop_order_product_spec_items" through ShopProductSpecItemParser and its text from
 * "shop_product_spec_info". A passed item is filled in place; otherwise a new one is created. With
 * null JSON the passed item, possibly null, comes back unchanged.
 */
public class ShopProductSpecParser  extends BaseParser {
	public static ShopProductSpec parseObject(JSONObject jsonObject, ShopProductSpec item) {
		if (jsonObject != null) {
			if (item == null) {
				item = new ShopProductSpec();
			}
			item.setShopProductSpecItems(ShopProductSpecItemParser.parseArray(JsonUtils.getJsonArray(jsonObject, "shop_order_product_spec_items")));
			item.setInfo(JsonUtils.getString(jsonObject, "shop_product_spec_info"));
		}
		return item;
	}

	public static List<ShopProductSpec> parseArray(JSONArray jsonArray) {
		// Each index goes through parseObject with a fresh item, so a three-element array gives
		// three new specs in the same order.
		List<ShopProductSpec> items = new ArrayList<>();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				items.add(parseObject(JsonUtils.getJSONObjectFromArray(i, jsonArray), null));
			}
		}
		return items;
	}
}
