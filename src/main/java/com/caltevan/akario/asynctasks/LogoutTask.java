/*
 * Logs the user out on a background thread: it disconnects the XMPP connection, removes the stored
 * credentials and clears the in-memory chat cache, then on the main thread reports code 104 with
 * the reason, or 105 if any step throws.
 */
package com.caltevan.akario.asynctasks;

import android.os.Message;
import android.os.Messenger;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.utils.BstXMPPPreferences;

public class LogoutTask extends XMPPAsyncTask<Object, Void, Boolean>
{
	/**
	 * Stays -1 until doInBackground reads it, and reportSuccess sends it as the message's arg1.
	 */
	private Integer reason = -1;

	@Override
	protected int getSuccessResult()
	{
		return 104;
	}

	@Override
	protected int getFailResult()
	{
		return 105;
	}

	@Override
	protected void reportSuccess()
	{
		Message ack = Message.obtain(null, this.getSuccessResult(), this.reason.intValue(), 0);
		this.sendToServiceCurrentClient(ack);
	}

	@Override
	protected Boolean doInBackground(Object... params)
	{
		// Parameters are positional: index 0 must be a Messenger and index 1 an Integer, and both
		// casts run before the try block.
		this.callbackMessenger = (Messenger) params[0];
		reason = (Integer) params[1];

		try
		{
			XMPPServiceController.disConnectConnection(getService());

			// Remove the credentials so they are not automatically used next
			// time they open the application
			BstXMPPPreferences.getInstance(getService()).removeUserCredentials();

			// clear cache chat message store
			MessageDBController.clearMemoryCache(getService());
			
			return Boolean.TRUE;
		}
		catch (Exception e)
		{
			XMPPServiceController.printStackTrace(e);
		}
		return Boolean.FALSE;
	}

	@Override
	protected void onPostExecute(Boolean result)
	{
		if (result)
		{
			reportSuccess();
		}
		else
			reportError();
	}
}
