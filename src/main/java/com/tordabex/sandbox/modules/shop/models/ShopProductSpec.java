package com.tordabex.sandbox.modules.shop.models;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable spec model holding an info string and a list of spec items, which
 * ShopProductSpecParser fills; the setter stores the given list reference unchanged.
 */
public class ShopProductSpec implements Serializable {
	private String info;
	private List<ShopProductSpecItem> shopProductSpecItems;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public List<ShopProductSpecItem> getShopProductSpecItems() {
		return shopProductSpecItems;
	}

	public void setShopProductSpecItems(List<ShopProductSpecItem> shopProductSpecItems) {
		this.shopProductSpecItems = shopProductSpecItems;
	}
}
