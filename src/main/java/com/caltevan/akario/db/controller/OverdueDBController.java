package com.caltevan.akario.db.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers when each avatar URL was last refreshed, so a cached avatar is fetched again once a
 * day.
 */
public class OverdueDBController {

	private static final String PREFERENCES_NAME = "overdue_url";
	/**
	 * 24 h in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
	 */
	private static final long OVERDUE_MILLIS = 24L * 60 * 60 * 1000;

	/**
	 * True when the URL was last refreshed more than a day ago; the refresh time is then set to
	 * now. A URL seen for the first time is only recorded.
	 */
	public static boolean checkUrlIsOverDue(Context context, String url) {
		if (context == null || url == null) {
			return false;
		}
		SharedPreferences preferences = context.getApplicationContext()
				.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		long lastTime = preferences.getLong(url, 0L);
		// A missing key reads as 0, which means "never seen". A first sighting stores now but
		// returns false below. Writing only here keeps the stored time from moving forward on
		// every check.
		if (lastTime == 0L || now - lastTime > OVERDUE_MILLIS) {
			preferences.edit().putLong(url, now).apply();
		}
		return lastTime != 0L && now - lastTime > OVERDUE_MILLIS;
	}
}
