/*
 * Keeps one account's app state in a single private SharedPreferences file, mostly as raw JSON
 * strings that the parsers turn back into model objects on read. getInstance hands out one
 * instance per jid, but every instance opens the same file. Stored values are therefore shared
 * between instances, while each instance keeps its own in-memory caches. Some getters load a field
 * once and then serve it (buddy requests, phonebook contacts, feed comments, profiles, company),
 * and others parse storage again on every call (invoice types, announcements, features, feeds,
 * member card, account). Lists returned from a cache are fresh ArrayList copies, and writes go
 * through apply, which does not block on the disk write.
 */
package com.caltevan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.AnnouncementModel;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.FeaturesModel;
import com.caltevan.models.FeedCommentModel;
import com.caltevan.models.FeedModel;
import com.caltevan.models.InvoiceTypeModel;
import com.caltevan.models.MemberCardModel;
import com.caltevan.models.MemberRequestModel;
import com.caltevan.models.UserAccountModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.AnnouncementParser;
import com.caltevan.network.parsers.CompanyParser;
import com.caltevan.network.parsers.FeaturesParser;
import com.caltevan.network.parsers.FeedParser;
import com.caltevan.network.parsers.InvoiceTypeParser;
import com.caltevan.network.parsers.MemberCardParser;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.network.parsers.UserAccountParser;
import com.caltevan.network.parsers.UserProfileParser;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is public, so an instance built with new skips the instances map and gets its
 * own caches over the same shared file.
 */
@NBSInstrumented
public class SandboxPreferences
{
	/**
	 * Used only as the MLog tag in getFeatures.
	 */
	private final static String TAG               = SandboxPreferences.class.getSimpleName();
	/**
	 * Keyed by the jid passed to getInstance, and entries are never removed here, so each instance
	 * and its caches live as long as the class. A null jid is accepted as a key, because HashMap
	 * allows one.
	 */
	private static Map<String, SandboxPreferences> instances = new HashMap<>();

	/**
	 * Every instance opens this one file, so every key below is shared across jids.
	 */
	private static final String PREF_NAME = "Sandbox";
	/**
	 * Formatted with the jid, so "a@b" gives "user_profile_a@b".
	 */
	private static final String PARAM_USER_PROFILE = "user_profile_%s";
	/**
	 * Formatted with the feed id, so 42 gives "feed_comments_42".
	 */
	private static final String PARAM_FEED_COMMENTS = "feed_comments_%s";
	private static final String PARAM_RECEIVE_NOTIFICATIONS = "receive_notifications";
	private static final String PARAM_BUDDY_REQUESTS = "buddy_requests";
	private static final String PARAM_PHONEBOOK_CONTACTS = "PARAM_PHONEBOOK_CONTACTS";
	private static final String PARAM_FIRST_RUN = "PARAM_FIRST_RUN";
	private static final String PARAM_SHOW_KEYBOARD = "PARAM_SHOW_KEYBOARD";
	private static final String PARAM_BALANCE = "balance";
	private static final String PARAM_BEANS = "beans";
	/**
	 * Holds the whole company JSON written by saveMyCompany, not only an id.
	 */
	private static final String PARAM_COMPANY_ID = "PARAM_COMPANY_ID";
	private static final String PARAM_USER_ACCOUNT = "PARAM_USER_ACCOUNT";
	private static final String PARAM_COMPANY_INVITATIONS_COUNT = "COMPANY_INVITATIONS_COUNT";
	private static final String PARAM_ANNOUNCEMENT_COUNT = "ANNOUNCEMENT_COUNT";
	private static final String PARAM_UPDATE_AVAILABLE = "PARAM_UPDATE_AVAILABLE";
	private static final String PARAM_UPDATE_URL = "PARAM_UPDATE_URL";
	private static final String PARAM_UPDATE_VERSION = "PARAM_UPDATE_VERSION";
	private static final String PARAM_FOOD_URL = "PARAM_FOOD_URL";
	private static final String PARAM_FEATURES = "PARAM_FEATURES";
	private static final String PARAM_ANNOUNCEMENTS = "PARAM_ANNOUNCEMENTS";
	private static final String PARAM_INVOICE_TYPES = "param_invoice_types";
	private static final String PARAM_INVOICE_BALANCE = "invoice_balance";
	private static final String PARAM_URL_NEWS = "PARAM_URL_NEWS";
	private static final String PARAM_URL_EVENTS = "PARAM_URL_EVENTS";
	private static final String PARAM_URL_RESERVATIONS = "PARAM_URL_RESERVATIONS";
	/**
	 * Holds the Gson JSON of a FeaturesModel written by saveInvoiceFeature.
	 */
	private static final String PARAM_URL_INVOICE = "PARAM_URL_INVOICE";
	private static final String PARAM_MEMBER_CARD = "PARAM_MEMBER_CARD";
	/**
	 * Formatted with the feed type, so "news" gives "feeds_news".
	 */
	private static final String PARAM_FEEDS = "feeds_%s";

	/**
	 * Lazy caches: null means not yet loaded, and an empty list means loaded with nothing usable
	 * stored.
	 */
	private List<MemberRequestModel> buddyRequests;
	private List<MemberRequestModel> phonebookContacts;
	/**
	 * Per-feed cache. Only successful parses are put here, and saveFeedComments evicts the entry
	 * for its id.
	 */
	private HashMap<Integer, List<FeedCommentModel>> feedComments = new HashMap<>();
	/**
	 * Profile served by getProfileById. Once it is set, it is returned for any jid.
	 */
	private UserProfileModel userProfile;
	private List<AnnouncementModel> announcements;
	private CompaniesModel company;
	private Collection<? extends InvoiceTypeModel> invoiceTypes;

	private SharedPreferences sharedPreferences;

	/**
	 * Profiles of other users by jid, filled by initProfileFromJid.
	 */
	private HashMap<String, UserProfileModel> userProfiles = new HashMap<>();

	/**
	 * Returns the instance remembered for this jid and creates one on the first call. The context
	 * is used only on that first call, and later calls ignore it.
	 */
	public static SandboxPreferences getInstance(Context context, String userJID){
		SandboxPreferences preferences = instances.get(userJID);
		if(preferences == null){
			preferences = new SandboxPreferences(context);
			instances.put(userJID, preferences);
		}

		return preferences;
	}

	public SandboxPreferences(Context context)
	{
		super();
		sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void saveReceiveNotifications(boolean receiveNotifications){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(PARAM_RECEIVE_NOTIFICATIONS, receiveNotifications);
		editor.apply();
	}

	/**
	 * False when never saved. The result is a boxed Boolean.
	 */
	public Boolean isReceiveNotifications(){
		return sharedPreferences.getBoolean(PARAM_RECEIVE_NOTIFICATIONS, false);
	}

	/**
	 * Sets only the in-memory profile and writes nothing, so a new instance calling getProfileById
	 * still gets the stored JSON.
	 */
	public void saveUserProfile(UserProfileModel profile){
		userProfile = profile;
	}

	/**
	 * Parses into the in-memory profile and stores the raw payload under the bare jid as key,
	 * which is the key getProfileById reads. A null payload writes null, and putString with null
	 * removes that key.
	 */
	public void saveUserProfile(Context context, String jid, JSONObject payload)
	{
		UserProfileModel profile = UserProfileParser.parseProfile(context, payload);
		userProfile = profile;
		String serialProfile = null;
		if(payload != null){
			serialProfile = payload instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(payload) : payload.toString();
		}

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(jid, serialProfile);
		editor.apply();
	}

	/**
	 * Loads the profile once from the bare-jid key, parsing "{}" when the key is absent. After
	 * that, the cached profile is returned whatever jid is passed. A JSONException is ignored and
	 * leaves the field null, so the next call reads storage again.
	 */
	public UserProfileModel getProfileById(Context context, String jid){
		if(userProfile == null){
			try
			{
				String profileString = sharedPreferences.getString(jid, "{}");
				userProfile = UserProfileParser.parseProfile(context, NBSJSONObjectInstrumentation.init(profileString));
			} catch (JSONException e)
			{
			}
		}

		return userProfile;
	}

	/**
	 * Loads buddy_requests once per instance. A missing key and a parse failure both cache an
	 * empty list, so a bad stored value is not read again until saveBuddyRequests replaces the
	 * cache.
	 */
	public List<MemberRequestModel> getBuddyRequests(Context context){
		if(buddyRequests == null){
			String serialContacts = sharedPreferences.getString(PARAM_BUDDY_REQUESTS, null);
			if(serialContacts == null){
				buddyRequests =  new ArrayList<>();
			}else{
				try
				{
					buddyRequests = MemberParser.parseBuddyRequests(context, NBSJSONArrayInstrumentation.init(serialContacts));
				} catch (Exception e)
				{
					XMPPServiceController.printStackTrace(e);
					buddyRequests = new ArrayList<>();
				}
			}
		}
		// A copy, so callers cannot change the cache.
		return new ArrayList<>(buddyRequests);
	}

	/**
	 * The cache becomes the caller's list itself, not a copy, so later changes to that list show
	 * up in getBuddyRequests. If serialization throws, the old cache is kept and null is written,
	 * which removes the stored key.
	 */
	public void saveBuddyRequests(List<MemberRequestModel> matchingContacts){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String serialContacts;
		try
		{
			Gson gson = new Gson();
			// The instanceof test is always true for a Gson variable, so the instrumented toJson
			// is the one that runs.
			serialContacts = gson instanceof Gson ? NBSGsonInstrumentation.toJson((Gson) gson, matchingContacts) : gson.toJson(matchingContacts);
			buddyRequests = matchingContacts;
		} catch (Exception e)
		{
			XMPPServiceController.printStackTrace(e);
			serialContacts = null;
		}
		editor.putString(PARAM_BUDDY_REQUESTS, serialContacts);
		editor.apply();
	}

	/**
	 * Merges incoming contacts into the stored ones. An incoming contact whose id matches a stored
	 * one is dropped, so the stored entry wins, and then all stored entries are appended. The
	 * caller's list is changed in place and becomes the new cache. For example, incoming ids
	 * [1,2,3] with stored ids [2,4] give [1,3,2,4].
	 */
	public void saveMatchingContacts(Context context, List<MemberRequestModel> matchingContacts){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// getMatchingContacts returns a copy, so appending it below does not alias the old cache
		// list.
		List<MemberRequestModel> existingModels = getMatchingContacts(context);

		if(!(existingModels == null || existingModels.isEmpty())){
			for(int j = 0; j < matchingContacts.size(); j++){
				MemberRequestModel model = matchingContacts.get(j);
				for(int i = 0; i < existingModels.size(); i++){
					MemberRequestModel temp = existingModels.get(i);
					if(model.getId() == temp.getId()){
						// Removing at j shifts the next element into slot j.
						matchingContacts.remove(j);
						// The decrement makes the outer loop look at slot j again, so the shifted
						// element is not skipped.
						j--;
						break;
					}
				}
			}
		}

		// Stored entries go after the new ones. When nothing is stored, this adds nothing.
		matchingContacts.addAll(existingModels);

		String serialContacts;
		try
		{
			Gson gson = new Gson();
			serialContacts = gson instanceof Gson ? NBSGsonInstrumentation.toJson((Gson) gson, matchingContacts) : gson.toJson(matchingContacts);
			// The merged list replaces the phonebookContacts cache that getMatchingContacts reads.
			phonebookContacts = matchingContacts;
		} catch (Exception e)
		{
			XMPPServiceController.printStackTrace(e);
			serialContacts = null;
		}
		// When serialization fails, null is written and the key is removed, but the cache keeps
		// its earlier value even though the caller's list was already changed.
		editor.putString(PARAM_PHONEBOOK_CONTACTS, serialContacts);
		editor.apply();
	}

	/**
	 * Uses its own phonebookContacts cache, filled from the phonebook key on first use.
	 */
	public List<MemberRequestModel> getMatchingContacts(Context context){
		// A missing key and a parse failure both cache an empty list, as in getBuddyRequests, so
		// storage is not read again on later calls.
		if(phonebookContacts == null){
			String serialContacts = sharedPreferences.getString(PARAM_PHONEBOOK_CONTACTS, null);
			if(serialContacts == null){
				phonebookContacts =  new ArrayList<>();
			}else{
				try
				{
					phonebookContacts = MemberParser.parseBuddyRequests(context, NBSJSONArrayInstrumentation.init(serialContacts));
				} catch (Exception e)
				{
					XMPPServiceController.printStackTrace(e);
					phonebookContacts = new ArrayList<>();
				}
			}
		}
		return new ArrayList<>(phonebookContacts);
	}

	/**
	 * Writes storage and drops any list cached in feedComments for this id, so getFeedComments
	 * reads the new data.
	 */
	public void saveFeedComments(String data, int feedId){
		// The int is boxed to Integer, so it matches the Integer keys that getFeedComments puts in
		// the map.
		feedComments.remove(feedId);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(String.format(Locale.ENGLISH, PARAM_FEED_COMMENTS, feedId), data);
		editor.apply();
	}

	/**
	 * Serves the cached list when there is one, and otherwise reads feed_comments_<id>. Only a
	 * successful parse is cached, so a missing or broken entry is read again on each call and
	 * gives an empty list.
	 */
	public List<FeedCommentModel> getFeedComments(Context context, Integer feedId){
		List<FeedCommentModel> comments = feedComments.get(feedId);
		if(comments == null){
			String serialFeedItems = sharedPreferences.getString(String.format(Locale.ENGLISH, PARAM_FEED_COMMENTS, feedId), null);
			if(serialFeedItems == null){
				comments =  new ArrayList<>();
			}else{
				try
				{
					comments = FeedParser.parseFeedCommentList(context, NBSJSONArrayInstrumentation.init(serialFeedItems));
					feedComments.put(feedId, comments);
				} catch (Exception e)
				{
					XMPPServiceController.printStackTrace(e);
					comments = new ArrayList<>();
				}
			}
		}

		// A copy, so callers cannot change the cached list.
		return new ArrayList<>(comments);
	}

	public void saveBalance(String balance){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PARAM_BALANCE, balance);
		editor.apply();
	}

	public String getBalance(){
		// Empty string when never saved.
		return sharedPreferences.getString(PARAM_BALANCE, "");
	}

	public void saveBeans(int beans){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(PARAM_BEANS, beans);
		editor.apply();
	}

	public int getBeans(){
		// 0 when never saved.
		return sharedPreferences.getInt(PARAM_BEANS, 0);
	}

	public void saveInvoiceBalance(float balance){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat(PARAM_INVOICE_BALANCE, balance);
		editor.apply();
	}

	public float getInvoiceBalance(){
		// 0 when never saved.
		return sharedPreferences.getFloat(PARAM_INVOICE_BALANCE, 0);
	}

	/**
	 * Second name for getInvoiceBalance.
	 */
	public float getInvoceBalance(){ return getInvoiceBalance(); }

	/** Stores the raw member card json; getMemberCard parses it again on each call. */
	public void saveMemberCard(JSONObject data){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Null data writes null, which removes the key, so getMemberCard then returns null.
		editor.putString(PARAM_MEMBER_CARD, data == null ? null : NBSJSONObjectInstrumentation.toString(data));
		editor.apply();
	}

	/** Null when no card is stored or it does not parse. */
	public MemberCardModel getMemberCard(){
		String data = sharedPreferences.getString(PARAM_MEMBER_CARD, null);
		if(data == null){
			return null;
		}
		try
		{
			return MemberCardParser.parseMemberCard(NBSJSONObjectInstrumentation.init(data));
		} catch (Exception e){
			XMPPServiceController.printStackTrace(e);
			return null;
		}
	}

	/** Stores the raw first page of feeds of one feed type. */
	public void saveFeeds(JSONArray data, String feedType){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Null data removes the key for this feed type, so getFeeds then returns an empty list.
		editor.putString(String.format(Locale.ENGLISH, PARAM_FEEDS, feedType), data == null ? null : NBSJSONArrayInstrumentation.toString(data));
		editor.apply();
	}

	/** The cached feeds of one feed type; an empty list when none are stored or they do not parse. */
	public List<FeedModel> getFeeds(Context context, String feedType){
		String data = sharedPreferences.getString(String.format(Locale.ENGLISH, PARAM_FEEDS, feedType), null);
		if(data != null){
			try
			{
				// The parser's list is returned directly, because feeds are not kept in memory.
				return FeedParser.parseFeedList(context, NBSJSONArrayInstrumentation.init(data));
			} catch (Exception e){
				XMPPServiceController.printStackTrace(e);
			}
		}
		return new ArrayList<>();
	}

	/**
	 * The raw json is stored even when parsing fails. In that case, the in-memory invoiceTypes
	 * keeps its earlier value.
	 */
	public void saveInvoiceTypes(String json){
		try
		{
			invoiceTypes = InvoiceTypeParser.parseInvoiceTypes(NBSJSONArrayInstrumentation.init(json));
		} catch (Exception e)
		{
			XMPPServiceController.printStackTrace(e);
		}
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PARAM_INVOICE_TYPES, json);
		editor.apply();
	}

	/**
	 * Parses storage on each call when something is stored. If nothing is stored or parsing fails,
	 * the last in-memory list is used, and an empty list is returned when there is none. The
	 * result is always a copy.
	 */
	public Collection<? extends InvoiceTypeModel> getInvoiceTypes(){
		String serialTypes = sharedPreferences.getString(PARAM_INVOICE_TYPES, null);
		if(!TextUtils.isEmpty(serialTypes)){
			try
			{
				invoiceTypes = InvoiceTypeParser.parseInvoiceTypes(NBSJSONArrayInstrumentation.init(serialTypes));
			} catch (Exception e)
			{
				XMPPServiceController.printStackTrace(e);
			}
		}

		return invoiceTypes == null ? new ArrayList<InvoiceTypeModel>() : new ArrayList<>(invoiceTypes);
	}

	/**
	 * The parameter shadows the field, so the parsed result goes to this.announcements, and a
	 * parse failure keeps the old value. A null array writes null and removes the stored key.
	 */
	public void saveAnnouncements(JSONArray announcements){
		try
		{
			this.announcements = AnnouncementParser.parseAnnouncements(announcements);
		} catch (Exception e)
		{
			XMPPServiceController.printStackTrace(e);
		}
		String serialList = null;
		if(announcements != null){
			serialList = announcements instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(announcements) : announcements.toString();
		}
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PARAM_ANNOUNCEMENTS, serialList);
		editor.apply();
	}

	/**
	 * Same fallback as getInvoiceTypes: fresh parse first, then the last in-memory list, then an
	 * empty list, always as a copy.
	 */
	public List<AnnouncementModel> getAnnouncements(){
		String serialList = sharedPreferences.getString(PARAM_ANNOUNCEMENTS, null);
		if(!TextUtils.isEmpty(serialList)){
			try
			{
				announcements = AnnouncementParser.parseAnnouncements(NBSJSONArrayInstrumentation.init(serialList));
			} catch (Exception e)
			{
				XMPPServiceController.printStackTrace(e);
			}
		}

		return announcements == null ? new ArrayList<AnnouncementModel>() : new ArrayList<>(announcements);
	}

	/**
	 * Writes user_profile_<jid>, a different key from the bare jid used by the other
	 * saveUserProfile. A null object is ignored, so the old entry stays, and no memory cache is
	 * changed.
	 */
	public void saveUserProfile(JSONObject jsonObject, String jid){
		if(jsonObject == null) return;

		SharedPreferences.Editor editor = sharedPreferences.edit();
		String serialProfile = jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString();
		editor.putString(String.format(Locale.ENGLISH, PARAM_USER_PROFILE, jid), serialProfile);
		editor.apply();
	}

	/**
	 * Reads user_profile_<jid> and caches the parsed profile in userProfiles. Any exception is
	 * logged and gives null, with nothing cached.
	 */
	private UserProfileModel initProfileFromJid(Context context, String jid){
		UserProfileModel profile = null;
		String serialProfile = sharedPreferences.getString(String.format(Locale.ENGLISH, PARAM_USER_PROFILE, jid), null);
		try
		{
			profile = UserProfileParser.parseProfile(context, NBSJSONObjectInstrumentation.init(serialProfile));
			userProfiles.put(jid, profile);
		} catch (Exception e)
		{
			XMPPServiceController.printStackTrace(e);
		}

		return profile;
	}

	/**
	 * Takes one of three paths. With no session user, storage is read on every call through
	 * initProfileFromJid without checking userProfiles. For the session user's own jid, the call
	 * goes to getProfileById and its bare-jid key. Any other jid is served from userProfiles,
	 * falling back to storage.
	 */
	public UserProfileModel getUserProfileWithJid(Context context, String jid)
	{
		RosterModel main = CurrentSession.getCurrentUser();
		if(main == null) return initProfileFromJid(context, jid);

		if(TextUtils.equals(jid, main.getJIDString())){
			return getProfileById(context, jid);
		}

		UserProfileModel profile = userProfiles.get(jid);
		if(profile == null){
			profile = initProfileFromJid(context, jid);
		}

		return profile;
	}

	/**
	 * Parses into the company field, stores the raw JSON, and returns the parsed model. A null
	 * object writes null and removes the stored key.
	 */
	public CompaniesModel saveMyCompany(Context context, JSONObject jsonObject){
		company = CompanyParser.getParsedCompany(context, jsonObject);
		String serialString = null;
		if(jsonObject != null){
			serialString = jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString();
		}

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PARAM_COMPANY_ID, serialString);
		editor.apply();
		return company;
	}

	/**
	 * Changes memory only, so another instance or a new process still sees the JSON from the last
	 * saveMyCompany.
	 */
	public void saveMyCompanyToMemory(CompaniesModel model){
		company = model;
	}

	/**
	 * Loaded once, parsing "{}" when the key is absent. Only JSONException is caught, so other
	 * exceptions from the parser reach the caller. On failure the field stays null, and the next
	 * call reads storage again.
	 */
	public CompaniesModel getMyCompany(Context context){
		if(company == null){
			try
			{
				String companyJson = sharedPreferences.getString(PARAM_COMPANY_ID, "{}");
				company = CompanyParser.getParsedCompany(context, NBSJSONObjectInstrumentation.init(companyJson));
			} catch (JSONException e)
			{
				XMPPServiceController.printStackTrace(e);
			}
		}

		return company;
	}

	/**
	 * Null data removes the stored account.
	 */
	public void saveUserBasicAccount(JSONObject data){
		String data_body = null;
		if(data != null){
			data_body = data instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(data) : data.toString();
		}
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PARAM_USER_ACCOUNT, data_body);
		editor.apply();
	}

	/**
	 * Second name for saveUserBasicAccount.
	 */
	public void saveUserBasicAccout(JSONObject data){ saveUserBasicAccount(data); }

	/**
	 * Reads and parses on every call. Any exception is logged and gives null.
	 */
	public UserAccountModel getUserBasicAccount(){
		UserAccountModel model = null;
		try
		{
			model = UserAccountParser.parseUserBasicAccount(NBSJSONObjectInstrumentation.init(sharedPreferences.getString(PARAM_USER_ACCOUNT, null)));
		} catch (Exception e){
			XMPPServiceController.printStackTrace(e);
		}
		return model;
	}

	public void showKeyboardOnStarUp(boolean show){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(PARAM_SHOW_KEYBOARD, show);
		editor.apply();
	}

	/**
	 * Second name for showKeyboardOnStarUp.
	 */
	public void shwoKeyboardOnStarUp(boolean show){ showKeyboardOnStarUp(show); }

	public boolean needToShowKeyboardOnStartUp(){
		// False when never saved.
		return sharedPreferences.getBoolean(PARAM_SHOW_KEYBOARD, false);
	}

	public void setIsFirstRun(boolean isFirstRun){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(PARAM_FIRST_RUN, isFirstRun);
		editor.apply();
	}

	public boolean isFirstRun(){
		// True by default, so a fresh install counts as a first run until setIsFirstRun(false) is
		// called.
		return sharedPreferences.getBoolean(PARAM_FIRST_RUN, true);
	}

	/**
	 * Reads the count and then writes it back plus one. A missing key counts as 0, so the first
	 * call stores 1, and a stored 2 becomes 3. apply updates the in-memory map at once, so
	 * back-to-back calls on one thread see each other's writes.
	 */
	public void incrementCompanyInvitationCount(){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		int count = getCompanyInvitationsCount();
		editor.putInt(PARAM_COMPANY_INVITATIONS_COUNT, ++count);
		editor.apply();
	}

	public int getCompanyInvitationsCount(){
		return sharedPreferences.getInt(PARAM_COMPANY_INVITATIONS_COUNT, 0);
	}

	public void resetCompanyInvitationCount(){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(PARAM_COMPANY_INVITATIONS_COUNT, 0);
		editor.apply();
	}

	/**
	 * Same read-then-write pattern for the announcement count, starting from 0.
	 */
	public void incrementAnnouncementCount(){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		int count = getAnnouncementsCount();
		editor.putInt(PARAM_ANNOUNCEMENT_COUNT, ++count);
		editor.apply();
	}

	public int getAnnouncementsCount(){
		return sharedPreferences.getInt(PARAM_ANNOUNCEMENT_COUNT, 0);
	}

	public void resetAnnouncementsCount(){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(PARAM_ANNOUNCEMENT_COUNT, 0);
		editor.apply();
	}

	/**
	 * Second name for resetAnnouncementsCount.
	 */
	public void resetAnnouncementsnCount(){ resetAnnouncementsCount(); }

	public void setIsUpdateAvailable(boolean isUpdateAvailable){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(PARAM_UPDATE_AVAILABLE, isUpdateAvailable);
		editor.apply();
	}

	public boolean isUpdateAvailable(){
		return sharedPreferences.getBoolean(PARAM_UPDATE_AVAILABLE, false);
	}

	public void setUpdatePath(String url){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PARAM_UPDATE_URL, url);
		editor.apply();
	}

	public String getUpdatePath(){
		return sharedPreferences.getString(PARAM_UPDATE_URL, "");
	}

	/**
	 * The url parameter holds the value stored under the update-version key, which
	 * getAvailableUPdateVersion returns.
	 */
	public void setAvailableUpdateVersion(String url){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PARAM_UPDATE_VERSION, url);
		editor.apply();
	}

	public String getAvailableUPdateVersion(){
		return sharedPreferences.getString(PARAM_UPDATE_VERSION, "");
	}

	public void setFoodURL(String url){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PARAM_FOOD_URL, url);
		editor.apply();
	}

	public String getFoodURL(){
		return sharedPreferences.getString(PARAM_FOOD_URL, "");
	}

	/**
	 * A null array is ignored, so the previously stored features stay.
	 */
	public void saveFeatures(JSONArray featuresRes){
		if(featuresRes == null) return;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String serialResult = featuresRes instanceof JSONArray ? NBSJSONArrayInstrumentation.toString( featuresRes) : featuresRes.toString();
		editor.putString(PARAM_FEATURES, serialResult);
		editor.apply();
	}

	/**
	 * Parses storage on each call, starting from the empty default when nothing is stored. A
	 * JSONException is logged through MLog and gives an empty list, while other exception types
	 * reach the caller.
	 */
	public List<FeaturesModel> getFeatures(){
		List<FeaturesModel> features = new ArrayList<>();
		String response = sharedPreferences.getString(PARAM_FEATURES, "");
		try
		{
			features.addAll(FeaturesParser.parseFeatures(NBSJSONArrayInstrumentation.init(response)));
		} catch (JSONException e)
		{
			MLog.e(TAG, e);
		}
		return features;
	}

	public void saveNewsUrl(String url){
		// An empty or null url is ignored, so this method cannot clear a stored url.
		if(TextUtils.isEmpty(url)) return;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PARAM_URL_NEWS, url);
		editor.apply();
	}

	public String getNewsUrl(){
		return sharedPreferences.getString(PARAM_URL_NEWS, "");
	}

	public void saveEventsUrl(String url){
		// Same rule as saveNewsUrl: empty input keeps the old value.
		if(TextUtils.isEmpty(url)) return;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PARAM_URL_EVENTS, url);
		editor.apply();
	}

	public String getEventsUrl(){
		return sharedPreferences.getString(PARAM_URL_EVENTS, "");
	}

	public void saveReservationsUrl(String url){
		// Same rule as saveNewsUrl: empty input keeps the old value.
		if(TextUtils.isEmpty(url)) return;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PARAM_URL_RESERVATIONS, url);
		editor.apply();
	}

	public String getReservationsUrl(){
		return sharedPreferences.getString(PARAM_URL_RESERVATIONS, "");
	}

	/**
	 * Stores the feature as Gson JSON under the invoice url key. A null feature removes the key.
	 */
	public void saveInvoiceFeature(FeaturesModel feature){
		String json = null;
		if(feature != null){
			Gson gson = new Gson();
			json = gson instanceof  Gson ? NBSGsonInstrumentation.toJson(gson, feature) : gson.toJson(feature);
		}

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PARAM_URL_INVOICE, json);
		editor.apply();
	}

	/**
	 * An empty or missing entry gives null, and any Gson failure is also ignored and gives null.
	 */
	public FeaturesModel getInvoiceFeature(){
		FeaturesModel featuresModel = null;
		String json = sharedPreferences.getString(PARAM_URL_INVOICE, "");
		if(!TextUtils.isEmpty(json)){
			try{
				Gson gson = new Gson();
				featuresModel = gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, json, FeaturesModel.class) : gson.fromJson(json, FeaturesModel.class);
			}catch(Exception ignored){}
		}
		return featuresModel;
	}

}
