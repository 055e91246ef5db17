/*
 * Defines historyrecordlabel.db with one table that records, per local user, a with_id value and a
 * complete value, allowing only one row for each with_id. Unlike the sibling databases, its
 * constructors are public. Besides the shared instance from getInstance, a caller can therefore
 * open the helper under another file name or version. Upgrades drop and recreate the table.
 */
package com.caltevan.akario.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class HistoryrecordlabelDB extends DBModel {

	private static final String DBNAME = "historyrecordlabel.db";
	private static final int VERSION = 4;

	private static HistoryrecordlabelDB mInstance;

	public static HistoryrecordlabelDB getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new HistoryrecordlabelDB(context);
		}
		return mInstance;
	}

	/**
	 * Public, so code outside getInstance can build extra helpers for the same file.
	 */
	public HistoryrecordlabelDB(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	/**
	 * Lets a caller choose the file name, cursor factory and version, bypassing DBNAME and
	 * VERSION.
	 */
	public HistoryrecordlabelDB(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	protected String getReadLogKey() {
		return "HistoryrecordlabelDB Read Operator:";
	}

	@Override
	protected String getWriteLogKey() {
		return "HistoryrecordlabelDB Write Operator:";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// with_id is UNIQUE across the whole table, not per localuser_jid, so two local users
		// cannot both store the same with_id.
		if(!(db instanceof SQLiteDatabase)){
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_HISTORY + " (" + KEY_ID
					+ " integer primary key autoincrement, "
					+ KEY_LOCALUSER_JID + " varchar(100), "
					+ KEY_WITH_ID + " varchar(100) UNIQUE,"
					+ KEY_COMPLETE + " varchar(100))");
		}else{
			NBSSQLiteInstrumentation.execSQL(db,"CREATE TABLE IF NOT EXISTS " + TABLE_HISTORY + " (" + KEY_ID
					+ " integer primary key autoincrement, "
					+ KEY_LOCALUSER_JID + " varchar(100), "
					+ KEY_WITH_ID + " varchar(100) UNIQUE,"
					+ KEY_COMPLETE + " varchar(100))");
		}
	}

	

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(!(db instanceof SQLiteDatabase)){
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
		}else{
			NBSSQLiteInstrumentation.execSQL(db,"DROP TABLE IF EXISTS " + TABLE_HISTORY);
		}
		
		onCreate(db);
	}

	public static final String TABLE_HISTORY = "history_record_label_data";
	/**
	 * The primary key column here is named id, while the other databases in this package use _id.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_LOCALUSER_JID = "localuser_jid";
	public static final String KEY_WITH_ID = "with_id";
	public static final String KEY_COMPLETE = "complete";

}
