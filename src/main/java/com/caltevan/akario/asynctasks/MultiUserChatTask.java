/*
 * Sends a chat message to a group chat room on a background thread. Parameters are matched by
 * type, not position, and supply the reply messenger, the room address and the message. When the
 * connection is up and the session knows the room, it reuses the cached Room or joins and caches
 * it, then sends. onPostExecute then stores the message with delivery status 1 on success or 2 on
 * failure and reports 202 or 203, with the message ID as the error object.
 */
package com.caltevan.akario.asynctasks;

import android.os.Messenger;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.common.CurrentSession;
import com.caltevan.common.CurrentSessionController;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.j2se.Jaxmpp;

/**
 * Task to send a text message to a group chat
 * 
 */
public class MultiUserChatTask extends XMPPAsyncTask<Object, Void, Boolean>
{
	private ChatMessage chatMessage = null;

	@Override
	protected int getSuccessResult()
	{
		return 202;
	}

	@Override
	protected int getFailResult()
	{
		return 203;
	}

	private String getMessageId()
	{
		// Returns null when no ChatMessage parameter was given.
		return chatMessage == null ? null : chatMessage.getMessageID();
	}

	@Override
	protected Object getErrorObject()
	{
		return this.getMessageId();
	}
	
	@Override
	protected Boolean doInBackground(Object... params)
	{
		BareJID roomAddress = null;
		// The order of parameters does not matter, and a later parameter of the same kind
		// overwrites an earlier one; a String is parsed into a bare JID.
		for (Object param : params)
		{
			if (param instanceof Messenger)
			{
				this.callbackMessenger = (Messenger) param;				
			}
			else if(param instanceof BareJID)
			{
				roomAddress = (BareJID) param;
			}
			else if (param instanceof String)
			{
				roomAddress = BareJID.bareJIDInstance((String) param);	
			}
			else if (param instanceof ChatMessage)
			{
				chatMessage = (ChatMessage) param;
			}
		}

		try
		{
			Jaxmpp connection = CurrentSession.getConnection();

			if (connection != null && connection.isConnected())
			{				
				// Only rooms already registered in the current session are used, and an unknown
				// address fails without joining.
				GroupChatModel room = CurrentSessionController.getGroupChatModel(roomAddress);
				if (room != null)
				{
					Room chat = CurrentSession.getRoom(room);
					// When the session has no Room for this model, it joins using the current
					// user's XMPP username as nickname and caches the result, so later sends skip
					// the join.
					if(chat == null)
					{
						MucModule mucModule = connection.getModule(MucModule.class);
						chat = mucModule.join(roomAddress.getLocalpart(), roomAddress.getDomain(), CurrentSession.getCurrentUserXMPPUsername());
						CurrentSession.addRoom(room, chat);
					}
					
					// Do a simple chat with the item
					chat.sendMessage(chatMessage, null, null);
					
					return Boolean.TRUE;
				}
				else
				{
					return Boolean.FALSE;
				}
			}
			else
				return Boolean.FALSE;
				
		}
		catch (Exception e)
		{
			XMPPServiceController.printStackTrace(e);
			return Boolean.FALSE;
		}
	}

	/**
	 * Saves the message with its new status before reporting, so the stored status matches the
	 * reply; 1 comes from a successful send and any other value reports failure.
	 */
	private void answerService(int taskResult)
	{
		this.chatMessage.setDeliveryStatus(taskResult);
		MessageDBController.saveMessageToDB(getService(), chatMessage);
		if (taskResult == 1)
		{
			this.reportSuccess();
		}
		else
			this.reportError();
	}

	@Override
	protected void onPostExecute(final Boolean result)
	{
		// An identity comparison works here because doInBackground only returns the Boolean.TRUE
		// or Boolean.FALSE constants.
		if(result == Boolean.TRUE)
		{
			answerService(1);
		}
		else
		{
			this.answerService(2);
		}
	}
}
