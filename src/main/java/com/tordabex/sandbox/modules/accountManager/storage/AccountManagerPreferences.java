/*
 * Keeps one preferences object per jid and stores a customer reply as a JSON string under
 * PARAM_CUSTOMER. getInstance builds an instance the first time a jid is seen and returns the
 * cached one afterwards. saveCustomerResponse writes the string, and getCustomerResponse parses it
 * back into a new JSONObject.
 */
package com.tordabex.sandbox.modules.accountManager.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltevan.akario.XMPPServiceController;
import com.tordabex.sandbox.CommonPreferences;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONObject;

@NBSInstrumented
public class AccountManagerPreferences extends CommonPreferences {

	/**
	 * Entries are never removed, so a later call with another Context still gets the instance
	 * built with the first one.
	 */
	private static final HashMap<String, AccountManagerPreferences> instances = new HashMap<String, AccountManagerPreferences>();

	private static final String PARAM_CUSTOMER = "PARAM_CUSTOMER";

	public static AccountManagerPreferences getInstance(Context context, String jid) {
		AccountManagerPreferences result = instances.get(jid);
		if (result == null) {
			result = new AccountManagerPreferences(context, jid);
			instances.put(jid, result);
		}
		return result;
	}

	private AccountManagerPreferences(Context context, String jid) {
		super(context, jid);
	}

	//================= get/set functions =================

	public void saveCustomerResponse(JSONObject customerResponse) {
		SharedPreferences.Editor editor = sharedPreferences.edit();

		String value = customerResponse != null ? (customerResponse instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(customerResponse) : customerResponse.toString()) : null;
		// Putting null is treated by SharedPreferences as removing the key, so a later read finds
		// nothing.
		editor.putString(PARAM_CUSTOMER, value);
		editor.apply();
	}

	public JSONObject getCustomerResponse() {
		JSONObject result = null;
		try {
			String customerResponse = sharedPreferences.getString(PARAM_CUSTOMER, null);
			result = NBSJSONObjectInstrumentation.init(customerResponse);
		} catch (Exception e) {
			XMPPServiceController.printStackTrace(e);
		}
		return result;
	}
}
