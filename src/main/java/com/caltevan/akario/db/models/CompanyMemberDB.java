/*
 * Singleton SQLCipher helper for company_member.db, mapping a user's bare JID to a member id in
 * one company_member_data table. The bare JID column is UNIQUE, so a JID maps to at most one
 * member id. member_id itself is unconstrained and is stored as varchar.
 */
package com.caltevan.akario.db.models;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class CompanyMemberDB extends DBModel {

	private static final String DBNAME = "company_member.db";
	private static final int VERSION = 2;
	private static CompanyMemberDB mInstance = null;
	
	public static final String KEY_ID = "_id";
	public static final String KEY_MEMBER_ID = "member_id";
	public static final String KEY_USER_BARE_JID = "user_bare_jid";
	
	public static final String TABLE_COMPANY_MEMBER_MODEL = "company_member_data";

	public static CompanyMemberDB getInstance(Context context) {
		if (mInstance == null)
			mInstance = new CompanyMemberDB(context);
		return mInstance;
	}

	private CompanyMemberDB(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	protected String getReadLogKey() {
		return "CompanyMember Read Operator:";
	}

	@Override
	protected String getWriteLogKey() {
		return "CompanyMember Write Operator:";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The unique JID column comes before member_id in the table even though the constants
		// declare them in the other order.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_COMPANY_MEMBER_MODEL + " (" + KEY_ID
				+ " integer primary key autoincrement, " + KEY_USER_BARE_JID
				+ " varchar(100) UNIQUE," + KEY_MEMBER_ID
				+ " varchar(100))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the mapping table and recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_COMPANY_MEMBER_MODEL);
		onCreate(db);
	}
}
