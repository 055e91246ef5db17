/*
 * Turns advertising attachment JSON into AdvertisingAttachment models, either a single object or a
 * whole array. parseArray walks the array by index and delegates each element to parseObject,
 * which fills a supplied model or a new one field by field.
 */
package com.tordabex.sandbox.modules.advertising.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.advertising.models.AdvertisingAttachment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertisingAttachmentParser extends BaseParser {

	/**
	 * An element that getJSONObjectFromArray returns as null yields a null entry, so the list
	 * always has the array's length; a null array gives an empty list.
	 */
	public static ArrayList<AdvertisingAttachment> parseArray(JSONArray response) {
		ArrayList<AdvertisingAttachment> result = new ArrayList<>();

		if (response != null) {
			for (int i = 0; i < response.length(); i++) {
				JSONObject object = JsonUtils.getJSONObjectFromArray(i, response);
				AdvertisingAttachment model = parseObject(object, null);
				result.add(model);
			}
		}

		return result;
	}

	/**
	 * With a null response, the given model, possibly null, comes back untouched.
	 */
	public static AdvertisingAttachment parseObject(JSONObject response, AdvertisingAttachment model) {
		if (response != null) {
			if (model == null) {
				model = new AdvertisingAttachment();
			}

			model.setId(JsonUtils.getInt(response, "id"));
			// Both keys write the same setter, so "advertising_id" is read only when "id" is
			// absent.
			if (!response.has("id")) {
				model.setId(JsonUtils.getInt(response, "advertising_id"));
			}
			model.setContent(JsonUtils.getString(response, "content"));
			model.setAttachment_type(JsonUtils.getString(response, "attachment_type"));
			model.setFilename(JsonUtils.getString(response, "filename"));
			model.setPreview(JsonUtils.getString(response, "preview"));
			model.setSize(JsonUtils.getInt(response, "size"));
			model.setHeight(JsonUtils.getInt(response, "height"));
			model.setWidth(JsonUtils.getInt(response, "width"));
		}

		return model;
	}
}
