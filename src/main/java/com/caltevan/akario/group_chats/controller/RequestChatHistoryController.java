/*
 * Starts a history fetch for a chat, and marks the delivery status of history messages by chat
 * type and direction. Conference JIDs are treated as group chats, where only messages from others
 * change, to status 1. Other JIDs are single chats, where messages in both directions end at
 * status 6.
 */
package com.caltevan.akario.group_chats.controller;

import android.content.Context;

import com.caltevan.akario.XMPPService;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.asynctasks.RequestChatHistoryTask;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.utils.StringUtil;

import tigase.jaxmpp.core.client.JID;

public class RequestChatHistoryController {

	public static void refreshHistoryMessage(Context context, JID from, Integer roomID){
		String with = from.getBareJid().toString();
		ChatMessage lastMessage = getLastMessageByWith(context, with);
		XMPPService service = XMPPServiceController.getService();
		// The history task is started only while the XMPP service is running.
		if (service != null) {
			AsyncTaskController.startTask(new RequestChatHistoryTask(null,
					from, lastMessage.getTimeStampValue(), 0L, false, 20,
					null, null, roomID));
		}
	}

	// No local lookup of the last message is done; always returns null.
	public static ChatMessage getLastMessageByWith(Context context, String withJIDString) {
		return null;
	}

	/**
	 * Null messages are ignored; the JID decides whether the group or the single-chat rule
	 * applies.
	 */
	public static void setHistoryMessageStatus(ChatMessage chatMessage, JID fromJID, String to, boolean isSent){
		if (chatMessage != null){
			if (StringUtil.isConferenceJid(fromJID)){
				setGroupChatHistoryMessageStatus(chatMessage, to, isSent);
			}else{
				setSingleChatHistoryMessageStatus(chatMessage, to, isSent);
			}
		}
	}

	/**
	 * Messages the current user sent to a group keep their status; only received ones become
	 * status 1.
	 */
	private static void setGroupChatHistoryMessageStatus(ChatMessage chatMessage, String to, boolean isSent){
		if (!isSent) {
			setFromGroupChatHistoryMessageStatus(chatMessage, to);
		}
	}

	private static void setFromGroupChatHistoryMessageStatus(ChatMessage chatMessage, String to){
		chatMessage.setDeliveryStatus(1);
	}

	/**
	 * Both branches end at status 6, because the sent-message branch delegates to the
	 * received-message one.
	 */
	private static void setSingleChatHistoryMessageStatus(ChatMessage chatMessage, String to, boolean isSent){
		if (isSent) {
			setCurrentUserSentHistorMesssageStatus(chatMessage, to);
		} else {
			setOtherUserSentHistoryMessageStatus(chatMessage, to);
		}
	}

	private static void setCurrentUserSentHistorMesssageStatus(ChatMessage chatMessage, String to){
		setOtherUserSentHistoryMessageStatus(chatMessage, to);
	}

	private static void setOtherUserSentHistoryMessageStatus(ChatMessage chatMessage, String to){
		chatMessage
				.setDeliveryStatus(6);
	}
}
