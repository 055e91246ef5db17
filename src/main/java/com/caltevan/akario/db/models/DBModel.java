package com.caltevan.akario.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.TableOperator;

/**
 * Base of the local databases: opens the file and runs TableOperators on it. Models written
 * against the sqlcipher database type override the sqlcipher onCreate/onUpgrade overloads.
 */
public abstract class DBModel extends SQLiteOpenHelper {

	public DBModel(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	protected abstract String getReadLogKey();

	protected abstract String getWriteLogKey();

	/**
	 * The platform callbacks wrap the framework database in the sqlcipher type, so a subclass
	 * implements only the sqlcipher overloads.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		onCreate(new net.sqlcipher.database.SQLiteDatabase(db));
	}

	/**
	 * Empty by default. A model that overrides neither overload creates no tables.
	 */
	public void onCreate(net.sqlcipher.database.SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onUpgrade(new net.sqlcipher.database.SQLiteDatabase(db), oldVersion, newVersion);
	}

	public void onUpgrade(net.sqlcipher.database.SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Runs the operator on the readable database; false when it failed.
	 */
	public synchronized boolean readOperator(TableOperator operator) {
		try {
			operator.doWork(getReadableDatabase());
			return true;
		} catch (Exception e) {
			XMPPServiceController.showLog(getReadLogKey() + e);
			XMPPServiceController.printStackTrace(e);
			return false;
		}
	}

	/**
	 * Runs the operator in one transaction on the writable database; false when it failed.
	 */
	public synchronized boolean writeOperator(TableOperator operator) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			// Without setTransactionSuccessful, endTransaction rolls the work back, so a failing
			// operator leaves none of its writes behind.
			db.beginTransaction();
			operator.doWork(db);
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			XMPPServiceController.showLog(getWriteLogKey() + e);
			XMPPServiceController.printStackTrace(e);
			return false;
		} finally {
			// db is null when getWritableDatabase threw, and inTransaction is false when
			// beginTransaction threw. Either way there is no transaction to end.
			if (db != null && db.inTransaction()) {
				db.endTransaction();
			}
		}
	}
}
