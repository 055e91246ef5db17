/*
 * Handles the end of a download request and reports it to a Handler. On HTTP 200 it runs chmod on
 * the file, sets the FileModel attachment status to 3 and posts message 1001. On any other status,
 * a null response or an exception, it sets status 4 and posts a what=1 message carrying an error
 * text. The listener creates no thread; the Handler decides where the messages are handled.
 */
package com.caltevan.akario.http.listeners;

import android.os.Handler;
import android.os.Message;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.http.AsyncRequestRunner;
import com.caltevan.akario.model.FileModel;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class DownloadRequestListener implements AsyncRequestRunner.RequestListener {

	private FileModel fileModel = null;

	private Handler handler = null;

	public DownloadRequestListener(FileModel f, Handler handler) {
		setFileModel(f);
		setHandler(handler);
	}

	private void setFileModel(FileModel f) {
		this.fileModel = f;
	}

	private void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void onSuccess(final HttpResponse response, File downloadfile) {
		if (response != null
				&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				// Runs chmod 644 on the model's file path. If the command fails, the error is only
				// logged and the status still becomes 3.
				Runtime.getRuntime().exec(
						"chmod 644 " + this.fileModel.getFilePath());
			} catch (IOException e) {
				XMPPServiceController.printStackTrace(e);
			}
			fileModel.setAttachmentStatus(3);

			// The message has no target yet; handler.sendMessage sets the handler as its target
			// before queueing it.
			Message msgobj = Message.obtain(null, 1001);
			
			// Queues the message so it is handled on the handler's own thread.
			handler.sendMessage(msgobj);

		} else {
			fileModel.setAttachmentStatus(4);

			// A 404 response gives "request server exception code:404", and a null response gives
			// the code text "none".
			String msg = "request server exception code:"
					+ (response != null ? String.valueOf(response.getStatusLine().getStatusCode()) : "none");
			Message msgobj = handler.obtainMessage(1, msg);
			
			handler.sendMessage(msgobj);
		}
	}

	public void onError(final Exception e) {
		// String.valueOf turns a null exception message into the text "null" instead of failing.
		String msg = String.valueOf(e.getMessage());
		Message msgobj = handler.obtainMessage(1, msg);
		fileModel.setAttachmentStatus(4);
		handler.sendMessage(msgobj);
	}

}
