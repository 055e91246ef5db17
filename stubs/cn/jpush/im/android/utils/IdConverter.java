/* Stand-in for the JMessage SDK internals: user names to user ids, read from the stand-in's user table. */
package cn.jpush.im.android.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.database.upgrade.TableSchema;

import java.util.ArrayList;
import java.util.List;

public class IdConverter {

    /** Ids of the given user names; names without a user on this device are left out. */
    public static List<Long> toIds(SQLiteDatabase database, List<String> userNames, String appKey) {
        List<Long> ids = new ArrayList<Long>();
        if (userNames == null) {
            return ids;
        }
        for (String name : userNames) {
            Cursor cursor = database.rawQuery("SELECT id FROM " + TableSchema.USERS + " WHERE username = ?", new String[]{name});
            try {
                if (cursor.moveToFirst()) {
                    ids.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        return ids;
    }
}
