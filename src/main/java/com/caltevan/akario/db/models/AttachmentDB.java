/*
 * Singleton SQLCipher helper for attachments.db with one attachments_data table. Each row holds an
 * attachment's content type, content class name and content value as text, together with a local
 * user JID and an integer fId column. itemId is UNIQUE, so a second row with the same item id
 * breaks the constraint.
 */
package com.caltevan.akario.db.models;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class AttachmentDB extends DBModel {

	private static final String DBNAME = "attachments.db";
	private static final int VERSION = 1;
	private static AttachmentDB mInstance = null;
	
	public static final String KEY_ID = "_id";
	public static final String KEY_LOCALUSER_JID = "localuser_jid";
	public static final String KEY_ITEM_ID = "itemId";
	public static final String KEY_ITEM_FID = "fId";
	public static final String KEY_CONTENT_TYPE = "content_type";
	public static final String KEY_CONTENT_CLASS ="content_class_name";
	public static final String KEY_CONTENT_ITEM = "content_value";
	public static final String TABLE_ATTACHMENTS = "attachments_data";
	
	public static AttachmentDB getInstance(Context context){
		if(mInstance == null)
			mInstance = new AttachmentDB(context);
		return mInstance;
	}
	
	private AttachmentDB(Context context) {
		super(context, DBNAME, null, VERSION);
	}
	
	@Override
	protected String getReadLogKey() {
		// Uses the fully qualified class name, giving "com.caltevan.akario.db.models.AttachmentDB
		// Read Operator:"; the write key below follows the same pattern.
		return this.getClass().getName()+" Read Operator:";
	}

	@Override
	protected String getWriteLogKey() {
		return this.getClass().getName()+" Write Operator:";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_ATTACHMENTS+" ("+KEY_ID+" integer primary key autoincrement, "+KEY_LOCALUSER_JID+" varchar(100), "
				+KEY_ITEM_ID+" varchar(100) UNIQUE, "+KEY_CONTENT_TYPE+" varchar(100), "+KEY_CONTENT_CLASS+" text, "+KEY_CONTENT_ITEM+" text,"+KEY_ITEM_FID+" int)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
		// Drops the table and rebuilds it through onCreate, so an upgrade discards all cached
		// attachments.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_ATTACHMENTS);
		onCreate(db);
	}
}
