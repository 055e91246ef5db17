package com.caltevan.akario.controller;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.FileModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import tigase.jaxmpp.core.client.JID;

/**
 * The Class ChatMessageController.
 */
@NBSInstrumented
public class ChatMessageController {
	
	/** The Constant MESSAGE. */
	protected static final String MESSAGE = "message";

	/** The Constant SERVICE. */
	public static final String SERVICE = "service";
	
	/** The Constant MESSAGE_SHARE. */
	public static final String MESSAGE_SHARE = "MessageShare";

	
	/**
	 * Creates the message chat.
	 * 
	 * @param myJID
	 *            the my jid
	 * @param remoteJID
	 *            the remote jid
	 * @param senderJID
	 *            the sender jid
	 * @param contentData
	 *            the content data
	 * @param receivedStatus
	 *            the received status
	 * @param messageID
	 *            the message id
	 * @param timeStamp
	 *            the time stamp
	 * @param root
	 *            the message type
	 * @return the chat message
	 */
	public static ChatMessage createMessageChat(String myJID, String remoteJID, String senderJID, String contentData, int receivedStatus, String messageID, long timeStamp, String root) {
		XMPPServiceController.showLog("recieve message success.");
		ChatMessage message = null;
		// Any missing identifier gives null, so callers must handle a null message.
		if (StringUtil.isNull(myJID))
			return message;
		if (StringUtil.isNull(remoteJID))
			return message;
		if (StringUtil.isNull(senderJID))
			return message;
		if (StringUtil.isNull(messageID))
			return message;
		// Only received statuses from 0 to 6 are accepted.
		if (receivedStatus < 0 || receivedStatus > 6)
			return message;
		
		// messages whose remote party is the current user are ignored
		if (remoteJID.contains(CurrentSession.getCurrentUserBareJIDString())) {
			return message;
		}
	
		FileModel fileModel = new FileModel();
		XMPPServiceController.showLog("Single Chat Message:" + contentData);
		// The message starts with an empty FileModel and a 0 in the sixth constructor argument;
		// the overload with a file path replaces the FileModel afterwards.
		message = new ChatMessage(JID.jidInstance(myJID), JID.jidInstance(remoteJID), JID.jidInstance(senderJID), contentData, receivedStatus, 0, timeStamp, messageID, fileModel, root);
		
		return message;
	}

	/**
	 * Creates the message chat.
	 *
	 * @param myJID the my jid
	 * @param remoteJID the remote jid
	 * @param senderJID the sender jid
	 * @param contentData the content data
	 * @param receivedStatus the received status
	 * @param messageID the message id
	 * @param timeStamp the time stamp
	 * @param filePath the file path
	 * @param root the message type
	 * @return the chat message
	 */
	public static ChatMessage createMessageChat(String myJID, String remoteJID, String senderJID, String contentData, int receivedStatus, String messageID, long timeStamp, String filePath, String root) {
		// The file path is attached only when the base message was created and the path is not
		// empty.
		ChatMessage chatMessage = createMessageChat(myJID, remoteJID, senderJID, contentData, receivedStatus, messageID, timeStamp, root);
		if(chatMessage != null && StringUtil.notNull(filePath)){
			FileModel fileModel = new FileModel(filePath);
			chatMessage.setFileModel(fileModel);
		}
		return chatMessage;
	}
	
	/**
	 * Generte loacl chat messahe.
	 *
	 * @param receiverJID the receiver jid
	 * @param message the message
	 * @return the chat message
	 */
	public static ChatMessage generteLoaclChatMessahe(JID receiverJID, String message){
		ChatMessage chatMessage = new ChatMessage(); 
		chatMessage.setLocalUser(CurrentSession.getCurrentUserJID());
		chatMessage.setRemoteUser(receiverJID);
		JSONObject jsonData = new JSONObject();
		try {
			// A put failure is ignored, so the content may be an incomplete JSON object.
			jsonData.put(SERVICE, MESSAGE_SHARE);
			jsonData.put(MESSAGE, message);
		} catch (Exception e) {
		}
		chatMessage.setContentData(NBSJSONObjectInstrumentation.toString(jsonData));
		chatMessage.setTimeStamp(System.currentTimeMillis());
		// The ID comes from the clock, so two messages built in the same millisecond share an ID.
		chatMessage.setMessageID(String.valueOf(System.currentTimeMillis()));
		// The sender is set to the receiver JID, not the local user.
		chatMessage.setSenderJID(receiverJID);
		return chatMessage;
	}	
}
