/*
 * Builds the phone-code API path by appending a phonecode segment to the root API URI; ID, NAME
 * and CODE match the keys PhoneCodeParser reads.
 */
package com.tordabex.sandbox.modules.selectors.phoneCode.requests;

import android.net.Uri;

import com.tordabex.sandbox.network.serverRequests.ServerRequest;

public class PhoneCodeBaseRequest extends ServerRequest {

	protected static final String ID = "id";
	protected static final String NAME = "name";
	protected static final String CODE = "code";

	public static Uri.Builder getPhoneCodeUriBuilder() {

		Uri.Builder builder = getRootAPIUriBuilder();
		builder.appendPath("phonecode");

		return builder;
	}
}
