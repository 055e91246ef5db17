package com.caltevan.akario.model.contentdata;

import android.text.TextUtils;

/**
 * Maps a buddy request string to its type; empty or unknown values give none.
 */
public enum BuddyRequestType {
	none,
	pending,
	accepted;
	
	public static BuddyRequestType getBuddyRequestType(String key) {
		// Matching is exact and case-sensitive, so "Accepted" or "PENDING" map to none.
		return TextUtils.isEmpty(key) ? none : 
			("accepted".equals(key) ? accepted : 
				("pending".equals(key) ? pending : none));
	}
}
