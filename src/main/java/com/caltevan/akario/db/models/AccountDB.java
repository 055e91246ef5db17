/*
 * Singleton SQLCipher helper for account.db, holding one account_data table whose columns are
 * named by the KEY_ constants used by the services. Both the user name and the bare JID columns
 * are UNIQUE, so a second row that repeats either value breaks the constraint.
 */
package com.caltevan.akario.db.models;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class AccountDB extends DBModel {
	
	private static final String DBNAME = "account.db";
	private static final int VERSION = 2;
	private static AccountDB mInstance = null;
	 
	public static final String KEY_ID = "_id";
	public static final String KEY_USER_NAME = "email_mobile";
	public static final String KEY_USER_BARE_JID = "user_bare_jid";
	public static final String KEY_TOKEN = "token";
	public static final String KEY_UII = "uii";
	public static final String KEY_PASSWORD = "passWord";
	public static final String TABLE_ACCOUNT_MODEL = "account_data";
	
	
	/**
	 * Creates the instance lazily on the first call and keeps it in the static field, so any
	 * Context passed on later calls is ignored.
	 */
	public static AccountDB getInstance(Context context){
		if(mInstance == null)
			mInstance = new AccountDB(context);
		return mInstance;
	}
	
	private AccountDB(Context context) {
		super(context, DBNAME, null, VERSION);
	}
	
	@Override
	protected String getReadLogKey() {
		return "Account Read Operator:";
	}

	@Override
	protected String getWriteLogKey() {
		return "Account Write Operator:";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_ACCOUNT_MODEL+" ("+KEY_ID+" integer primary key autoincrement, "+KEY_USER_NAME+" varchar(100) UNIQUE, "
				+KEY_USER_BARE_JID+" varchar(100) UNIQUE,"+KEY_TOKEN+" varchar(100),"+KEY_UII+" varchar(100),"+KEY_PASSWORD+" varchar(100))");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
		// Any version change drops the table with every saved account, token and password, then
		// recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_ACCOUNT_MODEL);
		onCreate(db);
	}
}
