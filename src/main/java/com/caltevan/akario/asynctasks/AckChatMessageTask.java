/*
 * Sends a delivery or read acknowledgement for one chat message over the current XMPP connection,
 * then raises the stored copy's delivery status and saves it. doInBackground finds the stored
 * message, either passed in or looked up by packet ID. It copies that message's addressing onto
 * the outgoing acknowledgement and sends it. onPostExecute runs only after a true result and
 * writes status 5 or 6 to the database before reporting success.
 */
package com.caltevan.akario.asynctasks;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.StringUtil;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.j2se.Jaxmpp;

public class AckChatMessageTask extends XMPPAsyncTask<Object, Void, Boolean> {
	
	/**
	 * Set in doInBackground and read in onPostExecute; a null here makes onPostExecute do nothing.
	 */
	private ChatMessage storedMessage = null;
	private String messageType = "";
	private String originalBody = "";


	@Override
	protected int getSuccessResult() {
		return 209;
	}
	

	@Override
	protected Boolean doInBackground(Object... params) {

		// Index 2 is the outgoing acknowledgement, 3 its type (compared with "read"), 4 the body
		// handed to sendMessage, and 6 an optional stored copy; other indices are not read here.
		ChatMessage chatMessage = (ChatMessage) params[2];
		messageType = (String) params[3];
		originalBody = (String) params[4];
		storedMessage = (ChatMessage) params[6];
		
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
				// Without a stored copy from the caller, the acknowledgement's own message ID is
				// used as the packet ID for the database lookup; a miss ends with false.
				if (storedMessage == null) {
					String messageID = chatMessage.getMessageID();
					if (storedMessage == null) {
						storedMessage = MessageDBController.getMessageByPacketID(getService(), messageID);
					}
				}

				if (storedMessage == null) {
					result = false;
				}
				else if (storedMessage.isGroupMessage()) {
					result = true;
				}
				else {

					// Addressing and timestamp come from the stored copy so the acknowledgement
					// goes to the original conversation partner.
					chatMessage.setRemoteUser(storedMessage.getRemoteUser());
					chatMessage.setLocalUser(storedMessage.getLocalUserJID());

					chatMessage.setSenderJID(storedMessage.getSenderJID());
					chatMessage.setTimeStamp(storedMessage.getTimeStampValue());

					JID remoteUserFullJID = chatMessage.getRemoteUser();
					
					if (StringUtil.isNull(remoteUserFullJID)) {
						result = false;
					}
					else {
						String remoteJID = remoteUserFullJID.toString();
						
						String serverDomain = XMPPServiceController.getDomainString();

						XMPPServiceController.showLog("Message from SenderJID: " + remoteJID + " at domain: " + serverDomain);
						// A remote JID equal to the bare server domain gets no stanza but still
						// yields true.
						if (!remoteJID.equals(serverDomain)) {
							connection.sendMessage(chatMessage, messageType, originalBody);
						}

						result = true;
					}
				}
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
			if(!(storedMessage == null)){
				// 5: received, 6: read
				int receivedStatus = 5;
				if("read".equalsIgnoreCase(messageType)){
					receivedStatus = 6;
				}
				
				synchronized (storedMessage) {
					// Status only moves forward: a message already at 6 (read) is not lowered to 5
					// by a later received acknowledgement.
					if(receivedStatus > storedMessage.getDeliveryStatus()){
						storedMessage.setDeliveryStatus(receivedStatus);
					}
				}
				
				MessageDBController.saveMessageToDB(getService(), storedMessage);
				
				reportSuccess();
			}
		}		
	}

}
