/*
 * Wraps each message-store operation in a static call that first asks
 * DBController.getDbMessageModels for the MessageService bound to the given Context. When none
 * comes back, the call returns a fixed fallback (false, null, 0, 0L or -1, depending on the
 * method) and does not touch storage. Most calls then run inside a block synchronized on that
 * service object, so those calls are serialized against one another on the same service. Methods
 * that need the logged-in account read it from CurrentSession at the moment of the call.
 */
package com.caltevan.akario.db.controller;

import android.content.Context;

import com.caltevan.akario.db.MessageService;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.common.CurrentSession;

import java.util.Collection;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;

public class MessageDBController {

    /**
     * Clears only the service's in-memory message cache. It does not lock the service and does
     * nothing when no service is available.
     */
    public static void clearMemoryCache(Context context) {
        MessageService service = DBController.getDbMessageModels(context);
        if (service != null)
            service.clearChatMessagesMemoryCache();
    }

    public static void clearDatabase(Context context) {
        MessageService service = DBController.getDbMessageModels(context);
        if (service != null)
            synchronized (service) {
                // The account passed is read from CurrentSession when this runs, so which user's
                // data is cleared depends on who is logged in at that moment.
                service.clearDataBase(CurrentSession.getCurrentUserBareJID());
            }
    }

    /**
     * Returns false both when no service is available and when insertMessage itself returns false,
     * so the result does not tell callers which of the two happened.
     */
    public static boolean saveMessageToDB(Context context, ChatMessage message) {
        MessageService service = DBController.getDbMessageModels(context);
        if (service == null)
            return false;

        else
            synchronized (service) {
                return service.insertMessage(message);
            }
    }

    public static boolean markAllSendingMessageToUnSend(Context context) {
        MessageService service = DBController.getDbMessageModels(context);
        if (service == null)
            return false;

        else
            synchronized (service) {
                return service.markAllSendingMessageToUnSend();
            }
    }

    public static boolean updateLastMessageToGepMessage(Context context, JID remoteJIDModel, int status) {
        MessageService service = DBController.getDbMessageModels(context);
        // A null remote JID returns false without calling the service. This is the only method in
        // this class that checks its JID argument before delegating.
        if (service != null && null != remoteJIDModel) {
            synchronized (service) {
                return service.updateLatMessageToGepMessage(remoteJIDModel, status);
            }
        }
        return false;
    }


    public static boolean saveHistoryMessageToDB(Context context, ChatMessage message) {
        MessageService service = DBController.getDbMessageModels(context);
        if (service == null) {
            return false;
        } else {
            synchronized (service) {
                return service.insertHistoryMessage(message);
            }
        }
    }

    public static boolean clearHistoryMessage(Context context) {
        MessageService service = DBController.getDbMessageModels(context);
        if (service == null) {
            return false;
        } else {
            synchronized (service) {
                return service.clearnHistoryMessage();
            }
        }
    }

    public static int removeMessageOfUser(Context context, JID remoteJIDModel) {
        MessageService service = DBController.getDbMessageModels(context);
        // -1 is returned when no service exists. Otherwise the value comes straight from
        // removeMessageOfUserJID, scoped to the CurrentSession user and the given remote JID.
        if (service == null)
            return -1;

        else {
            synchronized (service) {
                return service.removeMessageOfUserJID(CurrentSession.getCurrentUserBareJID(), remoteJIDModel);
            }
        }

    }

    public static ChatMessage getMessageByPacketID(Context context, String packetID) {
        MessageService service = DBController.getDbMessageModels(context);
        if (service == null)
            return null;
        else {
            synchronized (service) {
                return service.fetchMessageByPacketID(packetID);
            }
        }

    }

    public static ChatMessage getLastMessageByRemoteuser(Context context, JID remoteJIDModel) {

        MessageService service = DBController.getDbMessageModels(context);
        if (service == null)
            return null;
        else {
            synchronized (service) {
                return service.getLastMessage(remoteJIDModel);
            }
        }

    }

    public static Collection<ChatMessage> getTopChatMessagesByReceiver(Context context, JID remoteJIDModel, Long lastTime) {

        MessageService service = DBController.getDbMessageModels(context);
        if (service == null)
            return null;
        else {
            synchronized (service) {
                // Passes lastTime before the JID to getLastTimeByTopChatMessages.
                // getNextChatMessagesByReceiver, with the same arguments, calls
                // getTopTimeByTopChatMessages instead.
                return service.getLastTimeByTopChatMessages(lastTime, remoteJIDModel);
            }
        }

    }

    public static Collection<ChatMessage> getNextChatMessagesByReceiver(Context context, JID remoteJIDModel, Long lastTime) {
        MessageService service = DBController.getDbMessageModels(context);
        if (service == null)
            return null;
        else {
            synchronized (service) {
                return service.getTopTimeByTopChatMessages(lastTime, remoteJIDModel);
            }
        }
    }

    public static int getUnreadMessageCountByReceiver(Context context, JID remoteJIDModel) {

        MessageService service = DBController.getDbMessageModels(context);
        // Returns 0 with no service, which reads the same as a real count of zero unread messages.
        if (service == null)
            return 0;
        else {
            synchronized (service) {
                return service.getUreadMessageCount(remoteJIDModel);
            }
        }

    }

    public static int getAllUnreadMessageCount(Context context) {

        MessageService service = DBController.getDbMessageModels(context);
        if (service == null)
            return 0;
        else {
            synchronized (service) {
                return service.getAllUnreadMessageCount();
            }
        }
    }

    /**
     * From here down, every method except isDBInit calls the service without synchronizing on it.
     */
    public static boolean markMessageStatus(Context context, JID remoteJIDModel, Integer receivedStatus) {
        MessageService service = DBController.getDbMessageModels(context);
        if (service == null)
            return false;
        else
            return service.markMessageStatus(remoteJIDModel, receivedStatus);
    }


    public static Collection<ChatMessage> getUnreadMessagesByRemoteJid(Context context, JID remoteJidModel) {
        MessageService service = DBController.getDbMessageModels(context);
        if (service == null) {
            return null;
        } else {
            return service.getUnreadMessagesByRemoteJid(remoteJidModel);
        }
    }

    public static boolean isDBInit(Context context) {
        MessageService service = DBController.getDbMessageModels(context);
        if (service == null)
            return false;

        else
            synchronized (service) {
                return service.isDBInit();
            }
    }

    /**
     * Returns null when no service exists, whereas getLastMessageTimeByLocalRemote returns 0L in
     * the same case.
     */
    public static Long getLastMessageTime(Context context) {
        MessageService service = DBController.getDbMessageModels(context);
        if (service == null)
            return null;

        else
            return service.getLastMessageTime();
    }

    /**
     * Unlike clearDatabase and removeMessageOfUser, this method takes the local account from the
     * caller rather than from CurrentSession.
     */
    public static Collection<ChatMessage> getAllUnSendMessage(Context context, BareJID localUserJid) {

        MessageService service = DBController.getDbMessageModels(context);
        if (service == null)
            return null;

        else
            return service.getAllUnSendMessage(localUserJid);
    }

    public static Collection<ChatMessage> getMessagesByLocalRemoteJid(Context context, BareJID localBareJID, JID remoteJIDModel) {
        MessageService service = DBController.getDbMessageModels(context);
        if (service == null)
            return null;

        else {
            return service.getMessagesByLocalRemoteJid(localBareJID, remoteJIDModel);
        }
    }

    public static int getAllMessageCountByRemoveJid(Context context, JID remoteJIDModel) {
        MessageService service = DBController.getDbMessageModels(context);
        if (service == null)
            return 0;

        else {
            return service.getAllMessageCount(remoteJIDModel);
        }
    }

    /**
     * Falls back to 0L rather than null when no service is available.
     */
    public static Long getLastMessageTimeByLocalRemote(Context context, BareJID localBareJID, JID remoteJIDModel) {
        MessageService service = DBController.getDbMessageModels(context);
        if (service == null)
            return 0L;

        else
            return service.getLastMessageTimeByLocalRemote(localBareJID, remoteJIDModel);
    }


}
