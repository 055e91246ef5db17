package com.caltevan.akario.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caltevan.models.MemberRequestModel;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the user ids of contact requests already reviewed, one per row; insertInvitationsId skips
 * ids that are already stored.
 */
@NBSInstrumented
public class ReviewedContactsRequestDB extends SQLiteOpenHelper {
    public static final String DB_REVIEWED_CONTACTS_REQUESTS = "DB_REVIEWED_CONTACTS_REQUESTS.db";
    public static final String DB_TABLE = "reviewed_contacts_requests";
    public static final String ITEM_NAME = "user_id";

    private static String TAG = ReviewedContactsRequestDB.class
            .getSimpleName();

    public ReviewedContactsRequestDB(Context context) {
        // Schema version 1; a higher number here would run onUpgrade.
        super(context, DB_REVIEWED_CONTACTS_REQUESTS, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Any non-null database passes instanceof, so the instrumented call is the branch that
        // runs in practice.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("create table " + DB_TABLE + " (id integer primary key, " + ITEM_NAME + ")");

        } else {
            NBSSQLiteInstrumentation.execSQL(db, "create table " + DB_TABLE + " (id integer primary key, " + ITEM_NAME + ")");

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
     * Method to insert a contact request id in db
     *
     * @param id user id of the contact request
     * @return always true
     */

    public boolean insertInvitationsId(int id) {
        // A duplicate id returns true without a new row, so the result is true on every path.
        if (exist(id))
            return true;
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(ITEM_NAME, id);

        if (!(db instanceof SQLiteDatabase)) {
            db.insert(DB_TABLE, null, contentValues);

        } else {
            NBSSQLiteInstrumentation.insert(db, DB_TABLE, null, contentValues);

        }

        return true;
    }

    /**
     * Method to insert the user ids of the given contact requests in db
     *
     * @param invitationModels
     */

    public void insertInvitationsIds(List<MemberRequestModel> invitationModels) {
        // A null list is ignored; each model's user id is passed on as an int.
        if (invitationModels == null)
            return;
        for (MemberRequestModel model : invitationModels) {
            insertInvitationsId(model.getUser_id());
        }
    }

    /**
     * Method to get all reviewed contacts requests from db
     *
     * @return <code>List</code> of <code>Integer</code> that contains the user ids
     */

    public List<Integer> getAllInvitationsIds() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res;
        if (!(db instanceof SQLiteDatabase)) {
            res = db.rawQuery("select * from " + DB_TABLE, null);

        } else {
            res = NBSSQLiteInstrumentation.rawQuery(db, "select * from " + DB_TABLE, null);

        }
        List<Integer> ids = new ArrayList<>();
        // An empty table gives an empty list, because the cursor starts after the last row.
        res.moveToFirst();
        while (!res.isAfterLast()) {
            int id = res.getInt(res.getColumnIndex(ITEM_NAME));
            ids.add(id);
            res.moveToNext();
        }
        res.close();
        return ids;
    }


    /**
     * Checks if user is present in DB or not
     *
     * @return true if user id is already in DB otherwise return false
     */
    public boolean exist(int id) {
        List<Integer> invitations = getAllInvitationsIds();
        // getAllInvitationsIds always returns a list, so only contains decides the result.
        return (invitations != null && invitations.contains(id));
    }

    /**
     * Method to clear all records from database
     */

    public void clearDB() {
        SQLiteDatabase db = this.getWritableDatabase();
        if (!(db instanceof SQLiteDatabase)) {
            db.delete(DB_TABLE, null, null);

        } else {
            NBSSQLiteInstrumentation.delete(db, DB_TABLE, null, null);

        }
    }


    /**
     * Method to remove a id in db
     */
    public void deleteInvitation(int id) {
        // An unknown id leaves the table untouched.
        if (!exist(id)) {
            return;
        }
        List<Integer> invitationsIds = getAllInvitationsIds();
        // The table is cleared and rebuilt only when rows were read back; otherwise nothing
        // changes.
        if (invitationsIds != null && !invitationsIds.isEmpty()) {
            for (int i = 0; i < invitationsIds.size(); i++) {
                Integer temp = invitationsIds.get(i);
                if (temp != null && temp == id) {
                    invitationsIds.remove(i);
                }
            }
            //clear database and populate again with updated database
            clearDB(); // clear database
            for (Integer j : invitationsIds) {
                // Each id is inserted again through the duplicate check, so every insert reads the
                // whole table.
                insertInvitationsId(j);
            }
        }
    }
}
