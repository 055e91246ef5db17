/*
 * Builds REST endpoint URLs by adding fixed paths to the base address returned by
 * InstanceModel.getRESTApiUrl. Every method joins strings directly except getProfileURL, which
 * uses Uri.Builder and so also adds a query parameter.
 */
package com.caltevan.akario.http;

import android.net.Uri;

import com.caltevan.akario.model.InstanceModel;

public class Url {
	public static String getBaseURL() {
		return InstanceModel.getRESTApiUrl();
	}
	public static String getGroupChatUrl() {
		String url = getBaseURL();
		return url + "/client/chatgroups";
	}
	
	public static String getGroupChatIdUrl(Integer groupId) {
		String url = getGroupChatUrl();
		// Appends the id and a trailing segment, giving base/client/chatgroups/42/all for id 42; a
		// null id becomes the literal segment null.
		url += "/" + groupId + "/all";
		return url;
	}
	public static String getProfileURL(int companyId) {
		String urlString = getBaseURL();
		
		// Uri.Builder encodes each path segment and the query value, so id 7 gives
		// base/client/user/profile/basic?user_id=7.
		Uri.Builder uriBuilder = Uri.parse(urlString).buildUpon();
		uriBuilder.appendPath("client");
		uriBuilder.appendPath("user");
		uriBuilder.appendPath("profile");
		uriBuilder.appendPath("basic");
		uriBuilder.appendQueryParameter("user_id", String.valueOf(companyId));
		return uriBuilder.toString();
	}
	
	public static String getInvitationsURL() {
		String url = getBaseURL();

		return url + "/invitations";
	}

	public static String getBuddiesURL() {
		String url = getBaseURL();

		return url + "/client/buddies";
	}

	public static String getBuddiesRequestsURL() {
		String url = getBuddiesURL();

		return url + "/requests";
	}
}
