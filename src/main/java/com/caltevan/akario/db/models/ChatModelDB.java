/*
 * Defines a single SQLite database file holding one table of chat entries. Each row pairs a jid
 * with a user_bare_jid under an autoincrement _id. The instance is created lazily through
 * getInstance and then reused. DBModel supplies the open-helper behaviour, and this class supplies
 * the read and write log prefixes. Every schema change is applied by dropping the table and
 * recreating it.
 */
package com.caltevan.akario.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class ChatModelDB extends DBModel {

    private static final String DBNAME = "chatmodel.db";
    /**
     * Raising this number makes onUpgrade run on the next open, which drops the table and all its
     * rows.
     */
    private static final int VERSION = 10;

    private static ChatModelDB mInstance;

    /**
     * Creates the instance on the first call only; the Context given on later calls is ignored.
     */
    public static ChatModelDB getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ChatModelDB(context);
        }
        return mInstance;
    }

    private ChatModelDB(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    @Override
    protected String getReadLogKey() {
        // Returns the same prefix text as GroupDB, so log lines from the two databases look alike.
        return "GroupDB Read Operator:";
    }

    @Override
    protected String getWriteLogKey() {
        return "GroupDB Write Operator:";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The jid column is UNIQUE across the whole table, so a jid can appear in only one row,
        // even for different user_bare_jid values.
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHAT_MODEL + " (" + KEY_ID
                    + " integer primary key autoincrement, " + KEY_BARE_JID
                    + " varchar(100) UNIQUE, " + KEY_USER_BARE_JID
                    + " varchar(100))");
        }else{
            NBSSQLiteInstrumentation.execSQL(db,"CREATE TABLE IF NOT EXISTS " + TABLE_CHAT_MODEL + " (" + KEY_ID
                    + " integer primary key autoincrement, " + KEY_BARE_JID
                    + " varchar(100) UNIQUE, " + KEY_USER_BARE_JID
                    + " varchar(100))");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not consulted. Any upgrade discards the table, and
        // onCreate rebuilds it empty.
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAT_MODEL);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,"DROP TABLE IF EXISTS " + TABLE_CHAT_MODEL);
        }
        onCreate(db);
    }

    public static final String TABLE_CHAT_MODEL = "sing_chat_core_data";
    public static final String KEY_ID = "_id";
    public static final String KEY_BARE_JID = "jid";
    public static final String KEY_USER_BARE_JID = "user_bare_jid";

}
