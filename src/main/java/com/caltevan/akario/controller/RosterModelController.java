/*
 * Fills contact and roster models from session data and server JSON, and binds them to Android
 * views: names, gender text, presence icons, region text and list index headers. The main data
 * path is parseVcardJsonResult. It parses a vCard JSON string field by field and writes the common
 * fields into the JIDObject. For a RosterModel it also writes the profile fields and puts the
 * model into CurrentSession. The nested location string goes to parseLocation, which builds
 * RegionModel values from one of two JSON layouts and writes them only when the codes or the
 * language differ from those stored.
 */
package com.caltevan.akario.controller;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.R;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.controller.OverdueDBController;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.akario.model.LocationModel;
import com.caltevan.akario.model.RegionModel;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.akario.model.contentdata.GenderType;
import com.caltevan.common.CurrentSession;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ParserUtils;
import com.caltevan.utils.PingYinUtil;
import com.caltevan.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;

@NBSInstrumented
public class RosterModelController {
    /**
     * Header that getFirstLetter returns for names whose first letter parses as a non-negative
     * integer.
     */
    public static final String PARAM_NUMERIC_HEADER = "#";
    private static Handler handler = null;

    /**
     * Copies the display name of the matching model held in CurrentSession onto jidObject. It
     * returns false, leaving the name untouched, when jidObject is null or the session has no
     * match.
     */
    public static boolean setName(Context context, JIDObject jidObject) {
        boolean isSuccess = false;
        JIDObject sessionJidObject;

        if (jidObject != null) {

            sessionJidObject = CurrentSession.getRosterModelByJidObject(context,
                    jidObject, null);

            if (sessionJidObject != null) {
                jidObject.setName(sessionJidObject.getDisplayName());
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    private static boolean isPubsubRoster(JIDObject jidObject, Context context) {
        // True only when the chat name equals "pubsub." followed by the current domain;
        // getNameForChats must not return null here.
        return jidObject != null
                && context != null
                && jidObject.getNameForChats(context).equals(
                "pubsub." + XMPPServiceController.getDomainString());
    }

    /**
     * Builds a new Handler on the service's main looper on every call and stores it in the static
     * field. It returns null while the service is unavailable.
     */
    private static Handler getHandler() {
        Handler handlerReturn;

        Context context = XMPPServiceController.getService();

        if (context == null) {
            handlerReturn = null;
        } else {
            handler = new Handler(context.getMainLooper());
            handlerReturn = handler;
        }
        return handlerReturn;
    }

    /**
     * Leaves the ImageView untouched and only runs the overdue check on the medium avatar URL.
     */
    public static void setAvatar(Context context, JIDObject jidObject,
                                 ImageView iv_user) {
        if (jidObject != null) {
            String avatar = jidObject.getMediumAvatarUrl();
            checkOverdueUrl(context, jidObject, avatar);
        }
    }

    /**
     * When the overdue table reports the URL as expired, the model is stamped with the current
     * time. Empty URLs return early, so jidObject must be non-null only when a URL is given.
     */
    public static void checkOverdueUrl(Context context, JIDObject jidObject,
                                       String url) {
        boolean isOverdue;
        if (StringUtil.isNull(url)) {
            return;
        }
        isOverdue = OverdueDBController.checkUrlIsOverDue(context, url);
        if (isOverdue) {
            jidObject.setGetAvatarTimeStamp(System.currentTimeMillis());
        }
    }

    /**
     * Joins observer names with " , " between them; for example, names A, B, C give "A , B , C".
     * Both a null list and an empty list give "".
     */
    public static String getObserverString(List<? extends JIDObject> observers) {
        String observerString;

        if (observers == null) {
            observerString = "";
        } else {
            StringBuffer result = new StringBuffer();
            int i = 0;

            for (JIDObject observer : observers) {
                // The running index decides whether a separator follows, so the last name gets
                // none.
                if (i < observers.size() - 1) {
                    result.append(observer.getName() + " , ");
                } else {
                    result.append(observer.getName());
                }
                i++;
            }

            observerString = result.toString();
        }

        return observerString;
    }

    public static int getDefaultUserIconResId() {
        return R.drawable.ic_user_icon_default;
    }

    /**
     * Tries three sources in order: the model's own name, then the display name
     * CurrentSessionController finds for the JID, then the username.
     */
    public static void setDisplayName(JIDObject jidObject,
                                      TextView name_txt_) {
        String displayName;
        if (name_txt_ != null && jidObject != null) {

            displayName = jidObject.getName();
            if (StringUtil.notNull(displayName)) {
                name_txt_.setText(displayName);
            } else {
                displayName = CurrentSessionController.getRosterDisplayNameByJid(
                        jidObject, name_txt_.getContext());
                if (StringUtil.notNull(displayName)) {
                    name_txt_.setText(displayName);
                } else {
                    name_txt_.setText(jidObject.getUsername());
                }
            }
        }
    }

    /**
     * Builds the text from country, province, locality and district through
     * LocationModel.toString; a null model gives null.
     */
    public static String getUserRegion(RosterModel rosterModel) {
        String userRegion;
        if (rosterModel == null) {
            userRegion = null;
        } else {
            String country = rosterModel.getWorkAddressCtry();
            String pronvice = rosterModel.getWorkAddressProvince();
            String city = rosterModel.getWorkAddressLocality();
            String district = rosterModel.getWorkAddressDistrict();

            LocationModel location = new LocationModel(country, pronvice, city,
                    district);

            userRegion = location.toString();
        }

        return userRegion;
    }

    public static void setGenderText(TextView genderTxt, GenderType genderType) {
        if (genderTxt != null) {
            genderTxt.setText(getGenderStringId(genderType));
        }
    }

    /**
     * Maps Female and Male to their strings; null and every other value map to str_other.
     */
    public static int getGenderStringId(GenderType genderType) {
        int stringResId;

        if (genderType == null) {
            stringResId = R.string.str_other;
        } else {

            switch (genderType) {
                case Female:
                    stringResId = R.string.str_female;
                    break;

                case Male:
                    stringResId = R.string.str_male;
                    break;

                default:
                    stringResId = R.string.str_other;
                    break;
            }

        }

        return stringResId;
    }

    /**
     * A display name equal to the username counts as not loaded. For example, username "u1" with
     * display name "u1" gives false, while display name "Lee" gives true.
     */
    public static boolean isDisplayNameLoaded(RosterModel rosterModel) {
        boolean result = false;
        String userId;
        String displayName;

        if (rosterModel != null) {

            userId = rosterModel.getUsername();
            if (!StringUtil.isNull(userId)) {

                displayName = rosterModel.getDisplayName();
                if (!StringUtil.isNull(displayName)) {
                    // Returns true only when both username and display name are present and differ.
                    result = !userId.equals(displayName);
                }
            }
        }

        return result;
    }

    /**
     * Returns false for an empty string, unparseable JSON or a null jidObject, and true once the
     * model has been updated. Each field is read in its own try block, so a malformed field is
     * logged and keeps its default (id 0, others null) without stopping the rest.
     */
    public static boolean parseVcardJsonResult(Context context,
                                               String jsonResult, JIDObject jidObject) {

        boolean result;

        if (StringUtil.isNull(jsonResult)) {
            result = false;
        } else {

            int id;
            String userid = null;
            String gender = null;
            Integer companyid = null;
            String name = null;
            String email = null;
            String phone = null;
            String whatsup = null;
            String location = null;
            String aboutme = null;
            String hobbies = null;
            String skills = null;

            JSONObject vcardJsonObject = null;

            try {
                // A parse failure leaves the object null, and the check below turns that into
                // false.
                vcardJsonObject = NBSJSONObjectInstrumentation.init(jsonResult);
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }

            if (vcardJsonObject == null) {
                result = false;
            } else {

                // The id defaults to 0, so a vCard without an id resets the model's since-growth
                // id to 0.
                id = 0;

                if (vcardJsonObject.has("id")) {

                    try {
                        id = vcardJsonObject.getInt("id");
                    } catch (JSONException e) {
                        XMPPServiceController.printStackTrace(e);
                    }
                }

                if (vcardJsonObject.has("userid")) {

                    try {
                        userid = vcardJsonObject.getString("userid");
                    } catch (JSONException e) {
                        XMPPServiceController.printStackTrace(e);
                    }
                }

                if (vcardJsonObject.has("gender")) {

                    try {
                        gender = vcardJsonObject.getString("gender");
                    } catch (JSONException e) {
                         XMPPServiceController.printStackTrace(e);
                    }
                }

                if (vcardJsonObject.has("companyid")) {

                    try {
                        companyid = Integer.valueOf(vcardJsonObject
                                .getInt("companyid"));
                    } catch (JSONException e) {
                        XMPPServiceController.printStackTrace(e);
                    }
                }

                if (vcardJsonObject.has("name")) {

                    try {
                        name = vcardJsonObject.getString("name");
                    } catch (JSONException e) {
                         XMPPServiceController.printStackTrace(e);
                    }
                }

                if (vcardJsonObject.has("email")) {

                    try {
                        email = vcardJsonObject.getString("email");
                    } catch (JSONException e) {
                        XMPPServiceController.printStackTrace(e);
                    }
                }

                if (vcardJsonObject.has("phone")) {

                    try {
                        phone = vcardJsonObject.getString("phone");
                    } catch (JSONException e) {
                         XMPPServiceController.printStackTrace(e);
                    }
                }

                if (vcardJsonObject.has("whatsup")) {

                    try {
                        whatsup = vcardJsonObject.getString("whatsup");
                    } catch (JSONException e) {
                        XMPPServiceController.printStackTrace(e);
                    }
                }

                // The location value is itself a JSON string. It is parsed and applied to
                // jidObject at once, before the null check on jidObject below; parseLocation
                // tolerates a null model through its instanceof check.
                if (vcardJsonObject.has("location")) {

                    try {
                        location = vcardJsonObject.getString("location");
                        JSONObject locationJsonObject = NBSJSONObjectInstrumentation
                                .init(location);
                        parseLocation(locationJsonObject, jidObject);
                    } catch (JSONException e) {
                        XMPPServiceController.printStackTrace(e);
                    }
                }

                if (vcardJsonObject.has("aboutme")) {

                    try {
                        aboutme = vcardJsonObject.getString("aboutme");
                    } catch (JSONException e) {
                         XMPPServiceController.printStackTrace(e);
                    }
                }

                if (vcardJsonObject.has("hobbies")) {

                    try {
                        hobbies = vcardJsonObject.getString("hobbies");
                    } catch (JSONException e) {
                         XMPPServiceController.printStackTrace(e);
                    }
                }

                if (vcardJsonObject.has("skills")) {

                    try {
                        skills = vcardJsonObject.getString("skills");
                    } catch (JSONException e) {
                        XMPPServiceController.printStackTrace(e);
                    }
                }

                // Parsing has already happened by now, so a null model wastes the work above apart
                // from the location step and returns false.
                if (jidObject == null) {
                    result = Boolean.FALSE;
                } else {
                    XMPPServiceController.showLog("UPDATING VCARD FOR MODEL: "
                            + jidObject.getDisplayName());

                    // set basic JIDObject information
                    jidObject.setJID(JID.jidInstanceFromUserId(userid));
                    jidObject.setSinceGrowthId(id);
                    // Missing name or whatsup fields overwrite the model's values with null,
                    // because their defaults are null.
                    jidObject.setDisplayName(name);
                    jidObject.setTitle(whatsup);

                    // Only a RosterModel gets the profile fields and is stored back into
                    // CurrentSession; any other JIDObject is updated only in memory.
                    if (!(jidObject instanceof RosterModel)) {
                        result = Boolean.TRUE;
                    } else {
                        // set roster specific information
                        RosterModel rosterModel = (RosterModel) jidObject;
                        rosterModel.setGender(gender);
                        rosterModel.setMobilePhone(phone);
                        rosterModel.setEmail(email);
                        rosterModel.setAboutMe(aboutme);
                        rosterModel.setHobbies(hobbies);
                        rosterModel.setSkills(skills);
                        // Stores the updated model in the session cache after all its fields are
                        // set, so readers of the session see the complete profile.
                        CurrentSession.putRosterModel(context, rosterModel);
                        result = Boolean.TRUE;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Accepts two layouts. With a non-empty "language" field, each region is an object holding
     * name and code. Otherwise each region is a plain string and gets a null code. Missing or
     * malformed regions stay null, and a null JSON object leaves all four null.
     */
    public static void parseLocation(JSONObject locationJsonObject,
                                     JIDObject jidObject) {
        RegionModel country = null, province = null, city = null;

        RegionModel district = null;

        String locationLanguage = null;

        if (locationJsonObject != null) {
            if (locationJsonObject.has("language")) {
                try {
                    locationLanguage = locationJsonObject.getString("language");
                } catch (JSONException e) {
                    XMPPServiceController.printStackTrace(e);
                }
            }
        }

        boolean isNewVersion = false;

        // The language field alone selects the layout; for example,
        // {"language":"en","country":{"name":"X","code":"Y"}} gives RegionModel("X","Y").
        if (StringUtil.isNull(locationLanguage)) {
            isNewVersion = false;
        } else {
            isNewVersion = true;
        }

        if (isNewVersion) {
            if (locationJsonObject != null) {
                // Reading name and code needs both keys; if either is missing the exception is
                // logged and the country stays null.
                if (locationJsonObject.has("country")) {
                    try {
                        JSONObject countryJsonObject = locationJsonObject
                                .getJSONObject("country");
                        String countryName = countryJsonObject.getString("name");
                        String countryCode = countryJsonObject.getString("code");
                        country = new RegionModel(countryName, countryCode);
                    } catch (JSONException e) {
                        XMPPServiceController.printStackTrace(e);
                    }
                }
            }

            if (locationJsonObject != null) {
                if (locationJsonObject.has("province")) {
                    try {
                        JSONObject provinceJsonObject = locationJsonObject
                                .getJSONObject("province");
                        String provinceName = provinceJsonObject
                                .getString("name");
                        String provinceCode = provinceJsonObject
                                .getString("code");
                        province = new RegionModel(provinceName, provinceCode);
                    } catch (JSONException e) {
                        XMPPServiceController.printStackTrace(e);
                    }
                }
            }

            if (locationJsonObject != null) {
                if (locationJsonObject.has("city")) {
                    try {
                        JSONObject cityJsonObject = locationJsonObject
                                .getJSONObject("city");
                        String cityName = cityJsonObject
                                .getString("name");
                        String cityCode = cityJsonObject
                                .getString("code");
                        city = new RegionModel(cityName, cityCode);
                    } catch (JSONException e) {
                        XMPPServiceController.printStackTrace(e);
                    }
                }
            }

            if (locationJsonObject != null) {
                if (locationJsonObject.has("district")) {
                    try {
                        JSONObject districtJsonObject = locationJsonObject
                                .getJSONObject("district");
                        String districtName = districtJsonObject
                                .getString("name");
                        String districtCode = districtJsonObject
                                .getString("code");
                        district = new RegionModel(districtName, districtCode);
                    } catch (JSONException e) {
                        XMPPServiceController.printStackTrace(e);
                    }
                }
            }
        } else {

            // In the plain-string layout only names are known, so every code is null and the code
            // comparison later works on null codes.
            if (locationJsonObject != null) {
                if (locationJsonObject.has("country")) {
                    try {
                        country = new RegionModel(
                                locationJsonObject.getString("country"), null);
                    } catch (JSONException e) {
                        XMPPServiceController.printStackTrace(e);
                    }
                }
            }

            if (locationJsonObject != null) {
                if (locationJsonObject.has("province")) {
                    try {
                        String provinceString = locationJsonObject
                                .getString("province");
                        province = new RegionModel(provinceString, null);
                    } catch (JSONException e) {
                        XMPPServiceController.printStackTrace(e);
                    }
                }
            }

            if (locationJsonObject != null) {
                if (locationJsonObject.has("city")) {
                    try {
                        String cityString = locationJsonObject.getString("city");
                        city = new RegionModel(cityString, null);
                    } catch (JSONException e) {
                        XMPPServiceController.printStackTrace(e);
                    }
                }
            }

            if (locationJsonObject != null) {
                if (locationJsonObject.has("district")) {
                    try {
                        String districtString = locationJsonObject
                                .getString("district");
                        district = new RegionModel(districtString, null);
                    } catch (JSONException e) {
                        XMPPServiceController.printStackTrace(e);
                    }
                }
            }
        }

        // Parsed regions are kept only for a RosterModel; for any other model they are discarded.
        if (jidObject instanceof RosterModel) {
            boolean isSame, isLanguageSame;

            RosterModel rosterModel = (RosterModel) jidObject;
            isSame = checkLocationCodeIsSame(rosterModel, country, province,
                    city, district);
            // Compares the app's current language with the language stored on the model;
            // GetResourceUtil.getLanguage must not return null here.
            isLanguageSame = GetResourceUtil.getLanguage(
                    XMPPServiceController.getService()).equals(
                    rosterModel.getLocationLanguage());

            // Rewrites all four regions and the language when any code differs or the language
            // differs, so names are refreshed after a language change even when the codes match.
            // With the plain-string layout the stored language becomes null.
            if (!isSame || !isLanguageSame) {
                rosterModel.setWorkAddressCtry(country);
                rosterModel.setWorkAddressDistrict(district);
                rosterModel.setWorkAddressLocality(city);
                rosterModel.setWorkAddressProvince(province);
                rosterModel.setLocationLanguage(locationLanguage);
            }
        }
    }

    /**
     * Uses the device default locale's language, unlike parseLocation, which reads the language
     * through GetResourceUtil.
     */
    static boolean checkLocationLanguageIsSame(String language) {
        String locationLanguage = Locale.getDefault().getLanguage();
        return locationLanguage.equals(language);
    }

    /**
     * Compares codes level by level (country, province, city, district) and stops at the first
     * mismatch. A null region counts as a null code, so StringUtil.checkSameString decides how
     * null pairs compare. A null rosterModel gives false.
     */
    static boolean checkLocationCodeIsSame(RosterModel rosterModel,
                                           RegionModel country, RegionModel province,
                                           RegionModel city, RegionModel district) {

        boolean result = false;

        if (rosterModel != null) {

            String cacheCountryCode = rosterModel.getCountryCode();
            String countryCode = null;
            if (country != null) {
                countryCode = country.getKey();
            }

            // Each deeper level is compared only when every level above it matched, and result
            // stays false otherwise.
            if (StringUtil.checkSameString(countryCode, cacheCountryCode)) {

                String cacheProvinceCode = rosterModel.getProvinceCode();
                String provinceCode = null;
                if (province != null) {
                    provinceCode = province.getKey();
                }

                if (StringUtil.checkSameString(provinceCode, cacheProvinceCode)) {

                    String cacheCityCode = rosterModel.getCityCode();
                    String cityCode = null;
                    if (city != null) {
                        cityCode = city.getKey();
                    }

                    if (StringUtil.checkSameString(cityCode, cacheCityCode)) {

                        String cacheDistrictCode = rosterModel
                                .getDistrictCode();
                        String districtCode = null;
                        if (district != null) {
                            districtCode = district.getKey();
                        }

                        result = StringUtil.checkSameString(districtCode,
                                cacheDistrictCode);
                    }
                }

            }
        }

        return result;
    }

    /**
     * Uses the model's chat name when there is a model. Without one it shows str_me for the user's
     * own messages, or the name StringUtil.getUserName derives from the sender JID string, so
     * chatMessage must be non-null in that case.
     */
    public static void createNameForChatMessageRosterModel(
            RosterModel rosterModel, ChatMessage chatMessage,
            TextView name_txt_) {

        if (name_txt_ != null) {

            if (rosterModel != null) {
                name_txt_.setText(rosterModel.getNameForChats(name_txt_
                        .getContext()));
            } else {
                if (chatMessage.getIsFromMe()) {
                    name_txt_.setText(R.string.str_me);
                } else {
                    name_txt_.setText(StringUtil.getUserName(chatMessage
                            .getSenderJIDString()));
                }
            }
        }
    }

    /**
     * With no resource, the defaultOnline flag picks online or offline; it is unboxed, so it must
     * be non-null. Otherwise the first matching substring wins: "webim" gives the PC icon,
     * "iphoneim" the phone icon, "ipadim" the tablet icon, and anything else the plain online
     * icon.
     */
    public static void createIconFromFullJID(JID fullJID,
                                             ImageView presenceIcon_iv, Boolean defaultOnline) {
        String resource = null;

        resource = fullJID.getResource();

        if (StringUtil.isNull(resource)) {

            if (defaultOnline) {
                presenceIcon_iv.setBackgroundResource(R.drawable.icon_online);
            } else {
                presenceIcon_iv.setBackgroundResource(R.drawable.icon_offline);
            }

        } else {

            // A resource such as "webim-123" matches here before the phone and tablet checks run.
            if (resource.contains("webim")) {
                presenceIcon_iv.setBackgroundResource(R.drawable.icon_online_pc);
            } else if (resource.contains("iphoneim")) {
                presenceIcon_iv
                        .setBackgroundResource(R.drawable.icon_online_phone);
            } else if (resource.contains("ipadim")) {
                presenceIcon_iv
                        .setBackgroundResource(R.drawable.icon_online_tablet);
            } else {
                presenceIcon_iv.setBackgroundResource(R.drawable.icon_online);
            }
        }
    }

    /**
     * Only an available presence reaches the resource check, with defaultOnline true. A null
     * presence, an unavailable one, or a sender that cannot be read all show the offline icon.
     */
    public static void createIconFromPresence(Presence presence,
                                              ImageView presenceIcon_iv) {

        if (presence != null) {

            if (presence.isAvailable()) {

                try {
                    JID fullJID = presence.getFrom();
                    createIconFromFullJID(fullJID, presenceIcon_iv, true);
                } catch (XMLException e) {
                    presenceIcon_iv
                            .setBackgroundResource(R.drawable.icon_offline);
                }
            } else {
                presenceIcon_iv.setBackgroundResource(R.drawable.icon_offline);
            }
        } else {
            presenceIcon_iv.setBackgroundResource(R.drawable.icon_offline);
        }
    }

    /**
     * Compares the bare JID string with a fixed ID constant. Calling equals on the constant keeps
     * a null bare JID at false instead of throwing; the two methods below follow the same pattern
     * with their own constants.
     */
    public static boolean isGroupChatMemberModel(JIDObject jidObject) {
        boolean result;
        if (jidObject == null) {
            result = false;
        } else {
            result = "company_member_screen_group_chat_id".equals(jidObject
                    .getBareJIDString());
        }
        return result;
    }

    public static boolean isGuestUserMemberModel(JIDObject jidObject) {

        boolean result;

        if (jidObject == null) {
            result = false;
        } else {
            result = "company_member_screen_guest_user_id".equals(jidObject
                    .getBareJIDString());
        }

        return result;
    }

    public static boolean isCompanyJoinRequestOptionModel(JIDObject jidObject) {
        boolean result;
        if (jidObject == null) {
            result = false;
        } else {
            result = "company_join_request_option_id"
                    .equals(jidObject.getBareJIDString());
        }

        return result;
    }

    /**
     * Converts the name with PingYinUtil.converterToFirstSpell, takes the first character and
     * upper-cases it with English rules. A null or empty name skips the conversion and starts from
     * "".
     */
    public static String getFirstLetter(String displayName) {
        String currentHeader = "";
        if (displayName != null && displayName.length() > 0) {
            currentHeader = PingYinUtil.converterToFirstSpell(displayName)
                    .substring(0, 1).toUpperCase(Locale.ENGLISH);
        }
        // A header that parses as a number at or above 0 is grouped under "#"; for example, a
        // first letter "7" parses as 7 and becomes "#".
        if (ParserUtils.getInteger(currentHeader, -1) >= 0)
            currentHeader = PARAM_NUMERIC_HEADER;

        return currentHeader;
    }

}
