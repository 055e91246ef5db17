/*
 * Caches per room-service data in the setting_data table: either a form string or a
 * Gson-serialized collection of GroupChatModel objects, each with a time stamp. Writes and deletes
 * are wrapped in TableOperator callbacks and passed to the SettingsDB instance, and each call
 * holds a lock on that instance while it runs. Reading collects every row matching a room service
 * into a map keyed by that row's room_service value, turning the stored JSON back into a Setting.
 * The form and the group chat models go to separate columns, form and hosted_rom, so one Setting
 * may carry either.
 */
package com.caltevan.akario.db;

import android.content.ContentValues;
import android.content.Context;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.models.SettingsDB;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.Setting;
import com.caltevan.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class SettingService {

	/**
	 * From SettingsDB.getInstance; it doubles as the lock for every operation here.
	 */
	private SettingsDB mSettingDB = null;
	
	public SettingService(Context context) {
		mSettingDB = SettingsDB.getInstance(context);
	}
	
	public boolean saveSettingModelToDB(String roomService, String form, String timestamp) {
		return insertSettingModel(roomService, form, timestamp);
	}
	
	public boolean saveGroupChatModelsToDB(String serachName, Collection<GroupChatModel> groupChatModels, int groupType){
		synchronized (mSettingDB) {
			// The time stamp is the current wall-clock time in milliseconds, written as decimal
			// text.
			long currentTime = System.currentTimeMillis();					
			insertSettingModel(serachName, groupChatModels, String.valueOf(currentTime), groupType);
			return true;
		}
	}
	
	public boolean saveSettingModelToDB(Setting settingModel) {
		return insertSettingModel(settingModel.getmRoomService(), settingModel.getmForm(), settingModel.getTimeStamp());
	}
	
	public boolean removeSettingModelFromDB(String roomService) {
		return removeSettingModel(roomService);
	}
	
	public HashMap<String, Setting> loadSettingModelsFromDB(String roomService, int groupType) {
		return getSavedSettings(roomService, groupType);
	}
	
	final static String whereClauseRemove = "room_service = ?  " ;	
	
	/**
	 * One ContentValues is shared by both insert paths; each doWork clears it first so columns
	 * from a previous insert are not carried over.
	 */
	final static private ContentValues contentValues = new ContentValues();
	
	private boolean insertSettingModel(final String roomService, final String form, final String timeStamp) {
		synchronized (mSettingDB) {
			
			TableOperator insertOperator = new TableOperator() {
				
				@Override
				public void doWork(SQLiteDatabase db) {
					
					// Clearing drops any hosted_rom left by the group chat insert, so this row
					// gets only room_service, form and time_stamp.
					contentValues.clear();
					contentValues.put("room_service", roomService);
	
					String formJson = "";
					if (form != null) {
						Gson gson = new Gson();
						// The form is stored as a JSON string literal, e.g. abc becomes "abc" with
						// quotes, which getSavedSettings undoes with fromJson(..., String.class).
						formJson = gson.toJson(form);
					}
					contentValues.put("form", formJson);
	
					contentValues.put("time_stamp", timeStamp);				
					db.insertWithOnConflict("setting_data", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);	
				}
			};
			
			XMPPServiceController.showLog("Insert SettingDB Model");
			return mSettingDB.writeOperator(insertOperator);
		}
	}
	
	/**
	 * Writes the group chat list to hosted_rom; no form column is set on this path.
	 */
	private boolean insertSettingModel(final String roomService, final Collection<GroupChatModel> groupChatModels, final String timeStamp, int groupType) {
		synchronized (mSettingDB) {
			TableOperator insertOperator = new TableOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					
					contentValues.clear();
					
					String room_service_name = roomService;
					if (room_service_name == null) room_service_name = null;
					contentValues.put("room_service", room_service_name);	
					
					String formJson = "";
	
					if (groupChatModels != null) {
						Gson gson = new Gson();
						// The TypeToken keeps the element type, so the list serializes as an array
						// of GroupChatModel objects and reads back with the same type.
						Type type = new TypeToken<Collection<GroupChatModel>>(){}.getType();
						formJson = gson.toJson(groupChatModels, type);
					}
					
					contentValues.put("hosted_rom", formJson);
	
					contentValues.put("time_stamp", timeStamp);				
					db.insertWithOnConflict("setting_data", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);	
				}
			};
			
			XMPPServiceController.showLog("Insert SettingDB Model");
			return mSettingDB.writeOperator(insertOperator);
		}
	}
			
	/**
	 * Only room_service filters rows.
	 */
	final static String getSavedSettingModelsQuery = "SELECT * FROM setting_data WHERE room_service = ? ";
	
	private HashMap<String, Setting> getSavedSettings(final String roomService, int groupType) {
		
		synchronized (mSettingDB) {
			// Keyed by each row's room_service; rows sharing that value collapse to the last one
			// read.
			final HashMap<String, Setting> settingModles = new HashMap<String, Setting>();
			TableOperator readOperator = new TableOperator() {
				
				@Override
				public void doWork(SQLiteDatabase db) {
					
					Cursor cursor = db.rawQuery(getSavedSettingModelsQuery, new String[] { roomService });
			
					if (cursor.moveToFirst()) {
						do {							
							try {
								Setting setting = new Setting();
								String formJson = cursor.getString(cursor.getColumnIndex("form"));
								// This local shadows the roomService parameter; it holds the row's
								// stored value, which becomes the map key.
								String roomService = cursor.getString(cursor.getColumnIndex("room_service"));
								String groupChatModelsJSON = cursor.getString(cursor.getColumnIndex("hosted_rom"));
								String timestamp = cursor.getString(cursor.getColumnIndex("time_stamp"));
								
								Gson gson = new Gson();
								
								// A null or empty form column leaves the form unset, so rows
								// written only with hosted_rom are still returned.
								if (formJson != null && !formJson.equals("")) {
									String form = gson.fromJson(formJson, String.class);
									setting.setmForm(form);
								}
								
								// hosted_rom is decoded only when StringUtil.notNull accepts it,
								// leaving group chat models unset for form-only rows.
								if (StringUtil.notNull(groupChatModelsJSON)) {
									Type type = new TypeToken<Collection<GroupChatModel>>(){}.getType();
									Collection<GroupChatModel> groupChatModels = gson.fromJson(groupChatModelsJSON, type);
									
									setting.setGroupChatModels(groupChatModels);
								}
								
								setting.setmRoomService(roomService);
								setting.setTimeStamp(timestamp);
	
								settingModles.put(roomService, setting);
							} catch (Exception e) {
								// A row that fails to parse is logged and left out of the map; the
								// other rows are still returned.
								XMPPServiceController.printStackTrace(e);
							}
							
						} while (cursor.moveToNext()); 
					}
					
					cursor.close();
				}
			};
			
			mSettingDB.readOperator(readOperator);
			
			return settingModles;
		}
	}	
	
	private boolean removeSettingModel(final String roomService) {
		synchronized (mSettingDB) {
			TableOperator insertOperator = new TableOperator() {
				
				@Override
				public void doWork(SQLiteDatabase db) {
					
					String[] whereArgs = {roomService};
					// Removes every row for this room service, whether it held a form or group
					// chat models.
					db.delete("setting_data", whereClauseRemove, whereArgs);	
				}
			};
			
			XMPPServiceController.showLog("Remove Setting Model");
			return mSettingDB.writeOperator(insertOperator);
		}
	}

}
