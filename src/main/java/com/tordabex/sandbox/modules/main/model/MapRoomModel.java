package com.tordabex.sandbox.modules.main.model;

import com.caltevan.models.RoomModel;

import java.io.Serializable;

/**
 * A product found on the map: the product id and its room (prices and leasing sets filled in by
 * MapRoomParse).
 */
public class MapRoomModel implements Serializable {
	/**
	 * Java serialization writes this field as well, so a non-null RoomModel must be Serializable
	 * or writing a MapRoomModel throws NotSerializableException.
	 */
	private int id;
	private RoomModel roomModel;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public RoomModel getRoomModel() {
		return roomModel;
	}

	public void setRoomModel(RoomModel roomModel) {
		this.roomModel = roomModel;
	}
}
