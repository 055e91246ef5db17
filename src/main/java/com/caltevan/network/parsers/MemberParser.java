/*
 * Builds member and buddy-request models from JSON, reusing UserProfileParser,
 * LocationsParser.parseBuilding and CompanyParser.parseCompany for the nested profile, building
 * and company objects. parseMember has a side effect: before parsing, it saves the raw profile and
 * its jid into the SandboxPreferences of the current session user. Buddy requests go through
 * parseBuddyRequests, and parseNewRequests narrows that list to pending requests whose asker is
 * not the current REST user. The shared static inputFormat supplies a creation date for requests
 * that lack one.
 */
package com.caltevan.network.parsers;

import android.content.Context;
import android.text.TextUtils;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.contentdata.BuddyRequestType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.json.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberParser extends BaseParser {

    private static final String PARAM_MESSAGE = "message";
    protected static final String PARAM_COMPANY = "company";
    protected static final String PARAM_PROFILE = "profile";

    private static final String PARAM_ASK_USER_ID = "ask_user_id";
    /**
     * ZZZ in SimpleDateFormat produces an RFC 822 offset without a colon, such as +0800. The
     * English locale keeps the formatting independent of the device language.
     */
    public static final SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.ENGLISH);

    public static MemberModel parseMember(Context context, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        MemberModel memberModel = new MemberModel();
        memberModel.setId(JsonUtils.getInt(jsonObject, "id"));
        JSONObject profile = JsonUtils.getJsonObject(jsonObject, PARAM_PROFILE);
        // Preferences are looked up for the current session's username. The null check below lets
        // parsing continue when no instance is returned.
        SandboxPreferences sandboxPreferences = SandboxPreferences.getInstance(context, CurrentSession.getCurrentUserUsername());

        String jid = null;
        // The jid is read only when the profile has that key. A JSONException is printed through
        // XMPPServiceController, and jid stays null.
        if(profile != null && profile.has("jid")) {
            try {
                jid = profile.getString("jid");
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
        // saveUserProfile is called whenever preferences exist, including when jid is null.
        if(sandboxPreferences != null) {
            sandboxPreferences.saveUserProfile(profile, jid);
        }
        memberModel.setProfile(UserProfileParser.parseProfile(context, profile));
        memberModel.setBuilding(LocationsParser.parseBuilding(JsonUtils.getJsonObject(jsonObject, "building")));
        memberModel.setCompany(CompanyParser.parseCompany(JsonUtils.getJsonObject(jsonObject, PARAM_COMPANY)));
        memberModel.setStatus(JsonUtils.getString(jsonObject, "status"));
        return memberModel;
    }

    /**
     * Treats the whole object as a profile. Only the profile is set: there is no id, building,
     * company or status, and nothing is written to preferences.
     */
    public static MemberModel parseMemberFromUserProfileAPI(Context context, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        MemberModel memberModel = new MemberModel();
        memberModel.setProfile(UserProfileParser.parseProfile(context, jsonObject));
        return memberModel;
    }

    /**
     * A null request type counts as none, so equals never runs on null. For example, with current
     * user 3, a pending request with ask_user_id 7 is kept, a pending one with ask_user_id 3 is
     * dropped, and any non-pending one is dropped.
     */
    public static List<MemberRequestModel> parseNewRequests(Context context, JSONArray jsonArray) {
        List<MemberRequestModel> allrequets = parseBuddyRequests(context, jsonArray);
        List<MemberRequestModel> newRequets = new ArrayList<>();
        for (MemberRequestModel request : allrequets){
            BuddyRequestType status = request.getRequestType();
            if (status == null) {
                status = BuddyRequestType.none;
            }
            if(status.equals(BuddyRequestType.pending) && request.getAsk_user_id() != CurrentSession.getCurrentRestUserId()) {
                newRequets.add(request);
            }
        }
        return newRequets;
    }

    public static MemberRequestModel parseBuddyRequest(Context context, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        MemberRequestModel memberModel = new MemberRequestModel();
        memberModel.setId(JsonUtils.getInt(jsonObject, "id"));
        memberModel.setProfile(UserProfileParser.parseProfile(context, JsonUtils.getJsonObject(jsonObject, PARAM_PROFILE)));
        memberModel.setBuilding(LocationsParser.parseBuilding(JsonUtils.getJsonObject(jsonObject, "building")));
        memberModel.setCompany(CompanyParser.parseCompany(JsonUtils.getJsonObject(jsonObject, PARAM_COMPANY)));
        // The status string is mapped to an enum value by BuddyRequestType.getBuddyRequestType.
        // What it returns for an unknown string is handled by the null fallback in
        // parseNewRequests.
        memberModel.setRequestType(BuddyRequestType.getBuddyRequestType(JsonUtils.getString(jsonObject, "status")));
        memberModel.setAsk_user_id(JsonUtils.getInt(jsonObject, PARAM_ASK_USER_ID));
        memberModel.setMessage(JsonUtils.getString(jsonObject, PARAM_MESSAGE));
        final String creation_date = JsonUtils.getString(jsonObject, "creation_date");
        // An empty or missing creation_date is replaced by the current time formatted with
        // inputFormat, so every request carries a date string. Otherwise the server string is kept
        // unchanged.
        if (TextUtils.isEmpty(creation_date)) {
            Calendar cal = Calendar.getInstance();
            final String date = inputFormat.format(cal.getTime());
            memberModel.setCreation_date(date);
        } else {
            memberModel.setCreation_date(creation_date);
        }

        return memberModel;
    }


    /**
     * Each element goes through parseMember, so each one also writes its profile to the session
     * preferences. Null results are left out.
     */
    public static List<MemberModel> parseMembers(Context context, JSONArray jsonArray) {
        List<MemberModel> buddies = new ArrayList<>();
        if (jsonArray == null) {
            return buddies;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            MemberModel buddy = parseMember(context, jsonObject);
            if (buddy != null) {
                buddies.add(buddy);
            }
        }
        return buddies;
    }

    /**
     * A null array gives an empty list, never null, which parseNewRequests relies on when it
     * iterates without a check.
     */
    public static List<MemberRequestModel> parseBuddyRequests(Context context, JSONArray jsonArray) {
        List<MemberRequestModel> buddies = new ArrayList<>();
        if (jsonArray == null) {
            return buddies;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtils.getJSONObjectFromArray(i, jsonArray);
            MemberRequestModel buddy = parseBuddyRequest(context, jsonObject);
            if (buddy != null) {
                buddies.add(buddy);
            }
        }
        return buddies;
    }

}
