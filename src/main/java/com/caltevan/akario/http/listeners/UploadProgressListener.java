/*
 * Turns upload transfer callbacks into FileModel progress updates and what=5 Handler messages that
 * carry the FileModel, and ignores cancelled calls.
 */
package com.caltevan.akario.http.listeners;

import android.os.Handler;
import android.os.Message;

import com.caltevan.akario.http.CustomMultiPartEntityProgressListener;
import com.caltevan.akario.model.FileModel;

public class UploadProgressListener implements
		CustomMultiPartEntityProgressListener {
	private FileModel fileModel = null;
	private Handler handler = null;

	public UploadProgressListener(FileModel fileModel, Handler handler) {
		setFileModel(fileModel);
		setHandler(handler);
	}

	private void setFileModel(FileModel f) {
		this.fileModel = f;
	}

	private void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void transferred(long num, boolean isCancel) {
		if(isCancel) {
			return;
		}
		int oldValue = fileModel.getUploadProgress();
		// A long above the int range wraps around when cast.
		int newValue = (int) num;
		int differValue = newValue - oldValue;
		// Only an advance of more than 1 over the stored progress updates the model. For example,
		// with 10 stored, a num of 11 does nothing and a num of 12 updates it and posts.
		if(differValue > 1 && !isCancel) {
			fileModel.setUploadProgress((int)num, fileModel.getFileSize());
			Message msg = handler.obtainMessage(5, fileModel);
			handler.sendMessage(msg);
		}
	}
}
