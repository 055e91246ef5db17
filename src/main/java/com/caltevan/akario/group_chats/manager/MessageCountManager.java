package com.caltevan.akario.group_chats.manager;

import android.content.Context;

import com.caltevan.akario.db.controller.MessageDBController;

/**
 * Holds the badge counts: friend requests not yet reviewed and unread chat messages.
 */
public class MessageCountManager {

	private static MessageCountManager mInstance;

	private int friendRequestCount = 0;
	private int chatMessageCount = 0;

	/**
	 * Synchronized so that two first callers cannot create two instances. The counts live only in
	 * memory.
	 */
	public static synchronized MessageCountManager getInstance() {
		if (mInstance == null) {
			mInstance = new MessageCountManager();
		}
		return mInstance;
	}

	private MessageCountManager() {
	}

	public void setFriendRequestCount(int count) {
		friendRequestCount = count;
	}

	public int getFriendRequestCount() {
		return friendRequestCount;
	}

	/** Recounts the unread chat messages stored on the device. */
	public void setChatMessageCount(Context context) {
		// Replaces the count instead of adding to it, so repeated calls do not accumulate.
		chatMessageCount = MessageDBController.getAllUnreadMessageCount(context);
	}
}
