/*
 * Parses JSON text into a JSONObject and reads string fields from it; on a JSONException it logs
 * the error and returns null instead of throwing.
 */
package com.caltevan.akario.http;

import com.caltevan.akario.XMPPServiceController;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CommonParse {

	public static JSONObject parserResult(String jsonResult) {
		JSONObject json = null;

		try {
			JSONTokener jsonParser = new JSONTokener(jsonResult);
			// A top-level JSON array or plain value makes this cast throw ClassCastException,
			// which the catch below does not handle.
			json = (JSONObject) jsonParser.nextValue();
		} catch (JSONException e) {
			XMPPServiceController.showLog("JSONException:" + e.getMessage());
		}

		return json;
	}

	public static String getStringByJSON(JSONObject json, String key) {
		String value = null;
		try {
			// A missing key throws JSONException, so the caller gets null.
			value = json.getString(key);
		} catch (JSONException e) {
			XMPPServiceController.printStackTrace(e);
		}
		return value;
	}

}
