/* Stand-in for the JMessage SDK internals: a handle on an open IM database. */
package cn.jpush.im.android.database.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class Dao {
    private final SQLiteDatabase db;

    public Dao(SQLiteDatabase db) {
        this.db = db;
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void close() {
        db.close();
    }

    public Cursor query(String sql, String... args) {
        return db.rawQuery(sql, args);
    }

    public void execSQL(String sql, Object... args) {
        db.execSQL(sql, args);
    }

    public long insert(String table, ContentValues values) {
        return db.insertOrThrow(table, null, values);
    }

    public int update(String table, ContentValues values, String where, String... args) {
        return db.update(table, values, where, args);
    }

    public int delete(String table, String where, String... args) {
        return db.delete(table, where, args);
    }
}
