/*
 * Serializable product model holding an info string and a list of specs, which ShopProductParser
 * fills; the setter stores the given list reference as it is.
 */
package com.tordabex.sandbox.modules.shop.models;

import java.io.Serializable;
import java.util.List;

public class ShopProduct implements Serializable{
	private String info;
	private List<ShopProductSpec> shopProductSpecs;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public List<ShopProductSpec> getShopProductSpecs() {
		return shopProductSpecs;
	}

	public void setShopProductSpecs(List<ShopProductSpec> shopProductSpecs) {
		this.shopProductSpecs = shopProductSpecs;
	}
}
