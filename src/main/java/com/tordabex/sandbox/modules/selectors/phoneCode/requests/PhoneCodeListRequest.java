/*
 * Requests the phone-code lists from the path phonecode/lists under the root API and hands the
 * JSON array response to the given callback.
 */
package com.tordabex.sandbox.modules.selectors.phoneCode.requests;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

public class PhoneCodeListRequest extends PhoneCodeBaseRequest {

	/**
	 * Passed to RequestFactory as the tag of every phone-code list request.
	 */
	private static final String TAG_PHONE_CODE_LISTS = "TAG_PHONE_CODE_LISTS";

	public static void makeRequest(
			@NonNull Context applicationContext,
			final NetworkResponseInterface responseInterface
	) {

		Uri.Builder builder = getPhoneCodeUriBuilder();
		builder.appendPath("lists");

		// method 0 is GET
		RequestFactory.makeArrayRequest(
				applicationContext,
				0,
				builder.toString(),
				null,
				responseInterface,
				TAG_PHONE_CODE_LISTS,
				null
		);
	}
}
