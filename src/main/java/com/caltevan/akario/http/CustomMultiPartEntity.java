/*
 * Wraps the stream given to writeTo in a counter. Each write the multipart body makes first checks
 * the cancel flag, then reports the running byte total to the listener. After a cancel, the next
 * write sends one last report marked cancelled and then throws an IOException, which ends the
 * upload.
 */
package com.caltevan.akario.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart entity that tells its listener how many bytes were written so far, and stops the
 * upload once it is cancelled.
 */
public class CustomMultiPartEntity extends MultipartEntity {

	public interface ProgressListener extends CustomMultiPartEntityProgressListener {
	}

	private final CustomMultiPartEntityProgressListener listener;
	/**
	 * Volatile, so a cancel set on another thread is seen by the thread doing the writing.
	 */
	private volatile boolean isCancel = false;

	public CustomMultiPartEntity(HttpMultipartMode mode, CustomMultiPartEntityProgressListener listener) {
		super(mode);
		this.listener = listener;
	}

	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream));
	}

	private class CountingOutputStream extends FilterOutputStream {

		/**
		 * Starts at zero for each writeTo call, because every call wraps a new counting stream.
		 */
		private long transferred = 0;

		CountingOutputStream(OutputStream out) {
			super(out);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			checkCancel();
			// The count grows only after the underlying write returns, so a write that throws is
			// not counted.
			out.write(b, off, len);
			transferred += len;
			report();
		}

		@Override
		public void write(int b) throws IOException {
			checkCancel();
			out.write(b);
			transferred++;
			report();
		}

		private void checkCancel() throws IOException {
			if (isCancel) {
				if (listener != null) {
					listener.transferred(transferred, true);
				}
				throw new IOException("upload cancelled");
			}
		}

		private void report() {
			if (listener != null) {
				listener.transferred(transferred, false);
			}
		}
	}
}
