/*
 * Defines the favorite.db SQLite file with a single table of favorite entries. Each entry is tied
 * to a local user and company fields and is uniquely keyed by user_company_bare_jid. One lazily
 * created instance is reused for every caller, and DBModel provides the open-helper behaviour.
 * Version changes rebuild the table from scratch.
 */
package com.caltevan.akario.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class FavoriteDB extends DBModel {

	private static final String DBNAME = "favorite.db";
	/**
	 * Any increase of this version triggers onUpgrade, which deletes all saved favorites before
	 * recreating the table.
	 */
	private static final int VERSION = 3;

	private static FavoriteDB mInstance;

	/**
	 * Builds the instance on first use and returns that same object afterwards, keeping the first
	 * Context passed.
	 */
	public static FavoriteDB getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new FavoriteDB(context);
		}
		return mInstance;
	}

	private FavoriteDB(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	protected String getReadLogKey() {
		return "Favorite Read Operator:";
	}

	@Override
	protected String getWriteLogKey() {
		return "Favorite Write Operator:";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The UNIQUE constraint is on user_company_bare_jid. Under SQLite's default conflict
		// handling, inserting a second row with the same value in that column fails.
		if(!(db instanceof SQLiteDatabase)){
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITE_MODEL + " (" + KEY_ID
					+ " integer primary key autoincrement, " + KEY_SINCEGROWTHID
					+ " varchar(100), " + KEY_LOCAL_USER_COMPANY_BARE_JID
					+ " varchar(100) UNIQUE,"
					+ KEY_COMPANY_ID + " varchar(100),"
					+ KEY_NAME + " varchar(100),"
					+ KEY_COMPANY_MEMBER_ID + " varchar(100),"
					+ KEY_LOCAL_USER_JIDSTRING + " varchar(100),"
					+ KEY_USER_BARE_JID +  "  varchar(100))");
		}else{
			NBSSQLiteInstrumentation.execSQL(db,"CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITE_MODEL + " (" + KEY_ID
					+ " integer primary key autoincrement, " + KEY_SINCEGROWTHID
					+ " varchar(100), " + KEY_LOCAL_USER_COMPANY_BARE_JID
					+ " varchar(100) UNIQUE,"
					+ KEY_COMPANY_ID + " varchar(100),"
					+ KEY_NAME + " varchar(100),"
					+ KEY_COMPANY_MEMBER_ID + " varchar(100),"
					+ KEY_LOCAL_USER_JIDSTRING + " varchar(100),"
					+ KEY_USER_BARE_JID +  "  varchar(100))");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table whatever the old and new versions are; onCreate then makes it again,
		// empty.
		if(!(db instanceof SQLiteDatabase)){
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE_MODEL);
		}else{
			NBSSQLiteInstrumentation.execSQL(db,"DROP TABLE IF EXISTS " + TABLE_FAVORITE_MODEL);
		}
		onCreate(db);
	}

	public static final String TABLE_FAVORITE_MODEL = "favorite_data";
	public static final String KEY_ID = "_id";
	public static final String KEY_SINCEGROWTHID = "sincegrowthid";
	public static final String KEY_LOCAL_USER_COMPANY_BARE_JID = "user_company_bare_jid";
	public static final String KEY_COMPANY_ID = "companyid";
	public static final String KEY_NAME = "name";
	public static final String KEY_COMPANY_MEMBER_ID = "company_member_id";
	public static final String KEY_LOCAL_USER_JIDSTRING = "local_user_barejid_string";
	public static final String KEY_USER_BARE_JID = "user_bare_jid";

}
