package com.caltevan.akario.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * A unit of database work that the DB helpers run with an open SQLiteDatabase through readOperator
 * or writeOperator.
 */
public abstract class TableOperator {
	public abstract void doWork(SQLiteDatabase db);
}
