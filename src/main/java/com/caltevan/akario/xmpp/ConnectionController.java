/*
 * Provides static helpers over the XMPP connection stored in CurrentSession: sending stanzas,
 * reading the roster, checking login, resending failed chat messages and disconnecting. Each
 * helper fetches the connection again and checks it for null. Sending a chat message starts an
 * async task through AsyncTaskController and waits briefly for its Boolean result.
 */
package com.caltevan.akario.xmpp;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.asynctasks.ChatTask;
import com.caltevan.akario.asynctasks.MultiUserChatTask;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.group_chats.GroupChatXMPPServiceListener;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.StringUtil;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import tigase.jaxmpp.android.Jaxmpp;
import tigase.jaxmpp.core.client.AsyncCallback;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.modules.roster.RosterStore;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;

public class ConnectionController {

    /**
     * Returns false without sending when there is no connection or it is not connected. Exceptions
     * from send are passed to the caller, not caught.
     */
    public static boolean sendPacket(Stanza stanza, AsyncCallback asyncCallback) throws Exception {
        boolean success = false;
        Jaxmpp jaxmpp = CurrentSession.getConnection();

        if (jaxmpp != null && jaxmpp.isConnected()) {
            jaxmpp.send(stanza, asyncCallback);
            success = true;
        }
        
        return success;
    }
    
    /**
     * Returns null when the session has no connection. A connection that exists but is
     * disconnected still returns its roster.
     */
    public static RosterStore getRoster() {
        Jaxmpp jaxmpp = CurrentSession.getConnection();
        
        if (jaxmpp != null) {
            RosterStore rosterStore = jaxmpp.getRoster();
            
            return rosterStore;
        }
        return null;
    }
    
    /**
     * A missing connection counts as not logged on.
     */
    public static boolean isServiceLogOn() {
        Jaxmpp jaxmpp = CurrentSession.getConnection();
        
        if (jaxmpp != null) {
            return jaxmpp.isConnected();
        }

        return false;
    }
    
    public static Boolean sendChatMessage(Message msg) {
        Messenger messenger = msg.replyTo;
        Jaxmpp connection = null;

        // The task's parameters are positional: reply messenger, a null connection, then the
        // message payload from msg.obj.
        Object[] paramsTaskSMT = new Object[] { (Messenger) messenger, (Jaxmpp) connection, msg.obj };

        ChatTask chatTask = new ChatTask();
        AsyncTaskController.startTask(chatTask, paramsTaskSMT);
        Boolean ret = false;
        try {
            // Waits only 30 milliseconds. If the task has not finished by then, the timeout is
            // logged and false is returned, and the task is not cancelled here.
            ret = chatTask.get(30, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            XMPPServiceController.printStackTrace(e);
        } catch (ExecutionException e) {
            XMPPServiceController.printStackTrace(e);
        } catch (TimeoutException e) {
            XMPPServiceController.printStackTrace(e);
        }

        return ret;
    }

    private static Boolean sendGroupChatMessage(Message msg) {
        Bundle data = msg.getData();
        Messenger messenger = msg.replyTo;
        // The room name is read from the "CHATROOM" key of the message bundle and passed as the
        // task's second parameter.
        String chatRoom = data.getString("CHATROOM");
        Object[] paramsTaskSMT = new Object[] {
                (Messenger) messenger,
                (String) chatRoom,
                msg.obj };

        MultiUserChatTask multiUserChatTask = new MultiUserChatTask();
        AsyncTaskController.startTask(multiUserChatTask, paramsTaskSMT);

        Boolean ret = false;
        try {
            // Uses the same 30 millisecond wait as sendChatMessage. A timeout returns false while
            // the task keeps running.
            ret = multiUserChatTask.get(30, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            XMPPServiceController.printStackTrace(e);
        } catch (ExecutionException e) {
            XMPPServiceController.printStackTrace(e);
        } catch (TimeoutException e) {
            XMPPServiceController.printStackTrace(e);
        }

        return ret;
    }

    /**
     * The delivery status is reset to 0 before any branch runs. A media message is resent only
     * when its download URL passes StringUtil.notNull; otherwise nothing is sent, but the status
     * is still reset. Group messages use the group builder and sender, other messages the
     * one-to-one path. The send results are ignored.
     */
    public static void reSendChatMessage(ChatMessage chatMessage) {
        if (chatMessage != null) {
            // 將訊息狀態設定為預設
            chatMessage.setDeliveryStatus(0);

            if(chatMessage.isGroupMessage()) {
                if (chatMessage.isMediaMessage()) {
                    if (StringUtil.notNull(chatMessage.getDownloadURL())) {
                        sendGroupChatMessage(GroupChatXMPPServiceListener.createOutgoingGroupChatMessage(chatMessage.getRemoteUserBareJID(), chatMessage));
                    }
                } else {
                    sendGroupChatMessage(GroupChatXMPPServiceListener.createOutgoingGroupChatMessage(chatMessage.getRemoteUserBareJID(), chatMessage));
                }
            } else {
                if (chatMessage.isMediaMessage()) {
                    if (StringUtil.notNull(chatMessage.getDownloadURL())) {
                        sendChatMessage(XMPPServiceController.createOutgoingChatMessage(chatMessage.getRemoteUserBareJID(), chatMessage));
                    }
                } else {
                    sendChatMessage(XMPPServiceController.createOutgoingChatMessage(chatMessage.getRemoteUserBareJID(), chatMessage));
                }
            }
        }
    }

    public static void disconnect(Context context) throws JaxmppException {
        Jaxmpp jaxmpp = CurrentSession.getConnection();
        // The session reference is cleared and temporary state cleaned before the network
        // disconnect. If disconnect throws JaxmppException, the session has already lost its
        // connection.
        CurrentSession.setConnection(null);
        CurrentSession.cleanUpTemporal();

        if (jaxmpp != null && jaxmpp.isConnected()) {
            jaxmpp.disconnect();
        }
    }
}
