package com.caltevan.akario.group_chats.model;

/**
 * Marks whether the whole server history with one chat partner (or room) has been loaded.
 */
public class HistoryRecordLabel {

	/**
	 * The bare JID string as saved by RequestChatHistoryManager. completed false means older
	 * history may still be loaded.
	 */
	private String withJidString;
	private boolean completed;

	public HistoryRecordLabel(String withJidString, boolean completed) {
		this.withJidString = withJidString;
		this.completed = completed;
	}

	public String getWithJidString() {
		return withJidString;
	}

	public boolean isCompleted() {
		return completed;
	}
}
