/*
 * Singleton SQLCipher helper for comment.db with one comments_data table. It uses the same layout
 * as the attachments table (type, class name and text content under a UNIQUE itemId, plus an int
 * fId). It adds an owner JID column and a creation date column, and the date is kept as varchar.
 */
package com.caltevan.akario.db.models;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class CommentDB extends DBModel {

	private static final String DBNAME = "comment.db";
	private static final int VERSION = 2;
	private static CommentDB mInstance = null;
	
	public static final String KEY_ID = "_id";
	public static final String KEY_LOCALUSER_JID = "localuser_jid";
	public static final String KEY_ITEM_ID = "itemId";
	public static final String KEY_ITEM_FID = "fId";
	public static final String KEY_CONTENT_TYPE = "content_type";
	public static final String KEY_CONTENT_CLASS ="content_class_name";
	public static final String KEY_CONTENT_ITEM = "content_value";
	public static final String KEY_OWNER_JID = "ownerJId";
	/**
	 * Queries should use this constant, because the stored column name is createtiondate exactly
	 * as written here.
	 */
	public static final String KEY_CREATIONDATE = "createtiondate";
	public static final String TABLE_COMMENTS = "comments_data";
	
	public static CommentDB getInstance(Context context){
		if(mInstance == null)
			mInstance = new CommentDB(context);
		return mInstance;
	}
	
	private CommentDB(Context context) {
		super(context, DBNAME, null, VERSION);
	}
	
	@Override
	protected String getReadLogKey() {
		// Resolves to the fully qualified class name followed by " Read Operator:", matching the
		// write key below.
		return this.getClass().getName()+" Read Operator:";
	}

	@Override
	protected String getWriteLogKey() {
		return this.getClass().getName()+" Write Operator:";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_COMMENTS+" ("+KEY_ID+" integer primary key autoincrement, "+KEY_LOCALUSER_JID+" varchar(100), "
				+KEY_ITEM_ID+" varchar(100) UNIQUE, "+KEY_CONTENT_TYPE+" varchar(100), "+KEY_CONTENT_CLASS+" text, "+KEY_CONTENT_ITEM+" text,"+KEY_ITEM_FID+" int,"+KEY_OWNER_JID+" varchar(100),"+KEY_CREATIONDATE+" varchar(100))");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
		// Any version change, for example a stored version of 1 against VERSION 2, drops all
		// stored comments and recreates the table empty.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_COMMENTS);
		onCreate(db);
	}
}
