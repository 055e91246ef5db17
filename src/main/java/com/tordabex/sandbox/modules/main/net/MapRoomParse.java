/*
 * Parses room search responses into MapRoomModel lists. Each item wraps a room object that
 * RoomParser reads, plus a price, a unit price and leasing sets taken from the wrapper and copied
 * onto that room, and the wrapper's id becomes the MapRoomModel id. One overload reads the items
 * array from a response object, and the other takes the array itself.
 */
package com.tordabex.sandbox.modules.main.net;

import com.caltevan.models.LeasingSets;
import com.caltevan.models.RoomModel;
import com.caltevan.network.parsers.BaseParser;
import com.caltevan.network.parsers.RoomParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.main.model.MapRoomModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapRoomParse extends BaseParser
{
	public static int parseRoomCount(JSONObject jsonObject)
	{
		return JsonUtils.getInt(jsonObject, "total_num");
	}

	public static List<MapRoomModel> parseRoomArray(JSONObject jsonObject)
	{
		List<MapRoomModel> mapRoomModelList = new ArrayList<>();
		// The object form expects an items array; the array form below checks for null and returns
		// an empty list instead.
		JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "items");
		for (int i = 0; i < jsonArray.length(); i++)
		{
			MapRoomModel mapRoomModel = new MapRoomModel();
			JSONObject object = JsonUtils.getJSONObjectFromArray(i, jsonArray);
			String unitPrice = JsonUtils.getString(object, "unit_price");
			double basePrice = JsonUtils.getDouble(object, "base_price");
			JSONObject roomJson = JsonUtils.getJsonObject(object, "room");
			int id = JsonUtils.getInt(object, "id");
			JSONArray leasingSetsJsonArray = JsonUtils.getJsonArray(object, "leasing_sets");
			List<LeasingSets> leasingSetsList = parseRoomLeaseingSetArray(leasingSetsJsonArray);
			RoomModel roomModel = RoomParser.parseRoom(roomJson);
			// The id comes from the wrapper, not from the room object.
			mapRoomModel.setId(id);
			// Wrapper values replace any price, unit price and leasing sets that RoomParser set,
			// so a wrapper base_price of 300 leaves the room priced at 300.0.
			roomModel.setPrice(basePrice);
			roomModel.setUnitPrice(unitPrice);
			roomModel.setLeasing_sets(leasingSetsList);
			mapRoomModel.setRoomModel(roomModel);
			mapRoomModelList.add(mapRoomModel);
		}
		return mapRoomModelList;
	}

	public static List<MapRoomModel> parseRoomArray(JSONArray jsonArray)
	{
		List<MapRoomModel> mapRoomModelList = new ArrayList<>();
		if (jsonArray != null)
		{
			for (int i = 0; i < jsonArray.length(); i++)
			{
				MapRoomModel mapRoomModel = new MapRoomModel();
				JSONObject object = JsonUtils.getJSONObjectFromArray(i, jsonArray);
				String unitPrice = JsonUtils.getString(object, "unit_price");
				double basePrice = JsonUtils.getDouble(object, "base_price");
				JSONArray leasingSetsJsonArray = JsonUtils.getJsonArray(object, "leasing_sets");
				List<LeasingSets> leasingSetsList = parseRoomLeaseingSetArray(leasingSetsJsonArray);

				JSONObject roomJson = JsonUtils.getJsonObject(object, "room");
				int id = JsonUtils.getInt(object, "id");
				RoomModel roomModel = RoomParser.parseRoom(roomJson);
				mapRoomModel.setId(id);

				roomModel.setPrice(basePrice);
				roomModel.setUnitPrice(unitPrice);
				roomModel.setLeasing_sets(leasingSetsList);

				mapRoomModel.setRoomModel(roomModel);
				mapRoomModelList.add(mapRoomModel);
			}
		}
		return mapRoomModelList;
	}

	/**
	 * Each leasing set keeps its amount as an int but its two prices as the strings read; a null
	 * array yields an empty list.
	 */
	public static List<LeasingSets> parseRoomLeaseingSetArray(JSONArray jsonArray)
	{
		List<LeasingSets> leasingSetses = new ArrayList<>();
		if (jsonArray != null)
		{
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
				LeasingSets leasingSets = new LeasingSets();
				leasingSets.setId(JsonUtils.getInt(jsonObject, "id"));
				leasingSets.setAmount(JsonUtils.getInt(jsonObject, "amount"));
				leasingSets.setUnit_price(JsonUtils.getString(jsonObject, "unit_price"));
				leasingSets.setBase_price(JsonUtils.getString(jsonObject, "base_price"));
				leasingSetses.add(leasingSets);
			}
		}
		return leasingSetses;
	}
}
