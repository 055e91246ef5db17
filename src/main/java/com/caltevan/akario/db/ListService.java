/*
 * Persists named string lists for the signed-in user in list_data, one row per user bare JID and
 * list id, with the list held as a Gson JSON array. Public methods delegate to private ones that
 * wrap a SQL statement in a TableOperator and pass it to the ListDB instance under a lock on that
 * instance. Every operation reads the current user from CurrentSession at run time, so the same
 * list id resolves to different rows for different users.
 */
package com.caltevan.akario.db;

import android.content.ContentValues;
import android.content.Context;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.models.ListDB;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class ListService {

	private ListDB mListDB = null;
	
	public ListService(Context context) {
		mListDB = ListDB.getInstance(context);
	}
	
	/**
	 * The argument is used as the list id in the query.
	 */
	public Collection<String> loadListFromDB(String node_id) {
		Collection<String> listIDList = getSavedList(node_id);
		return listIDList;
	}

	public boolean saveListToDB(String listId, Collection<String> listIdList) {
		// A null collection is refused before any write; an empty one is stored as the JSON text
		// [].
		if (listIdList == null) return false;
		return saveList(listId, listIdList);
	}
	
	public boolean removeListFromDB(String listId) {
		return removeList(listId);
	}
	
	final static String whereClauseRemoveList = "localuser_jid = ? AND listId = ?";
	
	private void insertList(SQLiteDatabase db, Collection<String> listIds, String listId) {	
		
		// The row is scoped to the user in the session when the write runs, not when the service
		// was built.
		String currentUserBareJID = CurrentSession.getCurrentUser().getBareJIDString();
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("localuser_jid", currentUserBareJID);
		contentValues.put("listId", listId);
		
		String serializedList = "";
		
		// Example: the collection ["a","b"] is stored as the text ["a","b"]; a null collection
		// stores an empty string.
		if (listIds != null) {
			Gson gson = new Gson();
			serializedList= gson.toJson(listIds);
		}
		
		contentValues.put("list", serializedList);
		
		// CONFLICT_REPLACE turns a conflicting save for the same key into an overwrite rather than
		// a failure.
		db.insertWithOnConflict("list_data", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
	
	}
	
	private boolean saveList(final String listId, final Collection<String> list) {
		synchronized (mListDB) {
			TableOperator insertOperator = new TableOperator() {
				
				@Override
				public void doWork(SQLiteDatabase db) {
					insertList(db, list, listId);
				}
			};
			
			XMPPServiceController.showLog("Insert ListDB Model");
			return mListDB.writeOperator(insertOperator);
		}
	}
	
	final static String getSavedListQuery = "SELECT * FROM list_data WHERE localuser_jid = ? AND listId = ?";
	
	public Collection<String> getSavedList(final String listId) {
		
		synchronized (mListDB) {
			// Stays empty when no row matches, so callers get an empty collection rather than
			// null.
			final Collection<String> list = new ArrayList<String>();
			TableOperator readOperator = new TableOperator() {
				
				@Override
				public void doWork(SQLiteDatabase db) {
					String currentUserBareJID = CurrentSession.getCurrentUser().getBareJIDString();
					Cursor cursor = db.rawQuery(getSavedListQuery, new String[]{currentUserBareJID, listId});
					
					if (cursor.moveToFirst()) {
						do {	
									
							try {
								String serializedList = cursor.getString(cursor.getColumnIndex("list"));
								// Values rejected by StringUtil.notNull add nothing; a parse
								// failure is logged and the loop moves on to the next row.
								if (StringUtil.notNull(serializedList)) {
									Gson gson = new Gson();
									Type type = new TypeToken<Collection<String>>(){}.getType();
								
									Collection<String> resultList = gson.fromJson(serializedList, type);
								
									// Contents of all matching rows are appended in cursor order.
									list.addAll(resultList);
								}
								
							} catch (Exception e) {
								XMPPServiceController.printStackTrace(e);
							}							
						
						} while (cursor.moveToNext()); 
					}
					
					cursor.close();
				}
			};
			
			mListDB.readOperator(readOperator);
			
			return list;
		}
		
	}	
	
	private boolean removeList(final String listId) {
		synchronized (mListDB) {
			TableOperator removeOperator = new TableOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					String currentUserBareJID = CurrentSession.getCurrentUser().getBareJIDString();
					
					String[] whereArgs = {currentUserBareJID, listId};
					
					// Deletes only the current user's row for this id; other users' lists with the
					// same id stay.
					db.delete("list_data", whereClauseRemoveList, whereArgs);
				}
			};
			
			XMPPServiceController.showLog("Remove List");
			return mListDB.writeOperator(removeOperator);
		}
	}
	
}
