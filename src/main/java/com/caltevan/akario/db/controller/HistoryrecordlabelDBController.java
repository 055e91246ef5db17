/*
 * Static entry points for saving and loading the per-chat history record label through the cached
 * HistoryrecordlabelService.
 */
package com.caltevan.akario.db.controller;

import android.content.Context;

import com.caltevan.akario.db.HistoryrecordlabelService;
import com.caltevan.akario.group_chats.model.HistoryRecordLabel;

public class HistoryrecordlabelDBController {

	public static boolean saveHistoryrecordlabelToDB(Context ctx, HistoryRecordLabel historyRecordLabel) {
		HistoryrecordlabelService dbHistoryRecordLabels = DBController.getDbHistoryRecordLabels(ctx);
		// A null label or a null context returns false without touching the database.
		if (historyRecordLabel == null || dbHistoryRecordLabels == null)
			return false;

		return dbHistoryRecordLabels.saveHistoryrecordLabelToDB(historyRecordLabel);
	}

	public static HistoryRecordLabel loadHistoryrecordlabelFromDB(Context ctx, String jid) {
		HistoryrecordlabelService dbHistoryRecordLabels = DBController.getDbHistoryRecordLabels(ctx);
		// Null comes back both for a null context and when no label is stored for this JID.
		return dbHistoryRecordLabels == null ? null : dbHistoryRecordLabels.getHistoryrecordlabel(jid);
	}


}
