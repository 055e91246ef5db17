/*
 * Builds a ChatMessage for a received or sent XMPP message, choosing the conversation partner by
 * whether the sender is the current user. For broadcasts the partner is replaced by the server
 * domain JID, so every broadcast gets that same partner. The timestamp is the local clock at
 * creation.
 */
package com.caltevan.utils.xmpp.listeners;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.FileModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.common.CurrentSessionController;

import tigase.jaxmpp.core.client.JID;

public class XMPPMessageListenerUtils {

    public static ChatMessage createMessageChat(
            JID fromJID, JID toJID, String body,
            int status, String msgID,
            boolean isBroadcast, String uniqueId) {
        ChatMessage chatMessage;
        // Incoming: the owner is the session's JID and the partner is the sender. Outgoing: the
        // owner is fromJID and the partner is the recipient. The third argument is the sender in
        // both branches.
        if (!CurrentSessionController.isMe(fromJID)) {
            JID userJid = fromJID;
            if (isBroadcast) {
                userJid = JID.jidInstance(XMPPServiceController
                        .getDomainString());
            }
            chatMessage = new ChatMessage(
                    CurrentSession.getCurrentUserJID(),
                    userJid, fromJID, body, status, 0,
                    System.currentTimeMillis(), msgID,
                    new FileModel(), uniqueId);
        } else {
            JID userJid = toJID;
            if (isBroadcast) {
                userJid = JID.jidInstance(XMPPServiceController
                        .getDomainString());
            }
            chatMessage = new ChatMessage(fromJID,
                    userJid, fromJID, body, status, 0,
                    System.currentTimeMillis(), msgID,
                    new FileModel(), uniqueId);
        }

        return chatMessage;
    }
}
