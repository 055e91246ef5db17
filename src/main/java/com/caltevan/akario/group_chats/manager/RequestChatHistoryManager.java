package com.caltevan.akario.group_chats.manager;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.controller.HistoryrecordlabelDBController;
import com.caltevan.akario.group_chats.model.HistoryRecordLabel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tigase.jaxmpp.core.client.JID;

/**
 * Keeps the history requests sent (by their query id) until the server's final message for them
 * arrives, and records when the history with a chat partner has been loaded completely.
 */
public class RequestChatHistoryManager {

	private static RequestChatHistoryManager mInstance;

	/**
	 * An entry stays here until getRequestIsRefresh removes it. A request whose final message
	 * never arrives is never removed.
	 */
	private final Map<String, RequestHistory> requests = new ConcurrentHashMap<String, RequestHistory>();

	public static synchronized RequestChatHistoryManager getInstance() {
		if (mInstance == null) {
			mInstance = new RequestChatHistoryManager();
		}
		return mInstance;
	}

	private RequestChatHistoryManager() {
	}

	/**
	 * startTime and endTime are not kept. A null id is not recorded, so that request later counts
	 * as neither a refresh nor a load.
	 */
	public void addRequestHistory(String requestID, JID with, long startTime, long endTime, boolean isRefresh) {
		if (requestID != null) {
			requests.put(requestID, new RequestHistory(with, isRefresh));
		}
	}

	/**
	 * Called on the final message of a request: a "load more" request that the server marks
	 * complete means there is no older history with that partner.
	 */
	public void checkFinalMessage(String requestID, boolean complete) {
		// Only reads the entry. getRequestIsRefresh removes it, so for the same id it has to be
		// called after this method.
		RequestHistory request = requestID == null ? null : requests.get(requestID);
		// A refresh fetches the newest messages, so its completeness says nothing about older
		// history.
		if (request == null || request.with == null || request.isRefresh) {
			return;
		}
		// Keyed by the bare JID, so every resource of the partner shares one label.
		HistoryrecordlabelDBController.saveHistoryrecordlabelToDB(XMPPServiceController.getService(),
				new HistoryRecordLabel(request.with.getBareJid().toString(), complete));
	}

	/**
	 * Whether the request was a refresh (newest messages) rather than a load of older ones. The
	 * request is done after its final message, so it is forgotten here.
	 */
	public boolean getRequestIsRefresh(String requestID) {
		RequestHistory request = requestID == null ? null : requests.remove(requestID);
		return request != null && request.isRefresh;
	}

	private static class RequestHistory {
		final JID with;
		final boolean isRefresh;

		RequestHistory(JID with, boolean isRefresh) {
			this.with = with;
			this.isRefresh = isRefresh;
		}
	}
}
