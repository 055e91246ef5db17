/*
 * Stores and reads one completion flag per chat partner for the signed-in user, in the
 * history_record_label_data table. Each public method wraps its SQL in a TableOperator and passes
 * it to the shared HistoryrecordlabelDB through writeOperator or readOperator, holding a lock on
 * that object for the whole call. Rows are keyed by the current user's bare JID together with the
 * partner's with_id.
 */
package com.caltevan.akario.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.models.HistoryrecordlabelDB;
import com.caltevan.akario.group_chats.model.HistoryRecordLabel;
import com.caltevan.common.CurrentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HistoryrecordlabelService {

	/**
	 * Obtained once in the constructor from HistoryrecordlabelDB.getInstance; it is both the
	 * database handle and the lock object for every read and write here.
	 */
	private HistoryrecordlabelDB mHistoryrecordlabelDB = null;
	private static final String getSavedHistoryrecordQuery = "SELECT * FROM history_record_label_data WHERE localuser_jid = ? AND with_id = ?";

	public HistoryrecordlabelService(Context ctx) {
		mHistoryrecordlabelDB = HistoryrecordlabelDB.getInstance(ctx);
	}

	public boolean saveHistoryrecordLabelToDB(HistoryRecordLabel historyRecordLabel) {
		return saveHistoryrecordlabel(historyRecordLabel);
	}

	public HistoryRecordLabel getHistoryrecordlabel(String withJidString) {
		return getSavedHistoryrecordLabel(withJidString);
	}

	private void insertHistoryrecordlabel(SQLiteDatabase db, HistoryRecordLabel historyRecordLabel) {
		String local_user_jid = CurrentSession.getCurrentUserBareJIDString();

		ContentValues contentValues = new ContentValues();
		contentValues.put("localuser_jid", local_user_jid);
		contentValues.put("with_id", historyRecordLabel.getWithJidString());
		// Stored as text, so true becomes "true"; the reader converts it back with
		// Boolean.parseBoolean, so any other stored text reads as false.
		contentValues.put("complete", Boolean.toString(historyRecordLabel.isCompleted()));

		// A non-null db always passes this instanceof test, so the insert goes through
		// NBSSQLiteInstrumentation; CONFLICT_REPLACE makes a row that clashes with a table
		// constraint replace the old one instead of failing.
		if (!(db instanceof SQLiteDatabase))
			db.insertWithOnConflict("history_record_label_data", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
		else
			NBSSQLiteInstrumentation
					.insertWithOnConflict(db, "history_record_label_data", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private boolean saveHistoryrecordlabel(final HistoryRecordLabel historyRecordLabel) {

		synchronized (mHistoryrecordlabelDB) {
			TableOperator op = new TableOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					insertHistoryrecordlabel(db, historyRecordLabel);
				}
			};
			XMPPServiceController.showLog("Insert FeedDB Model");
			return mHistoryrecordlabelDB.writeOperator(op);
		}
	}

	private HistoryRecordLabel getSavedHistoryrecordLabel(final String withJidString) {
		synchronized (mHistoryrecordlabelDB) {
			final List<HistoryRecordLabel> historyRecordLabels = new ArrayList<HistoryRecordLabel>();

			TableOperator op = new TableOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					String local_user_jid = CurrentSession.getCurrentUserBareJIDString();
					String[] a = {local_user_jid, withJidString};

					Cursor cur;
					if (!(db instanceof SQLiteDatabase))
						cur = db.rawQuery(getSavedHistoryrecordQuery, a);
					else
						cur = NBSSQLiteInstrumentation.rawQuery(db, getSavedHistoryrecordQuery, a);

					if (cur.moveToFirst()) {
						do {
							// A row that throws while being read is logged and skipped, and the
							// loop moves on to the next row.
							try {
								String with_id = cur.getString(cur.getColumnIndex("with_id"));
								boolean complete = Boolean.parseBoolean(cur.getString(cur.getColumnIndex("complete")));
								historyRecordLabels.add(new HistoryRecordLabel(with_id, complete));
							} catch (Exception e) {
								XMPPServiceController.printStackTrace(e);
							}
						} while (cur.moveToNext());
					}
					cur.close();
				}
			};
			mHistoryrecordlabelDB.readOperator(op);

			// If several rows match, only the first one read is returned; with no match, or when
			// every row failed to parse, the result is null.
			HistoryRecordLabel ret = historyRecordLabels.size() == 0 ? null : historyRecordLabels.get(0);
			return ret;
		}
	}

}
