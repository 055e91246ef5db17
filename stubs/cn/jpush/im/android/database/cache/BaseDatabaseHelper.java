/* Stand-in for the JMessage SDK internals: the SQLiteOpenHelper base of the IM databases. */
package cn.jpush.im.android.database.cache;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class BaseDatabaseHelper extends SQLiteOpenHelper {
    public static final int DB_VERSION = 1;

    public BaseDatabaseHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    public Dao openDao() {
        return new Dao(getWritableDatabase());
    }
}
