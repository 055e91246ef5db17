/*
 * Wraps the app's preferences file as a process-wide singleton, with typed getters and setters for
 * language, login credentials and identifiers, profile data, settings toggles, the server choice,
 * and three unread counters for feeds, tasks and approvals. Every setter writes through an editor
 * and commits synchronously on the calling thread. Getters fall back to defaults such as "", 0 or
 * true when a key was never written. The counter helpers go through a second field that opens the
 * same file name, so counter keys share one namespace with all other keys.
 */
package com.caltevan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltevan.akario.model.contentdata.LanguageType;
import com.caltevan.akario.model.contentdata.LoginType;

public class MyPreference {

	private SharedPreferences settings;
	private Context app;
	private SharedPreferences feedsPreferences;
	/**
	 * Created by the first getInstance call; the context given then is kept for the life of the
	 * process, and contexts passed on later calls are ignored.
	 */
	private static MyPreference prefer = null;

	public static final String packName = "akario.preferences";
	public static final int VERSION = 3;

	/**
	 * With a null context both preference fields stay null; only getXMPPUserName and the counter
	 * helpers check for that, and every other method needs settings to be non-null.
	 */
	private MyPreference(Context context) {
		if (context != null) {
			app = context;
			settings = app.getSharedPreferences(packName, Context.MODE_PRIVATE);
			// Same name as packName, so this opens the same file as settings.
			feedsPreferences = app.getSharedPreferences("akario.preferences", Context.MODE_PRIVATE);
		}
	}

	public static MyPreference getInstance(Context context) {
		if (prefer == null)
			prefer = new MyPreference(context);
		return prefer;
	}

	public void changeLanguage(LanguageType languageType) {
		if (languageType == null)
			return;
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putString("language", languageType.toString());
		mEditor.commit();
	}

	/**
	 * A missing or unrecognised stored value reads as CHINESE.
	 */
	public LanguageType getLanguageType() {
		String language = settings.getString("language", null);
		if (LanguageType.CHINESE.equals(language))
			return LanguageType.CHINESE;
		if (LanguageType.ENGLISH.equals(language))
			return LanguageType.ENGLISH;
		return LanguageType.CHINESE;
	}

	public void putVersion() {
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putInt("version", VERSION);
		mEditor.commit();
	}

	public void setTutorialRead() {
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putBoolean("tutorial_read", true);
		mEditor.commit();
	}

	public boolean getTutorialRead() {
		return settings.getBoolean("tutorial_read", false);
	}

	/**
	 * A version that was never written reads as the current VERSION (3).
	 */
	public int getVersion() {
		return settings.getInt("version", VERSION);

	}

	/**
	 * Writes under any key in the shared file, so a key such as "token" overwrites the value the
	 * dedicated methods use; getStoredValueByKey reads "" for a missing key.
	 */
	public void storeKeyAndValue(String key, String value) {
		SharedPreferences.Editor editor = settings.edit();

		editor.putString(key, value);
		editor.commit();

	}

	public String getStoredValueByKey(String key) {
		return settings.getString(key, "");
	}

	/**
	 * Input that StringUtil.notNull rejects is ignored, leaving the previous id in place.
	 */
	public void storeUserID(String userId) {
		if (StringUtil.notNull(userId)) {
			SharedPreferences.Editor mEditor = settings.edit();
			mEditor.putString("userId", userId);
			mEditor.commit();
		}
	}

	/**
	 * Returns the full stored id, resource part included; getUserBareJID returns only the part
	 * before "/".
	 */
	public String getUserJID() {
		return settings.getString("userId", "");
	}

	/**
	 * A value that StringUtil.notNull rejects is stored as "", clearing any earlier organization.
	 */
	public void storeOrganization(String organization) {
		String saveString="";
		if (StringUtil.notNull(organization)) {
			saveString = organization;
		}
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putString("organization", saveString);
		mEditor.commit();
	}

	public String getOrganization() {
		return settings.getString("organization", "");
	}

	public String getUserBareJID() {
		String userJID = settings.getString("userId", "");
		if (userJID != null) {
			// Keeps the text before the first "/", so "user@host/mobile" gives "user@host"; an id
			// with no "/" comes back whole.
			String[] _jid = userJID.split("/");
			userJID = _jid[0];
		}
		return userJID;
	}

	public String getPasscode() {
		 return settings.getString("PASSCODE", "");
	}

	public void setPasscode(String passcode) {
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putString("PASSCODE", passcode);
		mEditor.commit();
	}

	public String getPassword() {
		return settings.getString("password", "");
	}

	public void setPassword(String password) {
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putString("password", password);
		mEditor.commit();
	}

	public void setCountryCode(String countryCode) {
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putString("countrycode", countryCode);
		mEditor.commit();
	}

    public void setUserNameCountryCode(String userNameCountryCode) {
        SharedPreferences.Editor mEditor = settings.edit();
        mEditor.putString("usernamecountrycode", userNameCountryCode);
        mEditor.commit();
    }

    public String getUserNameCountryCode() {
        return settings.getString("usernamecountrycode", "");
    }

	public String getCountryCode() {
		return settings.getString("countrycode", "");
	}
	
	public String getUsername() {
		return settings.getString("username", "");
	}

	public void setUsername(String username) {
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putString("username", username);
		mEditor.commit();
	}
	
	public String getRealUsername() {
		return settings.getString("real_username", "");
	}

	public void setRealUsername(String username) {
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putString("real_username", username);
		mEditor.commit();
	}
	
	public String getUserAvatarUrl() {
		return settings.getString("user_avatar_URL", "");
	}

	public void setUserAvatarUrl(String userAvatarUrl) {
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putString("user_avatar_URL", userAvatarUrl);
		mEditor.commit();
	}
	
	public void setCurrentUserLastGetAvatarTime(long time) {
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putLong("user_avatar_time", time);
		mEditor.commit();
	}
	public long getCurrentUserLastGetAvatarTime() {
		return settings.getLong("user_avatar_time", System.currentTimeMillis()); //if init, just return current time
	}

	public void setNotification(boolean isChecked) {
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putBoolean("user_notification", isChecked);
		mEditor.commit();
	}

	public boolean getNotification() {
		return settings.getBoolean("user_notification", true);
	}

	/**
	 * Per-key toggles in the same file, on by default; a key equal to one of the named keys here
	 * reads or overwrites that setting.
	 */
	public boolean getNotificationList(String key) {
		return settings.getBoolean(key, true);
	}

	public void setNotificationList(String key, boolean isChecked) {
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putBoolean(key, isChecked);
		mEditor.commit();
	}

	public void setShareLocation(boolean isChecked) {
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putBoolean("user_sharelocation", isChecked);
		mEditor.commit();
	}

	public boolean getShareLocation() {
		return settings.getBoolean("user_sharelocation", true);
	}

	public void setScanAddressBook(boolean isChecked) {
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putBoolean("user_scanaddressbook", isChecked);
		mEditor.commit();
	}

	public boolean getScanAddressBook() {
		return settings.getBoolean("user_scanaddressbook", true);
	}

	public int getServerInstance() {
		return settings.getInt("SERVER_INSTANCE", 0);
	}

	public void setServerInstance(int position) {
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putInt("SERVER_INSTANCE", position);
		mEditor.commit();
	}

	/**
	 * Stored under "UII"; an unset value reads as 0, while removeUserCredentails writes -1.
	 */
	public Integer getClient_id() {
		return settings.getInt("UII", 0);
	}

	/**
	 * clientId is unboxed by putInt, so it must not be null.
	 */
	public void setClient_id(Integer clientId) {
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putInt("UII", clientId);
		mEditor.commit();
	}

	/**
	 * The key "userid" is distinct from the "userId" key used by storeUserID, because preference
	 * keys are case-sensitive.
	 */
	public void setXMPPUserName(String userid) {
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putString("userid", userid);
		mEditor.commit();
	}

	public Integer getRestUserId() {
		return settings.getInt("rest_user_id", 0);
	}

	/**
	 * A null id is ignored and the stored value is kept.
	 */
	public void setRestUserId(Integer restUserId) {
		if (restUserId != null) {
			SharedPreferences.Editor mEditor = settings.edit();
			mEditor.putInt("rest_user_id", restUserId);
			mEditor.commit();
		}
	}

	/**
	 * A null type is stored as "".
	 */
	public void setLoginType(LoginType loginType) {
		String loginStr = "";
		if (loginType != null)
			loginStr = loginType.toString();
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putString("logintype", loginStr);
		mEditor.commit();
	}

	public LoginType getLoginType() {
		return LoginType.getType(settings.getString("logintype", null));
	}

	public String getXMPPUserName() {
		if (settings != null) {
			return settings.getString("userid", null);
		}
		return null;
	}

	/**
	 * Writes the stored count plus one, so 4 becomes 5; the three add methods work the same way on
	 * the keys "feed", "task" and "approval".
	 */
	public void addPostCounter() {
		int oldCounter = this.getPostCounter();
		addFeedsCounter("feed", oldCounter);
	}

	public void addTaskCounter() {
		int oldCounter = this.getTaskCounter();
		addFeedsCounter("task", oldCounter);
	}

	public void addApprovalCounter() {
		int oldCounter = this.getApprovalCounter();
		addFeedsCounter("approval", oldCounter);
	}

	public int getPostCounter() {
		return getFeedsCounter("feed");
	}

	public int getTaskCounter() {
		return getFeedsCounter("task");

	}

	public int getApprovalCounter() {
		return getFeedsCounter("approval");
	}

	public void clearTaskCounter() {
		setFeedsCounter("task", 0);
	}

	public void clearApprovalCounter() {
		setFeedsCounter("approval", 0);
	}

	public void clearPostCounter() {
		setFeedsCounter("feed", 0);
	}
	
	public void clearAllFeedsCounter() {
		clearPostCounter();
		clearTaskCounter();
		clearApprovalCounter();
	}
	
	private void addFeedsCounter(String key, int oldCounter) {
		int newCounter = oldCounter + 1;
		setFeedsCounter(key, newCounter);
	}

	/**
	 * Silently skipped when the preferences could not be opened.
	 */
	private void setFeedsCounter(String key, int counter) {
		if (feedsPreferences != null) {
			SharedPreferences.Editor editor = feedsPreferences.edit();
			if (editor != null) {
				editor.putInt(key, counter);
				editor.commit();
			}
		}
	}

	/**
	 * Reads 0 when the key is unset or the preferences were not opened.
	 */
	private int getFeedsCounter(String key) {
		int counter = 0;
		if (feedsPreferences != null) {
			counter = feedsPreferences.getInt(key, 0);
		}
		return counter;
	}

	/**
	 * Read-only here: nothing in this class writes "scope".
	 */
	public String getWechatScope() {
		return settings.getString("scope", "");
	}

	public void setWechatCode(String code) {
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putString("code", code);
		mEditor.commit();
	}

	public String getWechatCode() {
		return settings.getString("code", "");
	}

	public void setToken(String token) {
		SharedPreferences.Editor mEditor = settings.edit();
		mEditor.putString("token", token);
		mEditor.commit();
	}

	public String getToken() {
		return settings.getString("token", "");
	}

	/**
	 * Clears only the code; scope and token are left as they are.
	 */
	public void removeWechatInfo() {
		setWechatCode("");
	}

	/**
	 * Clears password and token, sets the client id to -1 and the XMPP user name to ""; userId,
	 * username and the other profile keys are kept.
	 */
	public void removeUserCredentails() {
		setPassword("");
		setToken("");
		setClient_id(-1);
		setXMPPUserName("");
	}

}
