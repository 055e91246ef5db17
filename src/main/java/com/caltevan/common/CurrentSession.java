/*
 * Process-wide static session state for the XMPP chat client: the Jaxmpp connection and service,
 * the signed-in user and auth, and in-memory caches of group chats, single chats, roster entries,
 * friends, group members and rooms, keyed by JID or room id strings. Chat and roster puts write
 * through to the database controllers unless told not to. Roster lookups fall back from memory to
 * the database and fill the cache on the way. The roster store comes from the connection's session
 * object, or is fetched once in the background by RosterLoader, which hands it back through
 * setRoster. cleanUpTemporal resets the per-login roster, user, chat and feed caches, while
 * friends, group members, rooms, auth and the connection are kept.
 */
package com.caltevan.common;

import android.content.Context;
import android.os.Messenger;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.caltevan.akario.XMPPService;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.asynctasks.RosterLoadAsync;
import com.caltevan.akario.asynctasks.XMPPAsyncTask;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.db.controller.AccountDBController;
import com.caltevan.akario.db.controller.ChatModelDBController;
import com.caltevan.akario.db.controller.GroupDBController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.db.controller.RosterDBController;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.AuthModel;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.akario.xmpp.ConnectionController;
import com.caltevan.akario.xmpp.listeners.XMPPPresencePacketListener;
import com.caltevan.models.BasicInfoModel;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import tigase.jaxmpp.android.Jaxmpp;
import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.core.client.xmpp.modules.roster.RosterStore;

public class CurrentSession {

	/**
	 * The lone instance exists only so the inner, non-static RosterLoader can be created;
	 * getRoster is its only user.
	 */
	private static CurrentSession instance = null;
	private static Jaxmpp connection = null;
	private static XMPPService service = null;
	private static Toast toast = null;
	private static RosterLoader rosterLoader = null;
	/**
	 * Cached roster store; it stays null until it is read from the connection's session object or
	 * delivered by RosterLoader.
	 */
	private static RosterStore roster = null;
	private static RosterModel currentUser = null;
	private static JIDObject currentChatTo = null;
	/**
	 * Atomic so presence handling on other threads sees the flag as soon as it changes.
	 */
	private static AtomicBoolean rosterPacketReceived = new AtomicBoolean(false);
	/**
	 * Group chats keyed by the room's bare JID string; filled by putGroupChat and emptied by
	 * cleanUpTemporal.
	 */
	private static final Map<String, GroupChatModel> usersGroupChats = new ConcurrentHashMap<String, GroupChatModel>();
	/**
	 * One-to-one chats keyed by the peer's bare JID string.
	 */
	private static final Map<String, ChatModel> usersSingeChats = new ConcurrentHashMap<String, ChatModel>();
	/**
	 * Roster entries keyed by bare JID string; getRosterModels drops the current user's own entry
	 * from here.
	 */
	private static final Map<String, RosterModel> usersRosterModels = new ConcurrentHashMap<String, RosterModel>();
	private static final Map<String, MemberModel> friendsMap = new ConcurrentHashMap<String, MemberModel>();
	/**
	 * Member lists keyed by String.valueOf of the group's room id, not by its JID; cleanUpTemporal
	 * leaves these in place.
	 */
	private static final Map<String, List<MemberModel>> groupChatMemberModels = new ConcurrentHashMap<String, List<MemberModel>>();
	private static boolean invitationsSuccess = false;
	private static boolean isReadNotifications = false;
	private static Map<String, Room> groupChatRooms = new HashMap<String, Room>();
	/**
	 * Holds up to 200 feed items; LruCache counts each entry as one unless sizeOf is overridden,
	 * and evicts the least recently used entry beyond that.
	 */
	private final static FeedItemsCache feedItems = new FeedItemsCache(200);
	private static Messenger currentClient = null;
	/**
	 * Login from other device and force disconnect current device
	 */
	private static boolean isLoginOnOtherDevice = false;
	private static List<BasicInfoModel> industriesList = null;
	
	/**
	 * Counter that incrementGuestUUserLoginState raises by one and clearGuestUserLoginState resets
	 * to 0.
	 */
	private static int guestUUserLoginState = 0;
	
	private static List<BasicInfoModel> currentUserHobbies = new ArrayList<BasicInfoModel>();
	private static InstanceModel instanceModel = null;
	private static AuthModel auth = null;
	private static String currentPassword = null;
	/**
	 * True when currentPassword is kept as typed rather than for hashed login.
	 */
	private static boolean currentPasswordPlain = false;

	
	
	

	/**
	 * Get instance
	 * @return instance
	 */
	private static CurrentSession getInstance(){
		// Lazy and unsynchronized, but its only caller, getRoster, is synchronized.
		if(instance == null){
			instance = new CurrentSession();
		}
		return instance;
	}

	public synchronized static long getMessageCounter(){
		// Twice the wall-clock milliseconds, so the value is always even: at 1,500 ms it returns
		// 3,000.
		return System.currentTimeMillis() * 2;
	}

	public static void addGroupChatMembers(String roomBareJIDString, List<MemberModel> memberModels){
		// The remove before put makes this a plain replace; the caller's list object is stored as
		// given.
		groupChatMemberModels.remove(roomBareJIDString);
		groupChatMemberModels.put(roomBareJIDString, memberModels);
	}
	
	public static List<MemberModel> getGroupChatMembers(String roomBareJIDString){
		return groupChatMemberModels.get(roomBareJIDString);
	}
	
	public static void removeGroupChatMember(GroupChatModel group, MemberModel model){
		if(group != null && model != null){
			final String jidString = String.valueOf(group.getRoomId());
			// Nothing happens unless the room already has a stored, non-empty list; List.remove
			// matches the member through equals.
			if(groupChatMemberModels.containsKey(jidString)){
				List<MemberModel> members = getGroupChatMembers(jidString);
				if(members != null && !members.isEmpty()){
					groupChatMemberModels.remove(jidString);
					members.remove(model);
					groupChatMemberModels.put(jidString, members);
				}
			}
		}
	}
	
	public static void addGroupChatMember(GroupChatModel group, MemberModel model){
		if(group != null && model != null){
			final String jidString = String.valueOf(group.getRoomId());
			if(groupChatMemberModels.containsKey(jidString)){
				List<MemberModel> members = getGroupChatMembers(jidString);
				// Only an existing non-empty list is extended, so this method cannot add the first
				// member of a room; use addGroupChatMembers for that.
				if(members != null && !members.isEmpty()){
					groupChatMemberModels.remove(jidString);
					members.add(model);
					groupChatMemberModels.put(jidString, members);
				}
			}
		}
	}
	
	public static List<MemberModel> getGroupChatMembers(GroupChatModel group){
		return group == null ? null : getGroupChatMembers(String.valueOf(group.getRoomId()));
	}
	
	public static void setIsLoginOnOtherDevice(boolean isLoginOnOtherDevice) {
		CurrentSession.isLoginOnOtherDevice = isLoginOnOtherDevice;
	}

	public static boolean isLoginOnOtherDevice() {
		return isLoginOnOtherDevice;
	}

	/**
	 * Get XMPP connection
	 * @return connection
	 */
	public static Jaxmpp getConnection() {
		return connection;
	}

	/**
	 * Set XMPP connection
	 * @param mXmppConnection the connection to set
	 */
	public static void setConnection(Jaxmpp mXmppConnection) {
		CurrentSession.connection = mXmppConnection;		
	}

	public static XMPPService getService() {
		return service;
	}

	public static void setService(XMPPService mXmppService) {
		CurrentSession.service = mXmppService;
	}

	/**
	 * @return the toast
	 */
	public static Toast getToast() {
		return toast;
	}

	public synchronized static RosterStore getRoster(){
		RosterStore rStore = null;
		// Order: the cached store first, then the connection's session object, and only then a
		// background load.
		if(roster != null){
			rStore = roster;
		} else {
			final Jaxmpp conn = getConnection();
			if(conn != null) {
				SessionObject sessionObject = conn.getSessionObject();
				roster = sessionObject.getRoster();
			}
			if(roster != null){
				rStore = roster;
			} else if(rosterLoader == null) {
				rosterLoader = getInstance().new RosterLoader();
				AsyncTaskController.startTask(rosterLoader);
			}
		}

		return rStore;
	}

	public static void setRoster(RosterStore roster) {
		CurrentSession.roster = roster;
	}	

	/**
	 * Get current user model
	 * @return current user model
	 */
	public static RosterModel getCurrentUser() {
		return currentUser == null ? null : currentUser;
	}

	public static JID getCurrentUserJID(){
		return currentUser == null ? null : currentUser.getJID();
	}

	public static BareJID getCurrentUserBareJID(){
		return currentUser == null ? null : currentUser.getBareJID();
	}

	public static String getCurrentUserBareJIDString(){
		return currentUser == null ? null : currentUser.getBareJIDString();
	}

	public static String getCurrentUserUsername() {

		// The service doubles as the Context for the preferences, so setService must have run
		// first.
		return BstXMPPPreferences.getInstance(CurrentSession.getService())
				.getUsername();
	}
	public static String getCurrentUserXMPPUsername(){
		return BstXMPPPreferences.getInstance(CurrentSession.getService())
				.getXMPPUserName();
	}
	/** The REST user id as text, e.g. for comparing with a model's creator_id. */
	public static String getCurrentUserId(){
		// Turns the numeric REST id into text, e.g. 42 becomes "42".
		return String.valueOf(getCurrentRestUserId());
	}

	/**
	 * Makes the auth current: the token and client id go to the preferences that the
	 * Authorization header is built from, and an auth with a login name is saved to the
	 * account table for the next start.
	 */
	public static void setAuth(Context context, AuthModel authModel){
		auth = authModel;
		// A null auth clears the in-memory copy but leaves the stored token, client id and user
		// names untouched.
		if(authModel == null) return;
		BstXMPPPreferences preferences = BstXMPPPreferences.getInstance(context);
		preferences.setToken(authModel.getToken());
		preferences.setClient_id(authModel.getClient_id());
		preferences.setXMPPUserName(authModel.getUserId());
		// Only an auth with a login name updates the stored username and gets an account row; one
		// without keeps the earlier username.
		if(!TextUtils.isEmpty(authModel.getUserName())){
			preferences.setUsername(authModel.getUserName());
			AccountDBController.addAccountModel(context, authModel);
		}
	}

	/** The saved auth whose login name or XMPP id is userName, else the current one if it matches. */
	public static AuthModel getAuthModelByUserName(Context context, String userName){
		if(TextUtils.isEmpty(userName)) return null;
		AuthModel model = AccountDBController.getSavedAccountByUserName(context, userName);
		if(model == null){
			// The XMPP user name is stored as the account's user id.
			model = AccountDBController.getSavedAccountByUserId(context, userName);
		}
		// The in-memory auth is the last resort after both saved-account lookups fail, and it must
		// match the name either as login name or as user id.
		if(model == null && auth != null
				&& (userName.equals(auth.getUserName()) || userName.equals(auth.getUserId()))){
			model = auth;
		}
		return model;
	}

	/** isPlain is true when the instance does not use hashed login. */
	public static void setCurrentPassword(String password, boolean isPlain){
		currentPassword = password;
		currentPasswordPlain = isPlain;
	}

	/** The Android id, used as the device part of the local secret key. */
	public static String getDeviceId(Context context){
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Maps a null Android id to an empty string so callers always get a non-null value.
		return id == null ? "" : id;
	}

	public static int getCurrentRestUserId(){
		
		// Read from preferences through the service context, like the username getters.
		return BstXMPPPreferences.getInstance(CurrentSession.getService()).getRestUserId();
	}

	/**
	 * Set the current user
	 * @param currentUser the current user to set
	 */
	public static void setCurrentUser(RosterModel currentUser) {
		CurrentSession.currentUser = currentUser;
	}


	/**
	 * Get JIDObject
	 * @return user jidobject
	 */
	public static JIDObject getCurrentChatTo() {
		return currentChatTo;
	}
	
	/**
	 * Set the JIDOBject
	 * @param currentChatTo the user like to set
	 */
	public static void setCurrentChatTo(JIDObject currentChatTo) {
		CurrentSession.currentChatTo = currentChatTo;
	}

	/**
	 * Determine if roster packet has been received
	 * @return true if roster packet was received, false otherwise.
	 */
	public static boolean isRosterPacketReceived() {
		return rosterPacketReceived.get();
	}

	/**
	 * Set if roster packet has been received
	 * @param rPackrt true if roster has been received, false otherwise
	 */
	public static void setRosterPacketReceived(boolean rPackrt) {
		rosterPacketReceived.set(rPackrt);
		// The flag is set before queued presences are replayed, so the listener handles them as if
		// the roster were present.
		if(rPackrt){
			try {
				XMPPPresencePacketListener.getInstance().processUnProcessedPresences();
			} catch (XMLException e) {
				XMPPServiceController.printStackTrace(e);
			}
		}
	}

	public static void cleanUpTemporal(){
		roster = null;
		// Clearing the loader reference lets the next getRoster start a fresh load for the new
		// login.
		rosterLoader = null;
		setCurrentUser(null);
		currentChatTo = null;
		usersGroupChats.clear();
		usersSingeChats.clear();
		usersRosterModels.clear();
		feedItems.evictAll();
	}

	public static void putGroupChat(Context context, GroupChatModel groupChatModel){
		putGroupChat(context, groupChatModel, true);
	}
	
	public static void putGroupChat(Context context, GroupChatModel groupChatModel, boolean saveOnDB){
		if(groupChatModel != null){
			final BareJID bareJID = groupChatModel.getBareJID();
			// A model with no bare JID is not cached, but it is still saved to the database when
			// saveOnDB is true.
			if(bareJID != null)
				usersGroupChats.put(bareJID.toString(), groupChatModel);
			if(saveOnDB)
				GroupDBController.saveGroupModelToDB(context, groupChatModel);
		}
	}

	public static void putSingeChat(Context context, ChatModel chatModel){
		if(chatModel != null){
			// Keyed by the chat model's own bare JID and always saved to the database; the service
			// is used as the Context, not the argument.
			putSingeChat(getService(), chatModel, chatModel.getBareJID(), true);
		}
	}
	
	public static void putSingeChat(Context context, ChatModel chatModel, BareJID usersBareJid, boolean saveOnDB){
		// A null or empty peer JID skips both the cache and the database save.
		if(chatModel != null && !StringUtil.isNull(usersBareJid)){
			usersSingeChats.put(usersBareJid.toString(), chatModel);
			if(saveOnDB)
				ChatModelDBController.saveChatModelToDB(getService(), chatModel);
		}
	}

	public static void removeGroupChatModel(Context context, BareJID bareJID){
		if(!StringUtil.isNull(bareJID)){
			usersGroupChats.remove(bareJID.toString());
			GroupDBController.removeGroupModelFromDB(context, bareJID.toString());
			// Removing a group also deletes its stored messages, using a full JID built from the
			// bare one.
			MessageDBController.removeMessageOfUser(context, JID.jidInstance(bareJID));
		}
	}
	
	public static void removeChatModel(Context context, BareJID bareJID){
		if(!StringUtil.isNull(bareJID)){
			usersSingeChats.remove(bareJID.toString());
			ChatModelDBController.removeChatModelFromDB(context, bareJID.toString());
			// Deleting a single chat also deletes every stored message with that peer.
			MessageDBController.removeMessageOfUser(context, JID.jidInstance(bareJID));
		}
	}
	
	/**
	 * Get group chat model by room jid. This is returns group chat model from memory cache.
	 * @param roomJID room bare jid
	 * @return chat model
	 */
	public static GroupChatModel getGroupChatModelByRoomJID(BareJID roomJID){
		GroupChatModel gModel = (StringUtil.isNull(roomJID) ? null : usersGroupChats.get(roomJID.toString()));
		return gModel;
	}
	
	/**
	 * Get single chat model by group chat id. This is returns single chat model from memory cache.
	 * @param group jid object
	 * @return chat model
	 */
	public static ChatModel getSingeChatModelByGroupId(JIDObject group){
		return (group == null ? null : usersSingeChats.get(group.getBareJIDString()));
	}

	public static ChatModel getSingeChatModelByBareJIDString(String bareJIDString){
		return (bareJIDString == null ? null : usersSingeChats.get(bareJIDString));
	}

	public static Collection<ChatModel> getUsersSingleChats(){
		/*
		 * be sure all single chats have been load from db.
		 */
		final Context context = getService();
		// Each call reloads every chat from the database and saves each again through
		// putSingeChat, so the map holds at least all stored chats.
		Collection<ChatModel> dbModelsList = ChatModelDBController.loadChatModelsFromDB(context);
		for(ChatModel model : dbModelsList){
			CurrentSession.putSingeChat(context, model);
		}
		// The values view is backed by the map, so later puts or removals show through it.
		return usersSingeChats.values();
	}

	/**
	 * Get group chat models from cache.
	 * @return group chat models
	 */
	public static Collection<GroupChatModel> getGroupChatModels(){
		return usersGroupChats.values();
	}

	public static void putRosterModelList(Context context, Collection<RosterModel> models, boolean saveOnDb){
		if(models != null){
			for(RosterModel model : models){
				putRosterModel(context, model, saveOnDb);
			}
		}
	}
	
	public static void putRosterModel(Context context, RosterModel model){
		putRosterModel(context, model, true);
	}
	
	public static void putRosterModel(Context context, RosterModel model, boolean saveOnDb){
		if(model != null){
			final String key = model.getBareJIDString();
			// ConcurrentHashMap rejects null keys, so a model whose bare JID string is null makes
			// this put throw.
			final RosterModel oldModel = usersRosterModels.put(key, model);
			if(oldModel != null){
				// The avatar fetch time of the replaced entry carries over: if the old entry had
				// 5000 and the new one 0, the new one ends up with 5000.
				final long oldDate = oldModel.getGetAvatarTimeStamp();
				model.setGetAvatarTimeStamp(oldDate);
			}
			if(saveOnDb)
				RosterDBController.saveRosterModelToDB(context, model);
		}
	}
	
	public static RosterModel getRosterModelByJidObject(Context context, JIDObject jid, RosterLoadAsync async){
		RosterModel model = null;
		if(jid == null){
			// With no JID the callback still fires, with null, so waiting callers are not left
			// hanging.
			callLoadRosterAsync(async, null);
		} else {
			final String bareJIDString = jid.getBareJIDString();
			final String companyJidString = jid.getBareJIDString();
			model = getRosterModelByCompanyModelJisString(context, bareJIDString, companyJidString, async);
		}
		return model;
	}

	public static RosterModel getRosterModelByCompanyModelJisString(Context context, String bareJIDString, String companyJidString, RosterLoadAsync async){
		RosterModel result = null;
		// Only bareJIDString is checked for null; the lookups themselves use companyJidString.
		if(StringUtil.isNull(bareJIDString)){
			callLoadRosterAsync(async, null);
		} else {
			/*
			 * find by current user jid
			 */
			RosterModel currentUser = getCurrentUser();
			// Lookup order is the current user, then the roster cache, then the database; the
			// callback fires once, synchronously, on every path.
			if(currentUser != null && companyJidString.equals(currentUser.getBareJIDString())){
				result = currentUser;
				callLoadRosterAsync(async, result);
			} else {
				/*
				 * find by rosters list
				 */
				result = usersRosterModels.get(companyJidString);
				if(result != null){
					callLoadRosterAsync(async, result);
				} else {
					/*
					 * find in db
					 */
					result = RosterDBController.loadRosterModelsFromDB(getService(), companyJidString);
					if(result != null){
						// A row found in the database is cached without being written back, since
						// saveOnDb is false.
						putRosterModel(getService(), result, false);
						callLoadRosterAsync(async, result);
					} else {
						callLoadRosterAsync(async, null);
					}
				}
			}

		}
		return result;
	}
	
	private static void callLoadRosterAsync(RosterLoadAsync async, RosterModel model){
		/*
		 * Set the loaded data
		 */
		if(async != null){
			async.onRosterLoadComplete(model);
		}
	}
	
	/**
	 * Get roster models from cache.
	 * @return roster models without the current user
	 */
	public static Collection<RosterModel> getRosterModels(){
		/*
		 * Remove current user from the list
		 */
		if(currentUser != null){
			final BareJID bared = currentUser.getBareJID();
			if(StringUtil.notNull(bared)){
				// Removing the current user is permanent for the cache, not just a filter on the
				// returned view.
				usersRosterModels.remove(bared.toString());
			}
		}
		return usersRosterModels.values();
	}


	public static Messenger getCurrentClient() {
		return currentClient;
	}


	public static void setCurrentClient(Messenger currentClient) {
		CurrentSession.currentClient = currentClient;
	}


	/**************************** Room ****************************/

	public static Room getRoom(GroupChatModel group){
		return (group == null ? null : groupChatRooms.get(group.getBareJIDString()));
	}

	public static boolean addRoom(GroupChatModel group, Room room){
		boolean result = false;
		if(group != null){
			// A null room is stored as given; false comes back only when the group is null.
			groupChatRooms.put(group.getBareJIDString(), room);
			result = true;
		}
		return result;
	}

	public static void saveFriends(Collection<MemberModel> friends) {
		if(friends != null){
			for(MemberModel friend: friends){
				// Friends are keyed by their profile JID, so a friend with the same JID replaces
				// the earlier entry.
				friendsMap.put(friend.getProfile().getJid(), friend);
			}
		}
	}

	public static void saveFriend(final MemberModel model) {
		if(model != null){
			friendsMap.put(model.getProfile().getJid(), model);
		}
	}

	public static void removeFriend(final String jidString) {
		if(jidString != null){
			friendsMap.remove(jidString);
		}
	}

	public static Collection<MemberModel> getMembersFromTheCache() {
		return friendsMap.values();
	}

	/**
	 * Get member from cache by bare jid string
	 * @param bareJIDString bare jid string
	 * @return member model if exist in cache, null otherwise.
	 */
	public static MemberModel getFriendByJID(final String bareJIDString) {
		// Empty or null input returns null without touching the map.
		return TextUtils.isEmpty(bareJIDString) ? null : friendsMap.get(bareJIDString);
	}

	public static List<MemberModel> getFriends() {
		// Returns a snapshot copy, so callers can sort or change it without touching the cache.
		return new ArrayList<MemberModel>(friendsMap.values());
	}
	
	public static MemberModel getMemberModel(int id){
		MemberModel model = null;
		List<MemberModel> members = getFriends();
		if(members != null && members.size()>0){
			// Linear scan over the snapshot; the first friend whose profile user id matches wins,
			// and members without a profile are skipped.
			for(int i=0; i<members.size(); i++){
				UserProfileModel profile = members.get(i).getProfile();
				if(profile != null){
					if(id == profile.getUser_id()){
						model = members.get(i);
						break;
					}
				}
			}
		}
		
		
		return model;
	}
	
	/**
	 * Non-static so it can write the outer class's fields; it must be built through an instance,
	 * which is why getInstance exists.
	 */
	private class RosterLoader extends XMPPAsyncTask<Object, Void, RosterStore> {

		@Override
		protected RosterStore doInBackground(Object... params) {
			RosterStore r = null;
			try {
				r = ConnectionController.getRoster();
			} catch (Exception e) {
				XMPPServiceController.printStackTrace(e);
			}
			return r;
		}

		@Override
		protected void onPostExecute(RosterStore result) {
			// Runs on the UI thread; clearing the reference first allows a retry when the result
			// is null.
			rosterLoader = null;
			setRoster(result);
		}

	}
	/**
	 * Is invitations send success
	 * @return true if success, false otherwise.
	 */
	public static boolean isInvitationsSuccess() {
		return invitationsSuccess;
	}
	/**
	 * Set if invitations has been send successfully.
	 * @param success Success
	 */
	public static void setInvitationsSuccess(boolean success) {
		CurrentSession.invitationsSuccess = success;
	}
	
	public static void setHaveReadFeedNotifications(boolean isRead){
		isReadNotifications = isRead;
	}

	public static boolean isFinishedReadingFeedNotifications(){
		return isReadNotifications;
	}

	public static boolean isFinihedReadingFeedNotifications(){ return isFinishedReadingFeedNotifications(); }
	
	public static boolean isGuestUser(final Context context){
		// A session with no stored token counts as a guest; setAuth is what writes the token.
		return TextUtils.isEmpty(BstXMPPPreferences
				.getInstance(context)
				.getToken());
	}

	/**
	 * @return the industriesList
	 */
	public static List<BasicInfoModel> getIndustriesList() {
		return industriesList;
	}

	/**
	 * @param industriesList the industriesList to set
	 */
	public static void setIndustriesList(
			List<BasicInfoModel> industriesList) {
		// Null is swapped for an empty list, so getIndustriesList returns null only before the
		// first set.
		CurrentSession.industriesList = industriesList == null ? new ArrayList<BasicInfoModel>() : industriesList;
	}

	/**
	 * @return the currentUserHobbies
	 */
	public static List<BasicInfoModel> getCurrentUserHobbies() {
		return currentUserHobbies;
	}

	/**
	 * @param currentUserHobbies the currentUserHobbies to set
	 */
	public static void setCurrentUserHobbies(
			List<BasicInfoModel> currentUserHobbies) {
		// The caller's list is stored as is, and null is accepted here, unlike setIndustriesList.
		CurrentSession.currentUserHobbies = currentUserHobbies;
	}

	/**
	 * @return the guestUUserLoginState
	 */
	public static int getGuestUUserLoginState() {
		return guestUUserLoginState;
	}

	/**
	 * Increment guest user login state
	 */
	public static void incrementGuestUUserLoginState() {
		// Not atomic; concurrent calls can lose an increment.
		CurrentSession.guestUUserLoginState += 1;
	}
	
	/**
	 * Clear guest user login state
	 */
	public static void clearGuestUserLoginState(){
		CurrentSession.guestUUserLoginState = 0;
	}

	public static InstanceModel getInstanceModel() {
		return instanceModel;
	}

	public static void setInstanceModel(InstanceModel instanceModel) {
		CurrentSession.instanceModel = instanceModel;
	}
}
