/*
 * Acknowledges every unread message from one remote JID, sending a received or read stanza for
 * each, then marks them all in the database. doInBackground returns false when there is nothing
 * unread, so no marking happens. A room JID is treated as acknowledged without sending.
 * onPostExecute writes status 5 or 6 for the whole JID through markDb only after a true result.
 */
package com.caltevan.akario.asynctasks;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.ChatModelController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.StringUtil;

import java.util.Collection;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.j2se.Jaxmpp;

public class AckChatModelMessageTask extends XMPPAsyncTask<Object, Void, Boolean> {

	private JID remoteJIDModel;
	private String messageType;


	public AckChatModelMessageTask(JID remoteJIDModel, String messageType) {
		this.remoteJIDModel = remoteJIDModel;
		this.messageType = messageType;
	}

	
	@Override
	protected int getSuccessResult() {
		return 209;
	}
	

	@Override
	protected Boolean doInBackground(Object... params) {

		Collection<ChatMessage> chatMessages = MessageDBController.getUnreadMessagesByRemoteJid(getService(), remoteJIDModel);
		
		// A null or empty collection returns false, so markDb and reportSuccess are skipped.
		if (chatMessages == null || chatMessages.size() <= 0) {
			return false;
		}

		if (ChatModelController.isRoom(remoteJIDModel)) {
			return true;
		}
		
		Jaxmpp connection = CurrentSession.getConnection();

		if (connection == null) {
			return false;
		}
		
		if (!connection.isConnected()) {
			return false;
		}

		for (ChatMessage unreadChatMessage : chatMessages) {
			JID remoteUserFullJID = unreadChatMessage.getRemoteUser();

			// One message without a remote user stops the loop with false, even after earlier
			// messages were already sent, so nothing is marked.
			if (StringUtil.isNull(remoteUserFullJID)) {
				return false;
			}
			else {
				String remoteJID = remoteUserFullJID.toString();

				String serverDomain = XMPPServiceController.getDomainString();

				XMPPServiceController.showLog("Message from SenderJID: " + remoteJID + " at domain: " + serverDomain);
				if (remoteJID.equals(serverDomain)) {
					continue;
				}

				// Send failures are only logged; the loop goes on and the task still returns true,
				// so those messages are marked as well.
				try {
					connection.sendMessage(unreadChatMessage, messageType, unreadChatMessage.getContentDataString());
				}
				catch (XMLException e) {
					XMPPServiceController.printStackTrace(e);
				}
				catch (JaxmppException e) {
					XMPPServiceController.printStackTrace(e);
				}
			}
		}

		return true;
	}
	
	
	private void markDb() {
		// 5: received, 6: read
		int receivedStatus = 5;
		// Comparison ignores case, e.g. "READ" gives 6; any other type, including null, gives 5.
		if ("read".equalsIgnoreCase(messageType)) {
			receivedStatus = 6;
		}
		MessageDBController.markMessageStatus(getService(), remoteJIDModel, receivedStatus);	
	}

	
	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			markDb();
			reportSuccess();
		}		
	}

}
