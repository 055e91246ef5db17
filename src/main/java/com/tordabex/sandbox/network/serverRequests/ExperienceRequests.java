/*
 * Manages the current user's work experience entries on the profile experiences endpoint: bulk and
 * single add, lookup by user id, a patch-style edit, and bulk or single removal. All URLs come
 * from getUserProfileExpirienceUriBuilder, request bodies are JSON arrays, and every call goes
 * through RequestFactory with one of this class's tags. The single-item add and remove methods
 * build a one-element list and call their bulk counterparts.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.caltevan.models.ProfileInfoDetailModel;
import com.caltevan.utils.MLog;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceRequests extends ServerRequest {

	public static final String TAG_ADD = "submit_experience";
	public static final String TAG_RETRIEVE = "verify_experience";
	/**
	 * Shares the value "modify" with EducationRequests.TAG_MODIFY, so the tag alone does not
	 * separate the two edits.
	 */
	public static final String TAG_MODIFY = "modify";
	public static final String TAG_REMOVE = "remove_experience";
	
	private static final String START_DATE = "start_date";
	private static final String END_DATE = "end_date";
	private static final String DETAIl = "detail";
	
	private static final String OP = "op";
	private static final String PATH = "path";
	private static final String VALUE = "value";
	
	private static final String ADD ="add";
	
	/**
	 * Edit paths are the body keys with a leading "/", e.g. "/end_date".
	 */
	private static final String MODIFY_START_DATE = "/"+START_DATE;
	private static final String MODIFY_END_DATE = "/"+END_DATE;
	private static final String MODIFY_DETAIl = "/"+DETAIl;
	

	/**
	 * Adds the "experiences" segment to the user profile builder inherited from ServerRequest;
	 * every URL in this class starts here.
	 */
	protected static Uri.Builder getUserProfileExpirienceUriBuilder() {
		Uri.Builder builder = getClientUserProfileUriBuilder();
		builder.appendPath("experiences");
		return builder;
	}

	/**
	 * POSTs one {start_date, end_date, detail} object per experience in a single array. A null
	 * list sends nothing, and an empty list sends "[]". Null field values are dropped from their
	 * object by org.json's put. Entries must be non-null; a JSON error ends the loop, and whatever
	 * was built is still sent.
	 */
	public static void addExperiences(Context context, final NetworkResponseInterface response, List<ProfileInfoDetailModel> experiences) {
		if (experiences != null) {
			JSONArray json = new JSONArray();
			try {
				for(ProfileInfoDetailModel experience:experiences){
					JSONObject experienceObj = new JSONObject();
					experienceObj.put(START_DATE, experience.getStart_date());
					experienceObj.put(END_DATE, experience.getEnd_date());
					experienceObj.put(DETAIl, experience.getDetail());
					json.put(experienceObj);
				}				
				
			} catch (JSONException e) {
				MLog.e("Server_request", e);
			}

			RequestFactory.makeArrayRequest(context, Method.POST, getUserProfileExpirienceUriBuilder().toString(), json, response, TAG_ADD, null);
		}
	}
	
	/**
	 * Null input sends nothing here, while removeExperience still sends its request for a null
	 * model.
	 */
	public static void addExperience(Context context, final NetworkResponseInterface response, ProfileInfoDetailModel experience) {
		if (experience != null) {
			List<ProfileInfoDetailModel> experiences = new ArrayList<ProfileInfoDetailModel>();
			experiences.add(experience);
			addExperiences(context, response, experiences);
		}
	}
	
	

	/**
	 * GETs experiences?user_id=<user_id>, passing the id unchanged.
	 */
	public static void retrieveExperience(Context context, final NetworkResponseInterface response, int user_id) {

		Uri.Builder builder = getUserProfileExpirienceUriBuilder();
		builder.appendQueryParameter("user_id", String.valueOf(user_id));
		RequestFactory.makeArrayRequest(context, Method.GET, builder.toString(), null, response, TAG_RETRIEVE, null);
	}

	/**
	 * Requires non-empty start_date and detail; if either is missing, nothing is sent. Otherwise
	 * it PATCHes experiences/<user_experience_id> with add entries in the order start_date,
	 * detail, then end_date only when end_date is non-empty. With an empty end_date the array has
	 * two entries and none for end_date. The URL is built before the body, which has no effect on
	 * the result.
	 */
	public static void modifyExperience(Context context, final NetworkResponseInterface response, int user_experience_id, String start_date, String end_date, String detail) {
		if (TextUtils.isEmpty(start_date) || TextUtils.isEmpty(detail)) {
			// One of nesessary fields is empty
		} else {
			Uri.Builder builder = getUserProfileExpirienceUriBuilder();
			builder.appendPath(String.valueOf(user_experience_id));
			JSONArray json = new JSONArray();
			try {
				JSONObject start_date_obj = new JSONObject();
				
				start_date_obj.put(OP, ADD);
				start_date_obj.put(PATH, MODIFY_START_DATE);
				start_date_obj.put(VALUE, start_date);
				
				json.put(start_date_obj);
				
				JSONObject detail_obj = new JSONObject();
				
				detail_obj.put(OP, ADD);
				detail_obj.put(PATH, MODIFY_DETAIl);
				detail_obj.put(VALUE, detail);
				
				json.put(detail_obj);
				
				if (!TextUtils.isEmpty(end_date)) {
					JSONObject end_date_obj = new JSONObject();
					
					end_date_obj.put(OP, ADD);
					end_date_obj.put(PATH, MODIFY_END_DATE);
					end_date_obj.put(VALUE, end_date);
					
					json.put(end_date_obj);
				}
			} catch (JSONException e) {
				MLog.e("Server_request", e);
			}
			RequestFactory.makeArrayRequest(context, Method.PATCH, builder.toString(), json, response, TAG_MODIFY, null);
		}
	}
	
	/**
	 * Wraps one model in a list; a null model still leads to a DELETE carrying no id[] parameters.
	 */
	public static void removeExperience(Context context, final NetworkResponseInterface response, ProfileInfoDetailModel experienceModel) {
		List<ProfileInfoDetailModel> experienceModeList = new ArrayList<ProfileInfoDetailModel>();
		experienceModeList.add(experienceModel);
		removeExperiences(context, response, experienceModeList);
	}

	/**
	 * DELETEs the experiences URL with one id[] parameter per non-null entry, so ids 2 and 6 give
	 * id[]=2 and id[]=6. A null list sends nothing. The list is also handed to RequestFactory.
	 */
	public static void removeExperiences(Context context, final NetworkResponseInterface response, List<ProfileInfoDetailModel> experiences) {
		if (experiences != null) {
			
			Uri.Builder builder = getUserProfileExpirienceUriBuilder();
			for(ProfileInfoDetailModel experience:experiences){
				if(experience!=null){
					builder.appendQueryParameter("id[]", String.valueOf(experience.getId()));	
				}
			}
		
			RequestFactory.makeArrayRequest(context, Method.DELETE, builder.toString(), null, response, TAG_REMOVE, experiences, null);
		}
	}

}
