/*
 * Declares the list.db SQLCipher database with one list_data table. Each row keeps a list id, the
 * owning local user's JID and the list contents as text. getInstance shares one instance, and the
 * DBModel base drives onCreate and onUpgrade.
 */
package com.caltevan.akario.db.models;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class ListDB extends DBModel {

    private static final String DBNAME = "list.db";
    private static final int VERSION = 4;
    public static final String TABLE_LIST_DATA = "list_data";

    public static final String KEY_ID = "id";
    public static final String KEY_LOCALUSER_JID = "localuser_jid";
    public static final String KEY_LIST_ID = "listId";
    public static final String KEY_LIST = "list";


    private static ListDB mInstance;

    /**
     * Creates the shared instance only when none exists yet; later calls return it and ignore
     * their context.
     */
    public static ListDB getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ListDB(context);

        }
        return mInstance;

    }

    public ListDB(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    /**
     * Lets a caller choose the file name, cursor factory and version instead of list.db and
     * version 4; an object built this way is not the shared instance.
     */
    public ListDB(Context context, String DBNAME, SQLiteDatabase.CursorFactory factory, int VERSION) {
        super(context, DBNAME, factory, VERSION);
    }

    @Override
    protected String getReadLogKey() {
        return "ListDB Read Operator:";
    }

    @Override
    protected String getWriteLogKey() {
        return "ListDB Write Operator:";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is filled in by SQLite automatically, while listId is UNIQUE, so only one row can
        // exist per list id.
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
                TABLE_LIST_DATA
                + " ("
                + KEY_ID + " integer primary key autoincrement"
                + ", " + KEY_LIST_ID + " varchar(100) UNIQUE"
                + ", " + KEY_LOCALUSER_JID + " varchar(100)"
                + ", " + KEY_LIST + " text"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Moving to a higher version discards every stored list, because the table is dropped and
        // rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIST_DATA);
        onCreate(db);
    }

}
