package com.caltevan.akario.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The archived conversations listed by the server, one HistoryModel per chat.
 */
public class HistoryResult {

	private final List<HistoryModel> historyModels = new ArrayList<HistoryModel>();

	/**
	 * Null models are skipped, so the list never holds null entries.
	 */
	public void addHistoryModel(HistoryModel historyModel) {
		if (historyModel != null) {
			historyModels.add(historyModel);
		}
	}
}
