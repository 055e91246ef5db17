/*
 * Manages the current user's education entries on the profile educations endpoint: bulk and single
 * add, lookup by user id, a patch-style edit, and bulk or single removal. Every URL starts from
 * getUserProfileEducationUriBuilder, bodies are JSON arrays, and each call reaches RequestFactory
 * with one of the tags below. Single-item methods wrap their argument in a list and delegate to
 * the bulk ones.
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

public class EducationRequests extends ServerRequest {

	public static final String TAG_ADD = "submit_education";
	public static final String TAG_RETRIEVE = "verify_education";
	/**
	 * The value "modify" is the same as ExperienceRequests.TAG_MODIFY, so the tag alone does not
	 * tell the two edits apart.
	 */
	public static final String TAG_MODIFY = "modify";
	public static final String TAG_REMOVE = "remove_education";
	
	private static final String START_DATE = "start_date";
	private static final String END_DATE = "end_date";
	private static final String DETAIl = "detail";
	
	private static final String OP = "op";
	private static final String PATH = "path";
	private static final String VALUE = "value";
	
	private static final String ADD ="add";
	
	/**
	 * Edit paths are the body keys prefixed with "/", e.g. "/start_date".
	 */
	private static final String MODIFY_START_DATE = "/"+START_DATE;
	private static final String MODIFY_END_DATE = "/"+END_DATE;
	private static final String MODIFY_DETAIl = "/"+DETAIl;
	

	/**
	 * Appends "educations" to the user profile builder from ServerRequest; every URL in this class
	 * starts here.
	 */
	protected static Uri.Builder getUserProfileEducationUriBuilder() {
		Uri.Builder builder = getClientUserProfileUriBuilder();
		builder.appendPath("educations");
		return builder;
	}

	/**
	 * POSTs one {start_date, end_date, detail} object per education as a single array. A null list
	 * sends nothing, and an empty list sends an empty array. Null fields are left out of their
	 * object because org.json's put drops null values. Entries must be non-null; a JSON error ends
	 * the loop, and the partial array is still sent.
	 */
	public static void addEducations(Context context, final NetworkResponseInterface response, List<ProfileInfoDetailModel> educations) {
		if (educations != null) {
			JSONArray json = new JSONArray();
			try {
				for(ProfileInfoDetailModel education:educations){
					JSONObject experienceObj = new JSONObject();
					experienceObj.put(START_DATE, education.getStart_date());
					experienceObj.put(END_DATE, education.getEnd_date());
					experienceObj.put(DETAIl, education.getDetail());
					json.put(experienceObj);
				}				
				
			} catch (JSONException e) {
				MLog.e("Server_request", e);
			}

			RequestFactory.makeArrayRequest(context, Method.POST, getUserProfileEducationUriBuilder().toString(), json, response, TAG_ADD, null);
		}
	}
	
	/**
	 * A null education sends nothing here, whereas removeEducation still sends its request for a
	 * null model.
	 */
	public static void addEducation(Context context, final NetworkResponseInterface response, ProfileInfoDetailModel education) {
		if (education != null) {
			List<ProfileInfoDetailModel> educations = new ArrayList<ProfileInfoDetailModel>();
			educations.add(education);
			addEducations(context, response, educations);
		}
	}
	
	

	/**
	 * GETs educations?user_id=<user_id>; the id is sent as given, 0 included.
	 */
	public static void retrieveEducation(Context context, final NetworkResponseInterface response, int user_id) {

		Uri.Builder builder = getUserProfileEducationUriBuilder();
		builder.appendQueryParameter("user_id", String.valueOf(user_id));
		RequestFactory.makeArrayRequest(context, Method.GET, builder.toString(), null, response, TAG_RETRIEVE, null);
	}

	/**
	 * Sends nothing when start_date or detail is null or empty. Otherwise it PATCHes
	 * educations/<user_education_id> with add entries for start_date, then detail, then end_date
	 * only when end_date is non-empty. An empty end_date therefore produces no end_date entry at
	 * all. For start "2010", detail "BSc" and no end date, the array holds two entries.
	 */
	public static void modifyEducation(Context context, final NetworkResponseInterface response, int user_education_id, String start_date, String end_date, String detail) {
		if (TextUtils.isEmpty(start_date) || TextUtils.isEmpty(detail)) {
			// One of nesessary fields is empty
		} else {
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
			
			Uri.Builder builder = getUserProfileEducationUriBuilder();
			builder.appendPath(String.valueOf(user_education_id));
			RequestFactory.makeArrayRequest(context, Method.PATCH, builder.toString(), json, response, TAG_MODIFY, null);
		}
	}
	
	/**
	 * Wraps one model in a list; a null model still sends a DELETE with no id[] parameters.
	 */
	public static void removeEducation(Context context, final NetworkResponseInterface response, ProfileInfoDetailModel educationModel) {
		List<ProfileInfoDetailModel> educationModelList = new ArrayList<ProfileInfoDetailModel>();
		educationModelList.add(educationModel);
		removeEducations(context, response, educationModelList);
	}

	/**
	 * DELETEs the educations URL with one id[] parameter per non-null entry, so ids 5 and 8 give
	 * id[]=5 and id[]=8. A null list sends nothing. The list itself is also handed to
	 * RequestFactory.
	 */
	public static void removeEducations(Context context, final NetworkResponseInterface response, List<ProfileInfoDetailModel> educations) {
		if (educations != null) {
			
			Uri.Builder builder = getUserProfileEducationUriBuilder();
			for(ProfileInfoDetailModel education:educations){
				if(education!=null){
					builder.appendQueryParameter("id[]", String.valueOf(education.getId()));	
				}
			}
		
			RequestFactory.makeArrayRequest(context, Method.DELETE, builder.toString(), null, response, TAG_REMOVE, educations, null);
		}
	}

}
