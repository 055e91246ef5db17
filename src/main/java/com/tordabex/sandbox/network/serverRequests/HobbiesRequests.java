/*
 * Sends hobby requests: the full hobby list comes from the user hobbies path, while a profile's
 * hobbies are added, read and removed under the client user profile hobbies path. Hobbies travel
 * as ids only, either as a JSON array of {"id": n} objects in the POST body or as repeated id[]
 * query parameters on DELETE.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request.Method;
import com.caltevan.models.BasicInfoModel;
import com.caltevan.utils.MLog;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HobbiesRequests extends ServerRequest {

	public static final String TAG_ADD = "submit_hobby";
	public static final String TAG_REMOVE = "remove_hobby";
	public static final String TAG_RETRIEVE = "retrieve_hobbies";

	protected static Uri.Builder getClientUserProfileHobbiesUriBuilder() {
		Uri.Builder builder = getClientUserProfileUriBuilder();
		builder.appendPath("hobbies");
		return builder;
	}

	protected static Uri.Builder getUserHobbiesUriBuilder() {
		Uri.Builder builder = getUserUriBuilder();
		builder.appendPath("hobbies");
		return builder;
	}

	/** Get all hobbies **/
	public static void getAllHobbies(Context context, NetworkResponseInterface networkResponse, String tag) {
		// The response tag comes from the caller rather than from a TAG_ constant.
		RequestFactory.makeArrayRequest(context, Method.GET, getUserHobbiesUriBuilder().toString(), null, networkResponse, tag, null);
	}

	public static void addHobbies(Context context, NetworkResponseInterface networkResponse, List<BasicInfoModel> hobbyList) {
		RequestFactory.makeArrayRequest(context, Method.POST, getClientUserProfileHobbiesUriBuilder().toString(), parseHobbiesToJsonArray(hobbyList),
				networkResponse, TAG_ADD, null);
	}

	/**
	 * Turns each hobby into {"id": <id>}. A null list gives an empty array, and a JSONException
	 * ends the loop, returning only the items added before it. List entries must be non-null.
	 */
	public static JSONArray parseHobbiesToJsonArray(List<BasicInfoModel> hobbyList) {
		JSONArray resultArray = new JSONArray();
		if(hobbyList != null) {
			try {
				for(BasicInfoModel hobbyItem : hobbyList){
					JSONObject obj = new JSONObject();
					obj.put("id", hobbyItem.getId());
					resultArray.put(obj);
				}
			} catch (JSONException e) {
				MLog.e("Server_request", e);
			}
		}
		return resultArray;
	}

	/**
	 * Reads a given user's hobbies by adding user_id as a query to the profile hobbies path.
	 */
	public static void retrieveHobbies(Context context, NetworkResponseInterface networkResponse, int userId) {
		Uri.Builder builder = getClientUserProfileHobbiesUriBuilder();

		builder.appendQueryParameter("user_id",String.valueOf(userId));

		RequestFactory.makeArrayRequest(context,Method.GET, builder.toString(), null, networkResponse, TAG_RETRIEVE, null);
	}

	/**
	 * Wraps one hobby in a list so single and bulk removal build the same request.
	 */
	public static void removeHobby(Context context, NetworkResponseInterface networkResponse, BasicInfoModel hobby) {
		List<BasicInfoModel> collection = new ArrayList<BasicInfoModel>();
		collection.add(hobby);
		removeHobbies(context, networkResponse, collection);
	}
	/**
	 * Sends one DELETE with an encoded id[] parameter per non-null hobby, so ids 3 and 7 give
	 * id[]=3&id[]=7. A null list sends nothing, while an empty list still sends a DELETE with no
	 * ids. The list itself is passed to makeArrayRequest after the tag.
	 */
	public static void removeHobbies(Context context, NetworkResponseInterface networkResponse, List<BasicInfoModel> hobbies) {
		Uri.Builder builder = getClientUserProfileHobbiesUriBuilder();
		if(hobbies != null) {
			for(BasicInfoModel hobby : hobbies) {
				if(hobby != null)
					builder.appendQueryParameter("id[]", String.valueOf(hobby.getId()));
			}
			RequestFactory.makeArrayRequest(context, Method.DELETE, builder.toString(), null, networkResponse, TAG_REMOVE, hobbies, null);
		}

	}
}
