package com.caltevan.akario.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores group chat jids, one per row, in the item column; insertJID keeps the list free of
 * duplicates.
 */
@NBSInstrumented
public class MutedGroupChatsDB extends SQLiteOpenHelper {
    public static final String DB_MUTED_CHATS = "MUTED_CHATS.db";
    public static final String DB_TABLE = "muted_jids_table";
    public static final String ITEM_NAME = "item";

    private static String TAG = MutedGroupChatsDB.class
            .getSimpleName();

    public MutedGroupChatsDB(Context context) {
        // Schema version 1; a higher number here would run onUpgrade.
        super(context, DB_MUTED_CHATS, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Any non-null database passes instanceof, so the instrumented call is the branch that
        // runs in practice.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("create table " + DB_TABLE + " (id integer primary key, item)");

        } else {
            NBSSQLiteInstrumentation.execSQL(db, "create table " + DB_TABLE + " (id integer primary key, item)");

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);

        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + DB_TABLE);

        }
        onCreate(db);
    }

    public int getCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, DB_TABLE);
        return numRows;
    }

    /**
     * Method to insert a jid in db
     *
     * @param jid jid of group
     * @return false if jid is empty otherwise true
     */

    public boolean insertJID(String jid) {
        // Null and empty jids are rejected with false and never stored.
        if (TextUtils.isEmpty(jid))
            return false;
        // An already stored jid counts as success without a second row. Each check reads the whole
        // table.
        if (exist(jid))
            return true;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(ITEM_NAME, jid);

        if (!(db instanceof SQLiteDatabase)) {
            db.insert(DB_TABLE, null, contentValues);

        } else {
            NBSSQLiteInstrumentation.insert(db, DB_TABLE, null, contentValues);

        }

        return true;
    }

    /**
     * Method to get all jids from db
     *
     * @return <code>List</code> of <code>String</code> that contains the jids
     */

    public List<String> getAllJIDs() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res;
        if (!(db instanceof SQLiteDatabase)) {
            res = db.rawQuery("select * from " + DB_TABLE, null);

        } else {
            res = NBSSQLiteInstrumentation.rawQuery(db, "select * from " + DB_TABLE, null);

        }
        List<String> jids = new ArrayList<>();
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop does not
        // run and an empty list is returned.
        res.moveToFirst();
        while (!res.isAfterLast()) {
            String jid = res.getString(res.getColumnIndex(ITEM_NAME));
            jids.add(jid);
            res.moveToNext();
        }
        res.close();
        return jids;
    }


    /**
     * Checks if jid is present in DB or not
     *
     * @param jid jid of group
     * @return true if jid is already in DB otherwise return false
     */
    public boolean exist(String jid) {
        // Linear scan over every row: the cost grows with the table size.
        List<String> jids = getAllJIDs();
        return jids.contains(jid);
    }

    /**
     * Method to clear all records from database
     *
     * @return <code>int</code> that contains A count of the number of rows affected
     */

    public int clearDB() {
        int rowsDeleted;
        SQLiteDatabase db = this.getWritableDatabase();
        if (!(db instanceof SQLiteDatabase)) {
            rowsDeleted = db.delete(DB_TABLE, null, null);

        } else {
            rowsDeleted = NBSSQLiteInstrumentation.delete(db, DB_TABLE, null, null);

        }
        return rowsDeleted;
    }


    /**
     * Method to remove a jid in db
     *
     * @param jid <code>String</code> that contains jid.
     */
    public void deleteJid(String jid) {
        // An unknown jid leaves the table untouched.
        if (!exist(jid)) {
            return;
        }
        List<String> jids = getAllJIDs();
        // List.remove(Object) drops only the first equal entry; insertJID keeps the stored jids
        // unique.
        jids.remove(jid);
        //clear database and populate again with updated database
        clearDB(); // clear database
        for (String j : jids) {
            // Rows are rewritten in read order and get new id values.
            insertJID(j);
        }
    }
}
