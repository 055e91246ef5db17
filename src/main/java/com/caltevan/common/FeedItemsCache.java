package com.caltevan.common;

import android.util.LruCache;

import com.caltevan.akario.model.FeedItem;

/**
 * Stores a limited number of feed items in memory.
 */
public class FeedItemsCache extends LruCache<String, FeedItem> {

	public FeedItemsCache(int maxSize) {
		// The size counts entries, so maxSize is the number of feed items kept.
		super(maxSize);
	}

}
