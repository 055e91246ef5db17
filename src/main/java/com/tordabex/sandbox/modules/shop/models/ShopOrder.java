package com.tordabex.sandbox.modules.shop.models;

import java.io.Serializable;
import java.util.List;

/**
 * A shop order: the products bought in it.
 */
public class ShopOrder implements Serializable {
	/**
	 * ShopProduct must be Serializable as well, or serializing an order fails.
	 */
	private List<ShopProduct> shopProducts;

	public void setShopProducts(List<ShopProduct> shopProducts) {
		this.shopProducts = shopProducts;
	}
}
