/*
 * Assembles a full UserProfileModel from one profile JSON object. UserAccountParser supplies the
 * basic account fields, plain fields are read directly, and nested objects and arrays go to the
 * building, hobby, portfolio, education, experience and company parsers. A null object yields
 * null.
 */
package com.caltevan.network.parsers;

import android.content.Context;

import com.caltevan.models.UserAccountModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.json.JsonUtils;

import org.json.JSONObject;

public class UserProfileParser extends BaseParser {

    private final static String PARAM_DATE_OF_BIRTH = "date_of_birth";
    private final static String PARAM_ABOUT_ME = "about_me";
    private final static String PARAM_SINA = "sina_weibo";
    private final static String PARAM_TENCENT = "tencent_weibo";
    private final static String PARAM_FACEBOOK = "facebook";
    private final static String PARAM_LINKEDIN = "linkedin";
    private final static String PARAM_HOBBIES = "hobbies";
    private final static String PARAM_PORTFOLIOS = "portfolios";
    private final static String PARAM_EXPERIENCES = "experiences";
    private final static String PARAN_EDUCATIONS = "educations";
    private final static String PARAM_BUDDY_ID = "buddy_id";
    private final static String PARAM_SKILLS = "skill";
    private final static String PARAM_COMPANY = "company";

    public static final UserProfileModel parseProfile(Context context, JSONObject jsonProfile) {

        if (jsonProfile == null) {
            return null;
        }

        UserProfileModel userProfile = new UserProfileModel();

        // jsonProfile is non-null past the check above, and parseUserBasicAccount returns null
        // only for a null object, so accountModel can be dereferenced here.
        UserAccountModel accountModel = UserAccountParser.parseUserBasicAccount(jsonProfile);
        userProfile.setId(accountModel.getId());
        userProfile.setName(accountModel.getName());
        userProfile.setPhone(accountModel.getPhone());
        userProfile.setEmail(accountModel.getEmail());

        userProfile.setJob_title(JsonUtils.getString(jsonProfile, "job_title"));
        userProfile.setGender(JsonUtils.getString(jsonProfile, "gender"));
        // The user_id key feeds both setId, through the account model, and setUser_id here, so
        // both values come from the same JSON field.
        userProfile.setUser_id(JsonUtils.getInt(jsonProfile, "user_id"));
        userProfile.setJid(JsonUtils.getString(jsonProfile, "jid"));
        userProfile.setDate_of_birth(JsonUtils.getString(jsonProfile, PARAM_DATE_OF_BIRTH));
        userProfile.setAbout_me(JsonUtils.getString(jsonProfile, PARAM_ABOUT_ME));
        userProfile.setSina_weibo(JsonUtils.getString(jsonProfile, PARAM_SINA));
        userProfile.setTencent_weibo(JsonUtils.getString(jsonProfile, PARAM_TENCENT));
        userProfile.setFacebook(JsonUtils.getString(jsonProfile, PARAM_FACEBOOK));
        userProfile.setLinkedIn(JsonUtils.getString(jsonProfile, PARAM_LINKEDIN));
        // Each nested value is fetched with JsonUtils and passed straight to its parser, so how an
        // absent key is handled depends on that parser.
        userProfile.setBuilding(LocationsParser.parseBuilding(JsonUtils.getJsonObject(jsonProfile, "building")));
        userProfile.setHobbiesList(HobbiesParser.getHobbiesFromProfile(JsonUtils.getJsonArray(jsonProfile, PARAM_HOBBIES)));
        userProfile.setPortfoliosList(PortfoliosParser.getParsedPortfoliosList(JsonUtils.getJsonArray(jsonProfile, PARAM_PORTFOLIOS)));
        userProfile.setEducationsList(ProfileInfoDetailParser.getParsedEducationsList(JsonUtils.getJsonArray(jsonProfile, PARAN_EDUCATIONS)));
        userProfile.setExperiencesList(ProfileInfoDetailParser.getParsedExperiencesList(JsonUtils.getJsonArray(jsonProfile, PARAM_EXPERIENCES)));
        // buddy_id is read as an int, while skill is read as a single string rather than as an
        // array.
        userProfile.setBuddy_id(JsonUtils.getInt(jsonProfile, PARAM_BUDDY_ID));
        userProfile.setSkills(JsonUtils.getString(jsonProfile, PARAM_SKILLS));
        // The Context parameter exists only to be passed on to CompanyParser here; no other field
        // needs it.
        userProfile.setCompany(CompanyParser.getParsedCompany(context, JsonUtils.getJsonObject(jsonProfile, PARAM_COMPANY)));

        return userProfile;
    }
}
