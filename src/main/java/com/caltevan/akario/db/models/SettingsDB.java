/*
 * Declares the setting.db SQLCipher database. Its setting_data table is keyed by an autoincrement
 * id and holds one row per room-service value, plus text columns for the group chat list, a form
 * and a time stamp. getInstance hands out one shared instance, and the DBModel base calls onCreate
 * and onUpgrade.
 */
package com.caltevan.akario.db.models;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

public class SettingsDB extends DBModel {

    private static final String DBNAME = "setting.db";
    private static final int VERSION = 2;

    public static final String TABLE_SETTING = "setting_data";
    public static final String KEY_ID = "_id";
    public static final String KEY_ROOM_SERVICE = "room_service";
    /**
     * The Java name and the stored column name differ, so queries must go through this constant,
     * which maps to the column hosted_rom.
     */
    public static final String KEY_GROUP_CHAT_LIST = "hosted_rom";
    public static final String KEY_FORM = "form";
    public static final String KEY_TIME_STAMP = "time_stamp";

    private static SettingsDB mInstance;

    /**
     * Returns the one instance made on the first call; a context passed on later calls has no
     * effect.
     */
    public static SettingsDB getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SettingsDB(context);

        }
        return mInstance;

    }

    public SettingsDB(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    public SettingsDB(Context context, String DBNAME, SQLiteDatabase.CursorFactory factory, int VERSION) {
        super(context, DBNAME, factory, VERSION);
    }

    @Override
    protected String getReadLogKey() {
        return "SettingsDB Read Operator:";
    }

    @Override
    protected String getWriteLogKey() {
        return "SettingsDB Write Operator:";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " +
                TABLE_SETTING
                + " ("
                + KEY_ID + " integer primary key autoincrement"
                + ", " + KEY_ROOM_SERVICE + " varchar(50) UNIQUE"
                + ", " + KEY_GROUP_CHAT_LIST + " text "
                + "," + KEY_FORM + " text"
                + ", " + KEY_TIME_STAMP + " varchar(100)"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Moving to a higher version discards every stored setting, since the table is dropped and
        // rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTING);
        onCreate(db);
    }

}
