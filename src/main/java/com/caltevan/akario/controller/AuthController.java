/*
 * Builds an HTTP Basic Authorization header value by Base64-encoding the stored token and client
 * id joined with a colon.
 */
package com.caltevan.akario.controller;

import android.content.Context;
import android.text.TextUtils;

import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.StringUtil;

import tigase.jaxmpp.core.client.Base64;

public class AuthController {
	
	/**
	 * Gets the BASIC auth.
	 *
	 * @param context the contex
	 * @return the basic auth
	 */
	public static String getBasicAuth(Context context){
		 String key = "";
		 BstXMPPPreferences preferences = BstXMPPPreferences.getInstance(context);
		 String token = preferences.getToken();
		 Integer client_id = preferences.getClient_id();
		 if(StringUtil.notNull(token)){
			 // Without a token the colon is left out, so only the client id is encoded; a token
			 // "abc" with id 7 gives "abc:7".
			 key = token +":";
		 }
		 if(StringUtil.notNull(client_id)){
			 key = key + client_id;
		 }
		 key = Base64.encode(key.getBytes());
		 return TextUtils.isEmpty(key) ? null : "Basic " + key;
	}

}
