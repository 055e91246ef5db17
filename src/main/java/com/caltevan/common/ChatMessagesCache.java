package com.caltevan.common;

import android.util.LruCache;

import com.caltevan.akario.model.ChatMessage;

/**
 * Saves a limited number of message in the memory cache.
 */
public class ChatMessagesCache extends LruCache<String, ChatMessage> {

	/**
	 * The size counts entries, since sizeOf is not overridden, so maxSize is the number of
	 * messages kept.
	 */
	public ChatMessagesCache(int maxSize) {
		super(maxSize);
	}

}
