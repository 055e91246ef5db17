package com.tordabex.sandbox.modules.shop.models;

import java.io.Serializable;

/**
 * One chosen option of a shop product's spec: how many, and the option as a JSON string
 * (its "item" holds the option's name).
 */
public class ShopProductSpecItem implements Serializable {
	private int amount;
	/**
	 * A JSON string, not an object, so it must be parsed before use.
	 */
	private String info;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
