/*
 * Sends one outgoing chat message over the current XMPP connection and saves its resulting
 * delivery status. On success the message keeps its existing status; on failure it is stored as 2
 * (not sent). The error is then reported with the message ID as its error object.
 */
package com.caltevan.akario.asynctasks;

import android.os.Messenger;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.common.CurrentSession;

import tigase.jaxmpp.j2se.Jaxmpp;

public class ChatTask extends XMPPAsyncTask<Object, Void, Boolean> {

	private ChatMessage chatMessage = null;
	
	@Override
	protected int getSuccessResult() {
		return 202;
	}

	@Override
	protected int getFailResult() {
		return 203;
	}
	

	private void answerService(int deliveryState) {
		chatMessage.setDeliveryStatus(deliveryState);
		MessageDBController.saveMessageToDB(getService(), chatMessage);		
	}
	
	
	private String getMessageId() {
		return (chatMessage == null)? null:chatMessage.getMessageID();
	}
	

	@Override
	protected Object getErrorObject() {
		return getMessageId();
	}
	
	
	@Override
	protected Boolean doInBackground(Object... params) {
		// Index 0 becomes the inherited callbackMessenger used for replies; index 2 is the message
		// to send.
		callbackMessenger = (Messenger) params[0];
		
		chatMessage = (ChatMessage) params[2];
		
		boolean result = false;

		try {
			Jaxmpp connection = CurrentSession.getConnection();

			if (connection == null) {
				result = false;
			}
			else if (!connection.isConnected()) {
				result = false;
			}
			else {
				// Plain chat sends pass no acknowledgement type or body.
				connection.sendMessage(chatMessage, null, null);

				result = true;
			}

		}
		catch (Exception ex) {
			XMPPServiceController.printStackTrace(ex);
			result = false;
		}
		return result;
	}

	
	@Override
	protected void onPostExecute(Boolean result) {
		if (result == Boolean.TRUE) {
			// The status already on the message is saved unchanged.
			answerService(chatMessage.getDeliveryStatus());
			reportSuccess();
		}		
		else {
			// 2: not sent
			answerService(2);
			reportError();
		}
	}

}
