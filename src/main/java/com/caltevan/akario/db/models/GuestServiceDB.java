/*
 * SQLCipher helper for guest_service.db, holding one table of guest service records; the table is
 * named guest_service through the TABLE_MESSAGE constant. Each row ties a UNIQUE guest_service_id
 * to a guest user name and name, a key_name, a tag id and value, a company id, a group chat room
 * id and JID, an organizer, and creation and modification dates. getInstance shares one helper for
 * the default file, while the public four-argument constructor builds separate ones.
 */
package com.caltevan.akario.db.models;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class GuestServiceDB extends DBModel {

	private static final String DBNAME = "guest_service.db";
	private static final int VERSION = 1;
	private static GuestServiceDB mInstance = null;
	
	public static final String KEY_ID = "_id";
	public static final String KEY_LOCALUSER_JID = "localuser_jid";
	public static final String KEY_GUEST_SERVICE_ID = "guest_service_id";
	public static final String KEY_GUEST_USERNAME = "guestUserName";
	public static final String KEY_GUEST_NAME = "guestName";
	/**
	 * Maps to the key_name column, which is separate from the guestName column above.
	 */
	public static final String KEY_NAME ="key_name";
	public static final String KEY_TAG_ID = "tagId";
	public static final String KEY_TAG_VALUE = "tagValue";
	public static final String KEY_COMPANY_ID = "companyId";
	public static final String KEY_GROUPCHAT_ROOM_ID = "groupChatRoomId";
	public static final String KEY_GROUPCHAT_ROOM_JID = "groupChatRoomJid";
	public static final String KEY_ORGANIZER = "organizer";
	public static final String KEY_CREATIONDATE = "creationDate";
	public static final String KEY_MODIFICATIONDATE = "modificationDate";
	public static final String TABLE_MESSAGE = "guest_service";
	
	public static GuestServiceDB getInstance(Context context){
		if(mInstance == null)
			mInstance = new GuestServiceDB(context);
		return mInstance;
	}
	
	private GuestServiceDB(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	/**
	 * Takes a caller-supplied file name, factory and version; the schema still comes from onCreate
	 * below, and getInstance does not cache the instance.
	 */
	public GuestServiceDB(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	@Override
	protected String getReadLogKey() {
		return "GuestServiceDB Read Operator:";
	}

	@Override
	protected String getWriteLogKey() {
		return "GuestServiceDB Write Operator:";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// groupChatRoomId is the only integer column besides the key. The dates and the other ids
		// are varchar(100) and guestName is text, so SQL sorts the dates as strings.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_MESSAGE+" ("+KEY_ID+" integer primary key autoincrement, "
				+KEY_LOCALUSER_JID+" varchar(100), "
	  			+KEY_GUEST_SERVICE_ID+" varchar(100) UNIQUE, "
	 	   		+KEY_GUEST_USERNAME+" varchar(100), "
	  			+KEY_GUEST_NAME+" text, "
	 	   		+KEY_NAME+" varchar(100), "
	 	   		+KEY_TAG_ID+" varchar(100), "
	 	   		+KEY_TAG_VALUE+" varchar(100),"
	 	   		+KEY_COMPANY_ID+" varchar(100),"
	 	   		+KEY_GROUPCHAT_ROOM_ID+" integer,"
	 	   		+KEY_GROUPCHAT_ROOM_JID+" varchar(100),"
	 	   		+KEY_ORGANIZER+" varchar(100),"
			   +KEY_CREATIONDATE+" varchar(100),"
			   +KEY_MODIFICATIONDATE+" varchar(100))");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
		// Drops and recreates the table, so any version change clears all guest service rows.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_MESSAGE);
		onCreate(db);
	}
}
