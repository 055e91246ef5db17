/*
 * Singleton SQLCipher helper for company_apps_model.db, holding one apps_data table of company
 * apps. Each row stores the local user JID, company id, sinceGrowthId, cname, icon, description
 * and base URL, all as varchar(100). appid is UNIQUE, so an app id can appear at most once in the
 * table, regardless of which local user or company it belongs to.
 */
package com.caltevan.akario.db.models;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class CompanyAppModelDB  extends DBModel{
	
	private static final String DBNAME = "company_apps_model.db";
	private static final int VERSION = 3;
	private static CompanyAppModelDB mInstance = null;
	 
	public static final String KEY_ID = "_id";
	public static final String KEY_LOCAL_USER_JID = "local_user_jid";
	public static final String KEY_COMPANY_ID = "companyid";
	public static final String KEY_SINCE_GROWTH_ID = "sinceGrowthId";
	public static final String KEY_APP_ID = "appid";
	public static final String KEY_CNAME = "cname";
	public static final String KEY_ICON = "icon";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_BASEURL = "baseurl";
	
	public static final String TABLE_COMPANY_APP_MODEL = "apps_data";
	
	/**
	 * Builds the shared helper lazily; later calls return it whatever Context they pass.
	 */
	public static CompanyAppModelDB getInstance(Context context){
		if(mInstance == null)
			mInstance = new CompanyAppModelDB(context);
		return mInstance;
	}
	
	private CompanyAppModelDB(Context context) {
		super(context, DBNAME, null, VERSION);
	}
	
	@Override
	protected String getReadLogKey() {
		return "CompanyApps Read Operator:";
	}

	@Override
	protected String getWriteLogKey() {
		return "CompanyApps Write Operator:";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The varchar(100) lengths are declared types only and SQLite does not enforce them, so
		// longer icon or description strings are still stored.
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_COMPANY_APP_MODEL+" ("+KEY_ID+" integer primary key autoincrement, "+KEY_LOCAL_USER_JID+" varchar(100),"
				+KEY_COMPANY_ID+" varchar(100), "+KEY_SINCE_GROWTH_ID+" varchar(100),"+KEY_APP_ID+" varchar(100) UNIQUE,"+KEY_CNAME+" varchar(100),"+KEY_ICON+" varchar(100),"
						+KEY_DESCRIPTION+" varchar(100),"+KEY_BASEURL+" varchar(100))");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
		// Drops and recreates the table, so any version change, such as reaching VERSION 3, clears
		// every cached app row.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_COMPANY_APP_MODEL);
		onCreate(db);
	}
}
