/*
 * Caches settings through a SettingService built from the current session: configuration forms
 * keyed by room service, and group chat lists keyed by search name and group type. Each read loads
 * a map from the service and takes the Setting stored under the requested key. It returns null
 * when the map, the entry or the value is missing, or when the timestamp is too old.
 */
package com.caltevan.akario.db.controller;

import android.text.format.DateUtils;

import com.caltevan.akario.db.SettingService;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.Setting;
import com.caltevan.common.CurrentSession;

import java.util.Collection;
import java.util.HashMap;

public class SettingDBController {
	
	private SettingService mSettingService = null;
	
	public SettingDBController(){
		mSettingService = new SettingService(CurrentSession.getService());
	}
	
	
	/**
	 * Always queries group type 1. For example, a form stamped 72 hours and 1 ms ago is older than
	 * 3 × 86,400,000 = 259,200,000 ms, so it comes back null.
	 */
	public String openConfigurationForm(String roomService){
		String result = null;
		HashMap<String, Setting> settings = mSettingService.loadSettingModelsFromDB(roomService, 1);
		if(settings == null) return result;
		Setting setting = settings.get(roomService);
		
		if(setting == null) return result;
		result = setting.getmForm();
		if(result == null) return result;
		
		// a cached form older than three days is treated as missing
		Long currentTime = System.currentTimeMillis();
		Long timeStamp = Long.valueOf(setting.getTimeStamp());
		if((currentTime - timeStamp) > DateUtils.DAY_IN_MILLIS * 3){
			result = null;
			return result;
		} 
		return result;
		
	}
	
	
	public Collection<GroupChatModel> loadGroupChatModels(String serachName,int groupType){
		Collection<GroupChatModel> result = null;
		HashMap<String, Setting> settingsMap = mSettingService.loadSettingModelsFromDB(serachName, groupType);
		if(settingsMap == null) return result;
		if(settingsMap.size() <=0 ) return result;
		Setting setting = settingsMap.get(serachName);
		if(setting == null) return result;
		result = setting.getGroupChatModels();
		if(result == null) return result;
		
		// cached group chats older than ten minutes are treated as missing
		Long current = System.currentTimeMillis();
		Long last = Long.valueOf(setting.getTimeStamp());
		// The limit is 600,000 ms: a list stamped 9 minutes ago is returned, and one stamped 11
		// minutes ago is not.
		if((current - last) > DateUtils.MINUTE_IN_MILLIS * 10){
			result = null;
			return result;
		}
		return result;
	}
	
	public boolean saveOrUpdateGroupChatModels(Collection<GroupChatModel> groupChatModels, String seacherName, int groupType){
		mSettingService.saveGroupChatModelsToDB(seacherName, groupChatModels, groupType);
		// Returns true without checking the service call.
		return true;
	}
	
	public boolean saveOrUpdateConfigurationForm(String form, String roomService){
		boolean result = false;
		long timeStamp = System.currentTimeMillis();
		mSettingService.saveSettingModelToDB(roomService, form, String.valueOf(timeStamp));
		result = true;
		return result;
	}

}
