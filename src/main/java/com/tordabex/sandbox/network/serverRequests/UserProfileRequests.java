/*
 * Reads, creates and updates the user's profile on the REST API under
 * BASE_URL/client/user/profile. Reads are GETs keyed by a user_id query parameter. Creation POSTs
 * one JSON object built from a UserProfileModel, with hobbies, experiences, educations and
 * portfolios turned into nested arrays. Updates send a PATCH to the basic sub-path with an array
 * of add operations. modifyProfile runs each field through addToJsonArray, which decides whether
 * to send it, and parseModificationObject builds each op, path and value entry.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.caltevan.models.BasicInfoModel;
import com.caltevan.models.PortfolioModel;
import com.caltevan.models.ProfileInfoDetailModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.MLog;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileRequests extends ServerRequest {

    public static final String TAG_RETRIEVE_BASIC_PROFILE = "verify_basic_profile";
    public static final String TAG_RETRIEVE_FULL_PROFILE = "retrieve_full_profile";
    public static final String TAG_CREATE_PROFILE = "create_profile";
    public static final String TAG_MODIFY_PROFILE = "modify_profile";

    private static final String JOB_TITLE = "job_title";
    private static final String DATE_OF_BIRTH = "date_of_birth";
    private static final String GENDER = "gender";
    private static final String ABOUT_ME = "about_me";
    private static final String SINA = "sina_weibo";
    private static final String TENCENT = "tencent_weibo";
    private static final String FACEBOOK = "facebook";
    /**
     * createProfile sends this key as linkedIn, while modifyProfile lowercases it, so the patch
     * path is /linkedin.
     */
    private static final String LINKEDIN = "linkedIn";
    private static final String SKILL = "skill";
    private static final String START_DATE = "start_date";
    private static final String END_DATE = "end_date";
    private static final String DETAIL = "detail";
    /**
     * These private keys hide the inherited fields of the same names and hold the same text, so
     * the sent keys are the same whichever field is resolved.
     */
    private static final String ATTACHMENT_TYPE = "attachment_type";
    private static final String FILE_NAME = "file_name";
    private static final String SIZE = "size";
    private static final String PREVIEW = "preview";
    private static final String CONTENT = "content";
    private static final String HOBBY_IDS = "hobby_ids";
    private static final String EXPERIENCE = "experiences";
    private static final String EDUCATION = "educations";
    private static final String PORTFOLIO = "portfolios";
    private static final String OP = "op";
    private static final String PATH = "path";
    private static final String VALUE = "value";
    private static final String ADD = "add";

    private static Uri.Builder getBasicProfileUriBuilder() {
        final Uri.Builder builder = getClientUserProfileUriBuilder();
        builder.appendPath("basic");
        return builder;
    }

    /**
     * retrieve user basic profile
     */
    public static void retrieveBasicProfile(Context context, NetworkResponseInterface callback, int user_id) {
        final Uri.Builder builder = getBasicProfileUriBuilder();
        // The id goes into the query as decimal text, e.g.
        // BASE_URL/client/user/profile/basic?user_id=15.
        builder.appendQueryParameter(USER_ID, String.valueOf(user_id));

        final String url = builder.toString();
        RequestFactory.makeObjectRequest(context, Request.Method.GET, url, null, callback, TAG_RETRIEVE_BASIC_PROFILE, null);
    }

    /**
     * modify basic profile
     */
    public static void modifyProfile(Context context, NetworkResponseInterface callback, final String name, final String date_of_birth, final String email,
                                     final String phone, final String aboutMe, final String job_title, final String gender, final String tencent,
                                     final String sina, final String facebook, final String linkedIn, final String skills, final String building_id,
                                     final String company_id) {
        // Entries are added in this fixed order, each path being a slash before the key. With name
        // Li, skills empty and every other field empty, the body is [{op:add, path:/name,
        // value:Li}, {op:add, path:/skill, value:""}]. A null skills value would leave the skill
        // entry out.
        final JSONArray params = new JSONArray();
        addToJsonArray(params, name, "/" + NAME);
        addToJsonArray(params, date_of_birth, "/" + DATE_OF_BIRTH);
        addToJsonArray(params, email, "/" + EMAIL);
        addToJsonArray(params, phone, "/" + PHONE);
        addToJsonArray(params, gender, "/" + GENDER);
        addToJsonArray(params, job_title, "/" + JOB_TITLE);
        addToJsonArray(params, aboutMe, "/" + ABOUT_ME);
        addToJsonArray(params, tencent, "/" + TENCENT);
        addToJsonArray(params, sina, "/" + SINA);
        addToJsonArray(params, facebook, "/" + FACEBOOK);
        addToJsonArray(params, linkedIn, "/" + LINKEDIN.toLowerCase());
        addToJsonArray(params, skills, "/" + SKILL);
        // building_id and company_id have no key constants, so their paths are written as
        // literals.
        addToJsonArray(params, building_id, "/building_id");
        addToJsonArray(params, company_id, "/company_id");

        final Uri.Builder builder = getBasicProfileUriBuilder();
        final String url = builder.toString();
        // The array is sent with PATCH to the basic profile URL, and it is sent even when it holds
        // no entries.
        RequestFactory.makeArrayRequest(context, Request.Method.PATCH, url, params, callback, TAG_MODIFY_PROFILE, null);
    }

    public static void addToJsonArray(JSONArray array, String source, String type) {
        // A null array or an empty path adds nothing.
        if (array == null || TextUtils.isEmpty(type)) {
            return;
        }
        // skill may be sent empty to clear it, other fields only when filled
        if (("/" + SKILL).equals(type)) {
            // For the skill path an empty string is still sent, so a cleared value reaches the
            // server. Only null skips it.
            if (source != null) {
                array.put(parseModificationObject(type, source));
            }
            return;
        }

        // Other fields are sent only when they are non-null and non-empty, so an empty input adds
        // no entry for that field.
        if (!TextUtils.isEmpty(source)) {
            array.put(parseModificationObject(type, source));
        }
    }

    public static JSONObject parseModificationObject(String path, String content) {
        // Each entry has the form {op: add, path, value}. A JSONException is only logged, and the
        // partly filled object is still returned and added.
        final JSONObject object = new JSONObject();
        try {
            object.put(OP, ADD);
            object.put(PATH, path);
            object.put(VALUE, content);
        } catch (JSONException e) {
            MLog.e(LOG_TAG, e);
        }
        return object;
    }

    /**
     * retrieve user full profile
     */
    public static void retrieveFullProfile(Context context, NetworkResponseInterface callback, Integer user_id) {
        final Uri.Builder builder = getClientUserProfileUriBuilder();
        // user_id is an Integer, and String.valueOf turns null into the text "null", so the query
        // then reads user_id=null.
        builder.appendQueryParameter(USER_ID, String.valueOf(user_id));

        final String url = builder.toString();
        RequestFactory.makeObjectRequest(context, Request.Method.GET, url, null, callback, TAG_RETRIEVE_FULL_PROFILE, null);
    }

    /**
     * create user full profile
     */
    public static void createProfile(Context context, NetworkResponseInterface callback, UserProfileModel userProfile) {
        // With no model, nothing is sent and the callback is never called.
        if (userProfile == null) {
            return;
        }
        final JSONObject params = new JSONObject();
        // A null getter result removes its key instead of sending JSON null. If any put throws,
        // the remaining puts are skipped and the partial object is still posted.
        try {
            params.put(NAME, userProfile.getName());
            params.put(JOB_TITLE, userProfile.getJob_title());
            params.put(GENDER, userProfile.getGender());
            params.put(DATE_OF_BIRTH, userProfile.getDate_of_birth());
            params.put(PHONE, userProfile.getPhone());
            params.put(EMAIL, userProfile.getEmail());
            params.put(ABOUT_ME, userProfile.getAbout_me());
            params.put(SINA, userProfile.getSina_weibo());
            params.put(TENCENT, userProfile.getTencent_weibo());
            params.put(FACEBOOK, userProfile.getFacebook());
            params.put(LINKEDIN, userProfile.getLinkedIn());
            params.put(SKILL, userProfile.getSkills());
            // Each list becomes a nested array, and a null list becomes an empty array.
            params.put(HOBBY_IDS, convertHobbiesListToJsonArray(userProfile.getHobbiesList()));
            params.put(EXPERIENCE, convertExperiencesListToJsonArray(userProfile.getExperiencesList()));
            params.put(EDUCATION, convertEducationsListToJsonArray(userProfile.getEducationsList()));
            params.put(PORTFOLIO, convertPortfoliosListToJsonArray(userProfile.getPortfoliosList()));
        } catch (JSONException e) {
            MLog.e(LOG_TAG, e);
        }
        final Uri.Builder builder = getClientUserProfileUriBuilder();
        final String url = builder.toString();

        RequestFactory.makeObjectRequest(context, Request.Method.POST, url, params, callback, TAG_CREATE_PROFILE, null);
    }

    private static JSONArray convertHobbiesListToJsonArray(List<BasicInfoModel> list) throws JSONException {
        // A null list yields an empty array. A null element inside the list throws
        // NullPointerException, which the JSONException handler in createProfile does not catch.
        // The three converters below follow the same rule.
        if (list == null) {
            return new JSONArray();
        }
        final JSONArray jsonArray = new JSONArray();
        for (BasicInfoModel model : list) {
            final JSONObject object = new JSONObject();
            // Only each hobby's item id is sent, as an object with a single id key.
            object.put(ID, model.getItem_id());
            jsonArray.put(object);
        }
        return jsonArray;
    }

    private static JSONArray convertExperiencesListToJsonArray(List<ProfileInfoDetailModel> list) throws JSONException {
        if (list == null) {
            return new JSONArray();
        }
        final JSONArray jsonArray = new JSONArray();
        for (ProfileInfoDetailModel model : list) {
            final JSONObject object = new JSONObject();
            // Experiences and educations share one shape: start_date, end_date and detail.
            object.put(START_DATE, model.getStart_date());
            object.put(END_DATE, model.getEnd_date());
            object.put(DETAIL, model.getDetail());
            jsonArray.put(object);
        }
        return jsonArray;
    }

    private static JSONArray convertEducationsListToJsonArray(List<ProfileInfoDetailModel> list) throws JSONException {
        if (list == null) {
            return new JSONArray();
        }
        final JSONArray jsonArray = new JSONArray();
        for (ProfileInfoDetailModel model : list) {
            final JSONObject object = new JSONObject();
            object.put(START_DATE, model.getStart_date());
            object.put(END_DATE, model.getEnd_date());
            object.put(DETAIL, model.getDetail());
            jsonArray.put(object);
        }
        return jsonArray;
    }

    private static JSONArray convertPortfoliosListToJsonArray(List<PortfolioModel> list) throws JSONException {
        if (list == null) {
            return new JSONArray();
        }
        final JSONArray jsonArray = new JSONArray();
        for (PortfolioModel model : list) {
            final JSONObject object = new JSONObject();
            // Each portfolio item carries five keys: content, attachment_type, file_name, preview
            // and size.
            object.put(CONTENT, model.getContent());
            object.put(ATTACHMENT_TYPE, model.getAttachment_type());
            object.put(FILE_NAME, model.getFile_name());
            object.put(PREVIEW, model.getPreview());
            object.put(SIZE, model.getSize());
            jsonArray.put(object);
        }
        return jsonArray;
    }
}
