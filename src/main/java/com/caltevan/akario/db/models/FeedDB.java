/*
 * SQLCipher helper for feeds.db with one feed_data table of feed items. Each row stores the local
 * user JID, a feed type, the feed id, the item and its content as text, and a node type. A feed id
 * is unique only together with its node type, through the composite uc_LocalFeedId constraint, so
 * the same feed id can appear once under each node type.
 */
package com.caltevan.akario.db.models;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class FeedDB extends DBModel {

	private static final String DBNAME = "feeds.db";
	private static final int VERSION = 4;
	private static FeedDB mInstance = null;
	
	public static final String KEY_LOCALUSER_JID = "localuser_jid";
	public static final String KEY_FEED_ID = "feed_id";
	public static final String KEY_CONTENT_TYPE = "feed_type";
	public static final String KEY_FEED_ITEM = "feed_item";
	public static final String KEY_FEED_CONTENT = "feed_content";
	/**
	 * The primary key column here is named "id", not "_id" as in the other tables.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_NODE_TYPE = "node_type";
	public static final String TABLE_FEEDS = "feed_data";
	
	public static FeedDB getInstance(Context context){
		if(mInstance == null)
			mInstance = new FeedDB(context);
		return mInstance;
	}
	
	/**
	 * Public, unlike the Context-only constructors of the other helpers, so code can build
	 * instances beyond the one getInstance caches.
	 */
	public FeedDB(Context context) {
		super(context, DBNAME, null, VERSION);
	}
	
	/**
	 * Opens a caller-chosen file, factory and version with the same schema; instances made this
	 * way are not the one getInstance caches.
	 */
	public FeedDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	
	@Override
	protected String getReadLogKey() {
		return "FeedDB Read Operator:";
	}

	@Override
	protected String getWriteLogKey() {
		return "FeedDB Write Operator:";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		 db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_FEEDS+" ("+KEY_ID+" integer primary key autoincrement, "
		  +KEY_LOCALUSER_JID+" varchar(100), "+KEY_CONTENT_TYPE+" varchar(100) ,"+KEY_FEED_ID+" varchar(200),"+KEY_FEED_ITEM+" text ,"+KEY_FEED_CONTENT+" text,"+KEY_NODE_TYPE
		  +" varchar(100),CONSTRAINT uc_LocalFeedId UNIQUE ("+KEY_FEED_ID+","+KEY_NODE_TYPE+"))");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
		// Dropping on upgrade discards every cached feed row along with the composite constraint,
		// which onCreate then recreates.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_FEEDS);
		onCreate(db);
	}
}
