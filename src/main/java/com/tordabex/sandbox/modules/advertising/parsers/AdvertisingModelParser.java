/*
 * Turns advertising JSON into AdvertisingModel objects, from a single object or an array, filling
 * each field and handing the attachments array to AdvertisingAttachmentParser.parseArray.
 */
package com.tordabex.sandbox.modules.advertising.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.advertising.models.AdvertisingModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertisingModelParser extends BaseParser {

	/**
	 * Adds one entry per array index, with null wherever getJSONObjectFromArray returns null; a
	 * null array gives an empty list.
	 */
	public static ArrayList<AdvertisingModel> parseArray(JSONArray response) {
		ArrayList<AdvertisingModel> result = new ArrayList<>();

		if (response != null) {
			for (int i = 0; i < response.length(); i++) {
				JSONObject object = JsonUtils.getJSONObjectFromArray(i, response);
				AdvertisingModel model = parseObject(object, null);
				result.add(model);
			}
		}

		return result;
	}

	public static AdvertisingModel parseObject(JSONObject response, AdvertisingModel model) {
		if (response != null) {
			if (model == null) {
				model = new AdvertisingModel();
			}

			model.setId(JsonUtils.getInt(response, "id"));
			model.setContent(JsonUtils.getString(response, "content"));
			model.setSource(JsonUtils.getString(response, "source"));
			model.setSource_id(JsonUtils.getInt(response, "source_id"));
			model.setUrl(JsonUtils.getString(response, "url"));
			// If the attachments key yields no array, parseArray returns an empty list, so
			// attachments is never set to null here.
			model.setAttachments(AdvertisingAttachmentParser.parseArray(JsonUtils.getJsonArray(response, "attachments")));
		}

		return model;
	}
}
