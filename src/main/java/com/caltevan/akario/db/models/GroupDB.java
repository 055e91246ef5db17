/*
 * Defines the group.db SQLite file holding one table of group entries, each uniquely keyed by jid.
 * Each row carries a display name, title, muted flag, avatar data, avatar URL, room id and owning
 * user. getInstance creates the single instance on first use, and DBModel supplies the open-helper
 * behaviour plus read and write log prefixes. Schema upgrades drop and recreate the table, so it
 * starts empty after any version increase.
 */
package com.caltevan.akario.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class GroupDB extends DBModel {

    private static final String DBNAME = "group.db";
    /**
     * Raising this version wipes all stored groups on the next open, because onUpgrade recreates
     * the table.
     */
    private static final int VERSION = 7;

    private static GroupDB mInstance;

    /**
     * Lazily creates a single instance; the Context from the first call is the one kept.
     */
    public static GroupDB getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GroupDB(context);
        }
        return mInstance;
    }

    private GroupDB(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    @Override
    protected String getReadLogKey() {
        return "GroupDB Read Operator:";
    }

    @Override
    protected String getWriteLogKey() {
        return "GroupDB Write Operator:";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

      // muted is stored as varchar rather than integer, and avatar and avatar_url are text
      // columns. jid is UNIQUE across all users' rows.
      if(!(db instanceof SQLiteDatabase)){
          db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GROUP + " (" + KEY_ID
                  + " integer primary key autoincrement, " + KEY_BARE_JID
                  + " varchar(100) UNIQUE, " + KEY_NAME
                  + " varchar(100)," + KEY_TOPIC + " varchar(100), "
                  + KEY_USER_BARE_JID + " varchar(100), " + KEY_MUTED
                  + " varchar(100) ," + KEY_AVATAR + " text," + KEY_ROOMID + " varchar(100), " + KEY_AVATAR_URL + " text)");

      }else{
          NBSSQLiteInstrumentation.execSQL(db,"CREATE TABLE IF NOT EXISTS " + TABLE_GROUP + " (" + KEY_ID
                  + " integer primary key autoincrement, " + KEY_BARE_JID
                  + " varchar(100) UNIQUE, " + KEY_NAME
                  + " varchar(100)," + KEY_TOPIC + " varchar(100), "
                  + KEY_USER_BARE_JID + " varchar(100), " + KEY_MUTED
                  + " varchar(100) ," + KEY_AVATAR + " text," + KEY_ROOMID + " varchar(100), " + KEY_AVATAR_URL + " text)");
      }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // There is no per-version migration: the table is dropped and onCreate builds the current
        // schema.
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_GROUP);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,"DROP TABLE IF EXISTS " + TABLE_GROUP);
        }

        onCreate(db);
    }

    public static final String TABLE_GROUP = "group_core_data";
    public static final String KEY_ID = "_id";
    public static final String KEY_BARE_JID = "jid";
    /**
     * Column names differ from the constant names: KEY_NAME maps to displayname and KEY_TOPIC maps
     * to title. Raw SQL must use the column strings.
     */
    public static final String KEY_NAME = "displayname";
    public static final String KEY_TOPIC = "title";
    public static final String KEY_MUTED = "muted";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_AVATAR_URL = "avatar_url";
    public static final String KEY_USER_BARE_JID = "user_bare_jid";
    public static final String KEY_ROOMID = "roomid";
}
