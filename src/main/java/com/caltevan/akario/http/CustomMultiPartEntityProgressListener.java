/*
 * Callback that receives a transferred amount and a flag saying whether the transfer was
 * cancelled.
 */
package com.caltevan.akario.http;

public interface CustomMultiPartEntityProgressListener {

	public void transferred(long num, boolean isCancel);

}
