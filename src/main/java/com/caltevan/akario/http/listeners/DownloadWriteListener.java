/*
 * Forwards write progress to a FileModel and a Handler. Each callback adds the increment to the
 * model, sets attachment status 6 and posts a what=0 message with max in arg1 and the increment in
 * arg2.
 */
package com.caltevan.akario.http.listeners;

import android.os.Handler;
import android.os.Message;

import com.caltevan.akario.http.AsyncRequestRunner;
import com.caltevan.akario.model.FileModel;

public class DownloadWriteListener implements AsyncRequestRunner.WriteListener {
	private Handler handler = null;
	private FileModel fileModel = null;

	/**
	 * This constructor leaves fileModel null, so setFileModel must be called before
	 * onWriteProgress, or that callback throws NullPointerException.
	 */
	public DownloadWriteListener(Handler hander) {
		setHandler(hander);
	}
	public DownloadWriteListener(FileModel fileModel, Handler hander) {
		setHandler(hander);
		setFileModel(fileModel);
	}
	private void setHandler(Handler handler) {
		this.handler = handler;
	}
	public FileModel getFileModel() {
		return fileModel;
	}
	public void setFileModel(FileModel fileModel) {
		this.fileModel = fileModel;
	}
	public void onWriteProgress(final int max, final int incrementProgress) {
		Message msg = handler.obtainMessage(0);
		msg.arg1 = max;
		msg.arg2 = incrementProgress;
		// The model is updated before the message is sent, so the handler reads the new progress.
		fileModel.increaseProgress(incrementProgress, max);
		fileModel.setAttachmentStatus(6);
		handler.sendMessage(msg);
	}
}
