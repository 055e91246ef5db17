/*
 * Turns each incoming room message event into a call of the inherited processMessageEvent,
 * choosing the owner model from the message's from address. A room that is not in the session yet
 * gets a new model, which is stored before the message is processed.
 */
package com.caltevan.akario.group_chats.xmpp.listeners;

import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.xmpp.listeners.XMPPMessageListener;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.utils.MLog;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.observer.BaseEvent;
import tigase.jaxmpp.core.client.xmpp.modules.chat.MessageModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;

/**
 * Handles messages from group chat rooms: the same processing as one-to-one messages, with the
 * room's GroupChatModel as owner (a room not known yet is added to the session).
 */
public class XMPPGroupMessageListener extends XMPPMessageListener {

	private static final String TAG = XMPPGroupMessageListener.class.getSimpleName();

	private static XMPPGroupMessageListener groupMessageListener = null;

	public static XMPPGroupMessageListener getInstance() {
		if (groupMessageListener == null) {
			groupMessageListener = new XMPPGroupMessageListener();
		}
		return groupMessageListener;
	}

	private XMPPGroupMessageListener() {
	}

	@Override
	public void handleEvent(BaseEvent be) throws JaxmppException {
		try {
			// The cast throws for events that are not message events; that is caught and logged
			// below.
			MessageModule.AbstractMessageEvent messageEvent = (MessageModule.AbstractMessageEvent) be;
			Message message = messageEvent.getMessage();
			// A null message or a missing from address leads to a null owner being passed on.
			JID roomJID = message == null ? null : message.getFrom();
			processMessageEvent(messageEvent, getGroupChatModel(roomJID));
		} catch (Exception ex) {
			MLog.e(TAG, ex);
		}
	}

	private static GroupChatModel getGroupChatModel(JID roomJID) {
		if (roomJID == null) {
			return null;
		}
		GroupChatModel groupChatModel = CurrentSessionController.getGroupChatModel(roomJID);
		if (groupChatModel == null) {
			// The constructor keeps only the bare JID, so room/nickname from-addresses of
			// different senders share one model.
			groupChatModel = new GroupChatModel(roomJID);
			CurrentSessionController.putGroupChatModel(getService(), groupChatModel);
		}
		return groupChatModel;
	}
}
