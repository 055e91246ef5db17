/*
 * Declares the guest_tag.db SQLCipher database. It has one guest_tag_data table with text columns
 * for id, value and company id, and getInstance hands out one shared instance. The DBModel base
 * opens the file under this name and version and calls onCreate and onUpgrade, and an upgrade
 * rebuilds the table empty.
 */
package com.caltevan.akario.db.models;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class GuestTagDB extends DBModel
{
    private static final String DBNAME = "guest_tag.db";
    private static final int VERSION = 2;

    public static final String TABLE_GUEST_TAG = "guest_tag_data";

    public static final String KEY_ID = "_id";
    public static final String KEY_VALUE = "value";
    public static final String KEY_COMPANY_ID = "companyid";

    private static GuestTagDB mInstance = null;

    private GuestTagDB(Context context)
    {
        super(context, DBNAME, null, VERSION);
    }

    /**
     * Builds the instance on the first call and returns that same object afterwards, so the
     * context passed on later calls is not used.
     */
    public static GuestTagDB getInstance(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new GuestTagDB(context);
        }
        return mInstance;
    }

    @Override
    protected String getReadLogKey()
    {
        return "GuestTagDB Read Operator:";
    }

    @Override
    protected String getWriteLogKey()
    {
        return "GuestTagDB Write Operator:";
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // _id is UNIQUE, so a second row with an id already stored violates the constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_GUEST_TAG +
                " ("
                + KEY_ID           + " varchar(100) UNIQUE, "
                + KEY_VALUE        + " varchar(100), "
                + KEY_COMPANY_ID   + " varchar(100)"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Stored tags are not carried over: the table is dropped and then recreated by onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GUEST_TAG);
        onCreate(db);
    }
}
