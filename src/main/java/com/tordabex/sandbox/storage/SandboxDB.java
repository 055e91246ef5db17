package com.tordabex.sandbox.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the app's small SQLite caches (room types, phone codes); each subclass keeps its own
 * database file and creates its table in onCreate.
 */
public abstract class SandboxDB extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on every subclass's existing database
     * file.
     */
    private static final int DB_VERSION = 1;

    public SandboxDB(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, DB_VERSION);
    }
}
