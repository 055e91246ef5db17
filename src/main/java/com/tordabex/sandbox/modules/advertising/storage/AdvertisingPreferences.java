/*
 * Holds a single app-wide preferences object that stores one advertising reply as a JSON string
 * under advertising_model and parses it back on read.
 */
package com.tordabex.sandbox.modules.advertising.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordabex.sandbox.CommonPreferences;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class AdvertisingPreferences extends CommonPreferences {

	/**
	 * Built on the first getInstance call; later calls ignore their Context and return this same
	 * object.
	 */
	private static AdvertisingPreferences instance = null;

	private static final String ADVERTISING_MODEL = "advertising_model";

	public static AdvertisingPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new AdvertisingPreferences(context);
		}
		return instance;
	}

	private AdvertisingPreferences(Context context) {
		super(context);
	}

	//================= get/set functions =================

	public void saveAdvertisingModel(JSONObject response) {
		SharedPreferences.Editor editor = sharedPreferences.edit();

		String value = response != null ? (response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(response) : response.toString()) : null;
		// A null response stores null, which SharedPreferences treats as removing the key.
		editor.putString(ADVERTISING_MODEL, value);
		editor.apply();
	}

	public JSONObject getAdvertisingModel() {
		String value = sharedPreferences.getString(ADVERTISING_MODEL, "");
		JSONObject result = null;
		try {
			result = NBSJSONObjectInstrumentation.init(value);
		} catch (Exception ignored) {
		}
		return result;
	}
}
