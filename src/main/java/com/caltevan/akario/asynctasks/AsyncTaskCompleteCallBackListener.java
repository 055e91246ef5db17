/*
 * Lets a listener receive the XMPPAsyncTask that has completed.
 */
package com.caltevan.akario.asynctasks;

public interface AsyncTaskCompleteCallBackListener {

	void onAsyncTaskComplete(XMPPAsyncTask<?, ?, ?> asyncTask);
}
