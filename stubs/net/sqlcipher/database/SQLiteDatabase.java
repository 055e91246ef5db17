/* Stand-in for SQLCipher for Android (net.sqlcipher.database.SQLiteDatabase): hands each call on to android.database.sqlite, unencrypted. */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.database.CursorWrapper;
import android.database.SQLException;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {

    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

    /** A factory here is also a factory for the android database, so either kind can be passed on. */
    public interface CursorFactory extends android.database.sqlite.SQLiteDatabase.CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    /** Wraps an open android database; the callers' database helpers open it. */
    public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public void execSQL(String sql) throws SQLException {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        db.execSQL(sql, bindArgs);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues,
                                     int conflictAlgorithm) {
        return db.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new HandOnCursor(db.rawQuery(sql, selectionArgs));
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    private static class HandOnCursor extends CursorWrapper implements Cursor {
        HandOnCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
