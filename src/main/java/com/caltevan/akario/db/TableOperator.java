package com.caltevan.akario.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * A unit of database work that the DB helpers run with an open SQLiteDatabase through readOperator
 * or writeOperator.
 */
public abstract class TableOperator {
	public void doWork(SQLiteDatabase db) {
		// Operators written against the sqlcipher type override the overload below instead.
		doWork(new net.sqlcipher.database.SQLiteDatabase(db));
	}

	public void doWork(net.sqlcipher.database.SQLiteDatabase db) {
	}
}
