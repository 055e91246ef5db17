/* Stand-in for the JMessage SDK internals: upgrades of the message table. */
package cn.jpush.im.android.database.upgrade;

import android.database.sqlite.SQLiteDatabase;

public class MessageSchema {

    /** The store has one schema version (BaseDatabaseHelper.DB_VERSION 1), so there is no older message table to change. */
    public static void upgrade(SQLiteDatabase db, int oldVersion) {
    }
}
