/*
 * Turns a JSON array of phone-code objects into PhoneCode models, reading the id, name and code
 * keys of each object.
 */
package com.tordabex.sandbox.modules.selectors.phoneCode.parsers;

import com.caltevan.network.parsers.BaseParser;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.modules.selectors.phoneCode.models.PhoneCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneCodeParser extends BaseParser {

	public static List<PhoneCode> parseArray(JSONArray jsonArray) {

		List<PhoneCode> countryCodeItemList = new ArrayList<>();

		// A null array yields an empty list rather than null.
		if (jsonArray != null) {

			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
				PhoneCode item;

				// Every index adds one entry, so the list length always equals jsonArray.length();
				// an element that comes back null still adds an empty PhoneCode.
				item = PhoneCodeParser.parseObject(jsonObject);
				countryCodeItemList.add(item);
			}
		}

		return countryCodeItemList;
	}

	public static PhoneCode parseObject(JSONObject jsonObject) {

		PhoneCode model = new PhoneCode();

		if (jsonObject != null) {

			model.setId(JsonUtils.getInt(jsonObject, "id"));
			model.setName(JsonUtils.getString(jsonObject, "name"));
			model.setCode(JsonUtils.getString(jsonObject, "code"));
		}

		return model;
	}
}
