/*
 * Pairs the messages fetched from chat history with the history query they answer; the query
 * starts as a placeholder with no peer until setHistory replaces it.
 */
package com.caltevan.akario.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages retrieved from chat history
 */
public class HistoryRetrieveResult{
	private List<ChatMessage> messageList = new ArrayList<ChatMessage>();
	private HistoryModel historyModel = new HistoryModel(null, "");

	public List<ChatMessage> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<ChatMessage> messageList) {
		this.messageList = messageList;
	}
	/**
	 * Drops null messages, and does nothing at all if setMessageList stored null.
	 */
	public void addMessage(ChatMessage chatMessage){
		if(chatMessage != null && messageList != null)
			messageList.add(chatMessage);
	}

	public void setHistory(HistoryModel history){
		historyModel = history;
	}

	public HistoryModel getHistoryModel() {
		return historyModel;
	}
}
