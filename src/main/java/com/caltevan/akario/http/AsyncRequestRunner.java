/*
 * Declares the two callback contracts that a request runner reports to: one for a request that
 * finished or failed, and one for write progress.
 */
package com.caltevan.akario.http;

import java.io.File;

import org.apache.http.HttpResponse;

public class AsyncRequestRunner {
	public static interface RequestListener {
		public void onSuccess(final HttpResponse response, File file);

		public void onError(final Exception e);
	}

	public static interface WriteListener {
		public void onWriteProgress(int max, int incrementProgress);
	}
}
