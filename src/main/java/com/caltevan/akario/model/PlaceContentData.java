package com.caltevan.akario.model;

import java.io.Serializable;

/**
 * A place near the user, as listed by the location picker: name, address and distance in meters.
 */
public class PlaceContentData implements Serializable {

	private static final long serialVersionUID = -6950127742480235120L;

	private String title;
	private String address;
	/**
	 * Whole meters. All three fields are fixed at construction.
	 */
	private int distance;

	public PlaceContentData(String title, String address, int distance) {
		this.title = title;
		this.address = address;
		this.distance = distance;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public int getDistance() {
		return distance;
	}
}
