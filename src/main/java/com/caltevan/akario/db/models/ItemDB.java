/*
 * Defines item.db, a generic store whose table holds one text value per itemId, together with its
 * type tag, class name and owning local user. The itemId column is UNIQUE, so only one row exists
 * per id across all types and users. getInstance hands out one lazily created instance, and
 * DBModel supplies the open-helper behaviour. A version change rebuilds the table empty.
 */
package com.caltevan.akario.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class ItemDB extends DBModel {

	private static final String DBNAME = "item.db";
	
	/**
	 * Raising this version drops every stored item of every type on the next open.
	 */
	private static final int VERSION = 6;

	private static ItemDB mInstance;

	public static ItemDB getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ItemDB(context);
		}
		return mInstance;
	}

	private ItemDB(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	protected String getReadLogKey() {
		// Log prefixes are built from the runtime class name rather than fixed strings.
		return getClass().getName() + " Read Operator:";
	}

	@Override
	protected String getWriteLogKey() {
		return getClass().getName()  + " Write Operator:";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if(!(db instanceof SQLiteDatabase)){
			 // class_name and item_value are unbounded text columns. The varchar(100) lengths on
			 // the other columns are not enforced by SQLite.
			 db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ TABLE_ITEMS
					+ " ("
					+ KEY_ID
					+ " integer primary key autoincrement, "
					+ KEY_LOCAL_USER_JID
					+ " varchar(100), "
					+ KEY_ITEM_ID
					+ " varchar(100) UNIQUE, "
					+ KEY_TYPE + " varchar(100), " + KEY_CLASS
					+ " text, " + KEY_ITEM + " text "
					+ ")");
		}else{
			 NBSSQLiteInstrumentation.execSQL(db,"CREATE TABLE IF NOT EXISTS "
					+ TABLE_ITEMS
					+ " ("
					+ KEY_ID
					+ " integer primary key autoincrement, "
					+ KEY_LOCAL_USER_JID
					+ " varchar(100), "
					+ KEY_ITEM_ID
					+ " varchar(100) UNIQUE, "
					+ KEY_TYPE + " varchar(100), " + KEY_CLASS
					+ " text, " + KEY_ITEM + " text "
					+ ")");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table is dropped without reading old rows, so upgrades never carry items forward.
		if(!(db instanceof SQLiteDatabase)){
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEMS);
		}else{
			NBSSQLiteInstrumentation.execSQL(db,"DROP TABLE IF EXISTS " + TABLE_ITEMS);
		}
		onCreate(db);
	}

	public static final String TABLE_ITEMS = "item_data";
	public static final String KEY_ID = "_id";
	public static final String KEY_ITEM_ID = "itemId";
	public static final String KEY_LOCAL_USER_JID = "localuser_jid";
	public static final String KEY_TYPE = "item_type";
	public static final String KEY_CLASS = "class_name";
	public static final String KEY_ITEM = "item_value";

}
