/*
 * SQLCipher helper for company_email_domain.db, holding one company_email_domain_data table of
 * company email domains. Each row stores the domain, its owner JID, an activated flag, an email, a
 * join option, a company id and creation and modification dates, all as varchar(100) under a
 * UNIQUE domain_id. getInstance returns one shared instance, while the public four-argument
 * constructor opens any file name with the same schema.
 */
package com.caltevan.akario.db.models;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class CompanyEmailDomainDB extends DBModel {

	private static final String DBNAME = "company_email_domain.db";
	private static final int VERSION = 1;
	private static CompanyEmailDomainDB mInstance = null;
	 
	public static final String KEY_ID = "_id";
	public static final String KEY_LOCALUSER_JID = "localuser_jid";
	public static final String KEY_DOMAIN_ID = "domain_id";
	public static final String KEY_OWNER_JID = "owner_jid";
	/**
	 * The activated column is declared varchar, so the flag is stored as text rather than as an
	 * integer.
	 */
	public static final String KEY_ACTIVATED = "activated";
	public static final String KEY_CREATIONDATE = "creationdate";
	public static final String KEY_COMPANYID = "companyid";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_DOMAIN = "domain";
	public static final String KEY_JOINOPTION = "joinoption";
	public static final String KEY_MODIFICATIONDATE = "modificationdate";
	public static final String TABLE_COMPANY_EMAIL_DOMAIN = "company_email_domain_data";
	
	/**
	 * Lazily creates the shared helper for the fixed file name and VERSION 1; instances built
	 * through the public constructor are separate and are not cached here.
	 */
	public static CompanyEmailDomainDB getInstance(Context context){
		if(mInstance == null)
			mInstance = new CompanyEmailDomainDB(context);
		return mInstance;
	}
	
	private CompanyEmailDomainDB(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	/**
	 * Lets a caller choose the file name, cursor factory and version; the table created is still
	 * the one defined in onCreate below.
	 */
	public CompanyEmailDomainDB(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	@Override
	protected String getReadLogKey() {
		return "CompanyEmailDoMainDB Read Operator:";
	}

	@Override
	protected String getWriteLogKey() {
		return "CompanyEmailDoMainDB Write Operator:";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_COMPANY_EMAIL_DOMAIN+" ("+KEY_ID+" integer primary key autoincrement, "+KEY_LOCALUSER_JID+" varchar(100),"
				+KEY_DOMAIN_ID+" varchar(100) UNIQUE,"+KEY_OWNER_JID+" varchar(100),"+KEY_ACTIVATED+" varchar(100),"+KEY_CREATIONDATE+" varchar(100), "+KEY_COMPANYID+" varchar(100), "+KEY_EMAIL+" varchar(100), "
						+KEY_DOMAIN+" varchar(100),"+KEY_JOINOPTION+" varchar(100),"+KEY_MODIFICATIONDATE+" varchar(100))");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
		// Drops and recreates the table, discarding every cached domain row.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_COMPANY_EMAIL_DOMAIN);
		onCreate(db);
	}
}
