/*
 * Persists login, token, language and user-id settings in one private SharedPreferences file named
 * by packName, handed out through a lazily created shared instance. Each setter opens an editor,
 * writes one key and calls apply(), so the change is visible to readers at once and reaches disk
 * asynchronously. Getters return fixed defaults when a key is absent, so callers see "", 0 or null
 * for missing data. removeUserCredentials clears the login keys mostly through those same setters.
 */
package com.caltevan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltevan.akario.model.contentdata.LanguageType;
import com.caltevan.akario.model.contentdata.LoginType;

import java.util.Locale;

public class BstXMPPPreferences {
	public final static String packName="akario.preferences";
	private Context app;
	private SharedPreferences settings;
	private SharedPreferences feedsPreferences;
	/**
	 * Single shared instance. The Context passed on the first getInstance call is the one kept,
	 * and later arguments are ignored.
	 */
	private static BstXMPPPreferences prefer=null;

	
	public static BstXMPPPreferences getInstance(Context context)
	{
		if(prefer==null)
			prefer =new BstXMPPPreferences(context);

		return prefer;
	}
	
	private BstXMPPPreferences(Context context)
	{
		 if(context!=null)
		 {
		   app = context;
		   settings=app.getSharedPreferences(packName, Context.MODE_PRIVATE);
		   // Both fields open the same file name with MODE_PRIVATE, so they read and write the
		   // same store.
		   feedsPreferences =app.getSharedPreferences(packName, Context.MODE_PRIVATE);
		 }
	}
	
	public void changeLanguage(LanguageType language){
		// A null language is ignored, leaving the stored choice unchanged.
		if(language!=null){
			SharedPreferences.Editor editor=settings.edit();
			editor.putString(KEYS.language.toString(), language.toString());
			editor.apply();
		}
	}
	
	public LanguageType getLanguageType(){
		String language=settings.getString(KEYS.language.toString(), null);
		// With nothing stored, the device locale decides. Any stored value matching neither
		// constant falls through to CHINESE.
		if(StringUtil.isNull(language)){
			return  isZh()?LanguageType.CHINESE:LanguageType.ENGLISH;
		}else if (LanguageType.CHINESE.equals(language))
			return  LanguageType.CHINESE;
		else if (LanguageType.ENGLISH.equals(language))
			return LanguageType.ENGLISH;
		else 
			return LanguageType.CHINESE;
		
	}
	
	private boolean isZh() {  
	    Locale locale = app.getResources().getConfiguration().locale;  
	    String language = locale.getLanguage();  
	    // Locale.getLanguage gives a code such as "zh" or "en", so "zh" yields true and "en"
	    // yields false.
	    if (language.endsWith("zh"))
	        return true;
	    else 
	        return false;
	} 

	/**
	 * Preference keys.
	 */
	public static class KEYS{
		
		public final static String client_id="UII";
		public final static String rest_user_id="rest_user_id";
		public final static String username="username";
		public final static String countrycode="countrycode";
		public final static String token="token";
		public final static String refresh_token="refresh_token";
		public final static String logintype="logintype";
		public final static String language="language";
		
		//wechat
		public final static String wechat_code="code";
		public final static String wechat_version="version";
		
		
		public final static String xmppUserId="userid";
		
		

	}

	public void setCountryCode(String countryCode) {
		SharedPreferences.Editor editor=settings.edit();
		editor.putString(KEYS.countrycode, countryCode);
		editor.apply();
	}
	
	public String getCountryCode(){
		return settings.getString(KEYS.countrycode, "");
	}
	
	public String getUsername(){
		return settings.getString(KEYS.username, "");
	}
	
	public void setUsername(String username){
		
		SharedPreferences.Editor editor=settings.edit();
		editor.putString(KEYS.username, username);
		editor.apply();
	}
	
	public Integer getClient_id(){
		
		return settings.getInt(KEYS.client_id, 0);
	}
	
	public void setClient_id(Integer id){
		
		SharedPreferences.Editor editor=settings.edit();
		// A null id is stored as -1 rather than removed, so after removeUserCredentials
		// getClient_id returns -1 instead of its absent-key default of 0.
		editor.putInt(KEYS.client_id, id!=null?id:-1);
		editor.apply();
	}
	
	public void setXMPPUserName(String username){
		
		SharedPreferences.Editor editor=settings.edit();
		editor.putString(KEYS.xmppUserId, username);
		editor.apply();
	}
	
	public Integer getRestUserId(){
		return settings.getInt(KEYS.rest_user_id, 0);
	}
	
	public void setRestUserId(Integer rest_user_id){
		// Null is ignored here, which is why removeUserCredentials removes rest_user_id with its
		// own editor instead of calling this setter.
		if(rest_user_id!=null){
			SharedPreferences.Editor editor=settings.edit();
			editor.putInt(KEYS.rest_user_id, rest_user_id);
			editor.apply();
		}
	}
	
	
	
	public void setLoginType(LoginType loginType){
		
		// Null is stored as an empty string, so getLoginType passes null to LoginType.getType only
		// when the key was never written.
		String loginTypeStr=loginType!=null?loginType.toString():"";
		SharedPreferences.Editor editor=settings.edit();
		editor.putString(KEYS.logintype, loginTypeStr);
		editor.apply();
	}
	
	public LoginType getLoginType(){
	    String logintype=settings.getString(KEYS.logintype, null);
	    return LoginType.getType(logintype);
	}
	
	
	
	public String getXMPPUserName(){
		// This is the only getter that checks settings for null, which is the case when the first
		// getInstance call received a null Context.
		return settings!=null?settings.getString(KEYS.xmppUserId,null):null;
	}
	
	
	public String getWechatScope(){
	    // Reads the literal key "scope", which is not among KEYS.
	    return settings.getString("scope", "");
	}
	
	public void setWechatCode(String code){
	    SharedPreferences.Editor editor=settings.edit();
		editor.putString(KEYS.wechat_code, code);
		editor.apply();
	}
	
	public String getWechatCode(){
		return settings.getString(KEYS.wechat_code, "");
	}

    public void setToken(String token){
        SharedPreferences.Editor editor=settings.edit();
        editor.putString(KEYS.token, token);
        editor.apply();
    }

    public String getToken(){

        return settings.getString(KEYS.token, "");
    }

    public void setRefreshToken(String refresh_token){
        SharedPreferences.Editor editor=settings.edit();
        editor.putString(KEYS.refresh_token, refresh_token);
        editor.apply();
    }

    public String getRefreshToken(){

        return settings.getString(KEYS.refresh_token, "");
    }
	
	
	public String getAppVersion(){
		// Uses the same "version" key declared as wechat_version.
		return settings.getString(KEYS.wechat_version, "");
	}
	
	public void setAppVersion(String version){
		SharedPreferences.Editor editor=settings.edit();
		editor.putString(KEYS.wechat_version, version);
		editor.apply();
	}
	
	public void removeWechatInfo(){
		// Stores an empty string rather than removing the key; getWechatCode returns "" either
		// way.
		setWechatCode("");
	}

    public void removeUserCredentials(){
        // Under the SharedPreferences contract, putString with a null value removes the key.
        // Afterwards the token, refresh token and wechat code read back as "" and the XMPP user
        // name as null.
        setClient_id(null);
        settings.edit().remove(KEYS.rest_user_id).apply();
        setWechatCode(null);
        setToken(null);
        setRefreshToken(null);
        setXMPPUserName(null);
    }
	
}
