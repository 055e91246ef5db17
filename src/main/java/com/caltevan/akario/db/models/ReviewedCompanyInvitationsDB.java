/*
 * Keeps a set of reviewed company-invitation ids in its own SQLite file. insertInvitationsId first
 * asks exist, which reads the whole table through getAllInvitationsIds, and skips ids already
 * stored, so writes through it keep each id at most once. insertInvitationsIds feeds it the
 * company id of each invitation, and deleteId removes an id by reading all ids, clearing the table
 * and reinserting the rest. onUpgrade drops and recreates the table, so a version change empties
 * it.
 */
package com.caltevan.akario.db.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caltevan.models.CompaniesModel;
import com.caltevan.models.CompanyInvitationModel;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ReviewedCompanyInvitationsDB extends SQLiteOpenHelper {
    public static final String DB_REVIEWED_COMPANY_INVITATIONS = "DB_REVIEWED_COMPANY_INVITATIONS.db";
    public static final String DB_TABLE = "reviewed_company_invitations";
    public static final String ITEM_NAME = "company_id";

    private static String TAG = ReviewedCompanyInvitationsDB.class
            .getSimpleName();

    public ReviewedCompanyInvitationsDB(Context context) {
        super(context, DB_REVIEWED_COMPANY_INVITATIONS, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (!(db instanceof SQLiteDatabase)) {
            // The company_id column has no declared type, so SQLite keeps each value in the
            // storage class it arrives with; ids are written as ints.
            db.execSQL("create table " + DB_TABLE + " (id integer primary key, "+ITEM_NAME+")");

        } else {
            NBSSQLiteInstrumentation.execSQL(db, "create table " + DB_TABLE + " (id integer primary key, "+ITEM_NAME+")");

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

    /**
     * DatabaseUtils.queryNumEntries counts the rows with one query instead of loading them.
     */
    public int getCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, DB_TABLE);
        return numRows;
    }

    /**
     * Method to insert a invitation id in db
     *
     * @param id company id of the invitation
     * @return always true
     */

    public boolean insertInvitationsId(int id) {
        // The duplicate check reads every row, so each insert costs a full table read; an id
        // already present returns true without writing.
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
     * Method to insert the company ids of the given invitations in db
     *
     * @param invitationModels
     */

    public void insertInvitationsIds(List<CompanyInvitationModel> invitationModels) {
        if(invitationModels == null)
            return;
        for(CompanyInvitationModel model : invitationModels){
            CompaniesModel companiesModel = model.getCompany();
            // Invitations whose getCompany returns null are skipped rather than stored.
            if(companiesModel != null){
                insertInvitationsId(companiesModel.getId());
            }
        }
    }

    /**
     * Method to get all reviewed invitations from db
     *
     * @return <code>List</code> of <code>Integer</code> that contains the ids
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
        // Rows are read in cursor order and each company_id is mapped to an int; an empty table
        // gives an empty list.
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
     * Checks if id is present in DB or not
     *
     * @return true if id is already in DB otherwise return false
     */
    public boolean exist(int id) {
        List<Integer> invitations = getAllInvitationsIds();
        // contains boxes the int and compares by equals, so matching is by value.
        return invitations.contains(id);
    }

    /**
     * Method to clear all records from database
     *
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
     * Method to remove an id in db
     *
     */
    public void deleteId(int id) {
        if (!exist(id)) {
            return;
        }
        List<Integer> invitationsIds = getAllInvitationsIds();
        // Matching by value and removing by index; passing the int id straight to remove would
        // choose the overload that treats it as a position.
        for (int i = 0; i < invitationsIds.size(); i++) {
            int temp = invitationsIds.get(i);
            if (temp == id) {
                invitationsIds.remove(i);
            }
        }
        //clear database and populate again with updated database
        clearDB(); // clear database
        // Example: with ids [5, 7, 9], deleteId(7) leaves [5, 9], clears the table and reinserts 5
        // and 9, each going through exist again and getting a new primary key.
        for (int j : invitationsIds) {
            insertInvitationsId(j);
        }
    }
}
