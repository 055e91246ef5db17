/*
 * Receives XMPP message events and routes each stanza. Archive (MAM) result stanzas are unwrapped
 * and saved as history, archive "fin" stanzas close a history request, and live stanzas pass
 * through several stages in turn: JSON event parsers, pubsub and MUC user events, device-session
 * subjects, and finally chat-message handling. For chat messages, the body element's attributes go
 * into a MessageExtras holder. Each one is then either applied as a delivery acknowledgement to
 * the stored message or answered with a receipt, and is timestamped, given group sender data and
 * saved through MessageDBController. Results reach the UI as android.os.Message objects with
 * integer codes, while room state is kept in CurrentSession and the static DB helpers are shared
 * by all calls.
 */
package com.caltevan.akario.xmpp.listeners;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.caltevan.akario.XMPPService;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.controller.ChatModelController;
import com.caltevan.akario.controller.contentdata.ContentDataController;
import com.caltevan.akario.db.FeedsNotificationDB;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.db.models.MutedGroupChatsDB;
import com.caltevan.akario.db.models.ReviewedCompanyInvitationsDB;
import com.caltevan.akario.db.models.ReviewedContactsRequestDB;
import com.caltevan.akario.favorite.task.ListFriendRequestsTask;
import com.caltevan.akario.favorite.task.ListFriendsTask;
import com.caltevan.akario.group_chats.controller.RequestChatHistoryController;
import com.caltevan.akario.group_chats.manager.RequestChatHistoryManager;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.GroupChatEventData;
import com.caltevan.common.CurrentSession;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.models.FeedNotificationModel;
import com.caltevan.models.MemberModel;
import com.caltevan.models.NotificationModel;
import com.caltevan.network.parsers.MemberParser;
import com.caltevan.network.parsers.NotificationsParser;
import com.caltevan.network.requestServer.RequestServer;
import com.caltevan.utils.GroupChatAvatarGenerator;
import com.caltevan.utils.MLog;
import com.caltevan.utils.RequestHeaderUtils;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.json.JsonUtils;
import com.caltevan.utils.xmpp.listeners.XMPPMessageListenerUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.observer.BaseEvent;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.chat.MessageModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

/**
 * Singleton listener whose real work is done in static methods. The instance supplies
 * getInstance().new MessageExtras() and the two protected getters, which a subclass can override
 * to change the acknowledgement code and the starting delivery status.
 */
@NBSInstrumented
public class XMPPMessageListener extends XMPPServiceListener {

    /**
     * Created on the first getInstance call. The constructor is protected so subclasses can exist,
     * while this class hands out one shared instance.
     */
    private static XMPPMessageListener messageListener = null;

    private static String TAG = XMPPMessageListener.class.getSimpleName();

    /**
     * The `what` code used for messages that carry a processed chat message or an applied ACK to
     * the current client. Most code reads it through getAckSuccessWhat, but
     * createOutgoingMessageFromIncomingAnswer uses the field directly.
     */
    private static final int ackSuccessWhat = 205;
    /**
     * Delivery status given to every newly built incoming ChatMessage, before ACK handling,
     * history status setting or delay handling raises it.
     */
    private static final int defaultMessageStatus = 0;
    /**
     * These four helpers are built once, when the class is initialized, with whatever getService()
     * returns at that moment. db holds muted group chats and suppresses their notifications. The
     * other three let the parsers drop reviewed contact requests, reviewed company invitations and
     * repeated feed likes.
     */
    private static MutedGroupChatsDB db = new MutedGroupChatsDB(getService());
    private static ReviewedCompanyInvitationsDB reviewedCompanyInvitationsDB = new ReviewedCompanyInvitationsDB(getService());
    private static ReviewedContactsRequestDB reviewedContactsRequestDB = new ReviewedContactsRequestDB(getService());
    private static FeedsNotificationDB feedsNotificationDB = new FeedsNotificationDB(getService());

    /**
     * Returns the shared listener and creates it on the first call. The static code uses it to
     * build MessageExtras instances and to read the overridable codes.
     */
    public static XMPPMessageListener getInstance() {
        if (messageListener == null) {
            messageListener = new XMPPMessageListener();
        }
        return messageListener;
    }

    /**
     * Overridable code read through the instance passed to handleIncomingACK and sendResult, so a
     * subclass can send its results under a different `what`.
     */
    protected int getAckSuccessWhat() {
        return ackSuccessWhat;
    }

    /**
     * Overridable starting status passed to XMPPMessageListenerUtils.createMessageChat for both
     * live and archived messages.
     */
    protected int getDefaultMessageStatus() {
        return defaultMessageStatus;
    }

    /**
     * Entry point from the XMPP client. No group chat model is passed in, so only the history path
     * resolves a room model. Every exception is logged and swallowed, including a
     * ClassCastException from an event of another type, so one bad stanza never stops the
     * listener.
     */
    @Override
    public void handleEvent(BaseEvent be) throws JaxmppException {
        try {
            processMessageEvent((MessageModule.AbstractMessageEvent) be, null);
        } catch (Exception ex) {
            MLog.e(TAG, ex);
        }
    }

    protected XMPPMessageListener() {

    }

    /**
     * Looks up the stored message by packet ID. It returns null when no row matches, and
     * handleIncomingACK then treats the ACK as one for a message it has no record of.
     */
    private static ChatMessage getStoredChatMessage(String messageID) {

        ChatMessage originalChatMessage;

        XMPPServiceController.showLog("Message ID: " + messageID + ", Searching in Current Chat");
        originalChatMessage = MessageDBController.getMessageByPacketID(getService(), messageID);
        return originalChatMessage;
    }


    /**
     * Applies an ACK whose status checkAck derived: 1, 5 or 6. For a known message, the timestamp
     * becomes the ACK time and the status only ever rises; for example, stored 5 with incoming 1
     * stays 5, and stored 1 with incoming 6 becomes 6 and is saved again. An unknown message may
     * be rebuilt from originalBody. The method is synchronized on the class, so concurrent ACKs
     * cannot interleave their read and update of one message.
     */
    private  static synchronized boolean handleIncomingACK(String messageID, String originalBody, int incomingDeliveryStatus, Long messageTimeValue, Message xmppMessage, ChatModel ownerModel, XMPPMessageListener instance, boolean isHistory) throws XMLException {
        int deliveryStatus = -1;
        boolean ignoreMessage;
        //Update the current message state
        ChatMessage storedChatMessage = getStoredChatMessage(messageID);
        if (storedChatMessage != null)
            deliveryStatus = storedChatMessage.getDeliveryStatus();
        else
            XMPPServiceController.showLog("Message ID: " + messageID + ", not found anywhere");

        // 6 is the highest status checkAck produces. A message already at 6 is left untouched,
        // with no timestamp change and no client message, and the method returns false.
        if (deliveryStatus == 6) //Do not process
            return false;

        if (storedChatMessage != null) {
            //Updated message time when received an ACK
            storedChatMessage.setTimeStamp(messageTimeValue);

            // Strictly-less comparison: a repeated ACK at the same level changes only the
            // in-memory timestamp and does not write to the database.
            if (storedChatMessage.getDeliveryStatus() < incomingDeliveryStatus) {
                storedChatMessage.setDeliveryStatus(incomingDeliveryStatus);
                // Saving goes through addMessageToSystem, so isHistory picks the history table or
                // the live table, and group event side effects are skipped for history.
                addMessageToSystem(storedChatMessage, ownerModel, isHistory);
            }
            ignoreMessage = true;
            // The client is told even when the status did not rise, and gets the same object with
            // its updated timestamp.
            android.os.Message msg = android.os.Message.obtain(null, instance.getAckSuccessWhat(), storedChatMessage);
            sendToServiceCurrentClient(msg);
        } else {
            // Only the literal text "null", in any letter case, is skipped here; a missing
            // attribute, which is a Java null, still passes. Guest-chat and custom-service senders
            // never get a record rebuilt from an ACK.
            if (!"null".equalsIgnoreCase(originalBody) && !StringUtil.isGuestChat(xmppMessage.getFrom()) && !StringUtil.isCustomService(xmppMessage.getFrom().getBareJid())) {
                createOutgoingMessageFromIncomingAnswer(incomingDeliveryStatus, originalBody, messageTimeValue, messageID, xmppMessage, ownerModel, isHistory);
            }
            ignoreMessage = false;
        }
        return ignoreMessage;
    }


    /**
     * Copies the custom attributes of the body child (type, id, time, originalbody) into
     * messageExtras. Callers reach this only after getBody() returned non-empty text, so a body
     * element is present.
     */
    private static void updateMessageExtras(Message xmppMessage, MessageExtras messageExtras) throws XMLException {
        Element bodyElement = xmppMessage.getFirstChild("body");
        messageExtras.type = bodyElement.getAttribute("type");
        messageExtras.messageID = bodyElement.getAttribute("id");
        messageExtras.messageTime = bodyElement.getAttribute("time");
        // Reset to 0 so a stanza without a time attribute reads as zero.
        // createOutgoingMessageFromIncomingAnswer then swaps in the current time.
        messageExtras.messageTimeValue = 0L;
        messageExtras.originalBody = bodyElement.getAttribute("originalbody");
        if (StringUtil.notNull(messageExtras.messageTime)) {
            // The time text is parsed as a double and truncated, so "12345.9" becomes 12345.
            // Non-numeric text throws NumberFormatException, which reaches handleEvent and is
            // logged there.
            messageExtras.messageTimeValue = (long) Double.parseDouble(messageExtras.messageTime);
        }

        XMPPServiceController.showLog("New message type: " + messageExtras.type + ", with ID: " + messageExtras.messageID + ", originalBody: " + messageExtras.originalBody + ". time:" + messageExtras.messageTime);

        // A missing type defaults to "message", so checkAck's equalsIgnoreCase calls never run on
        // null. A missing id falls back to the stanza id, which may itself be empty, and
        // assertMessage covers that case.
        if (StringUtil.isNull(messageExtras.type))
            messageExtras.type = "message";
        if (StringUtil.isNull(messageExtras.messageID))
            messageExtras.messageID = xmppMessage.getId();



    }

    /**
     * Maps the body type "sent", "received" and "read" to statuses 1, 5 and 6 and applies them as
     * ACKs. The result of handleIncomingACK is not used here. Returning true tells assertMessage
     * that the stanza was an acknowledgement; any other type, including the default "message",
     * returns false.
     */
    private static Boolean checkAck(Message xmppMessage, MessageExtras messageExtras, ChatModel ownerModel, XMPPMessageListener instance, boolean isHistory) throws XMLException {
        if (messageExtras.type.equalsIgnoreCase("sent")) {
            handleIncomingACK(messageExtras.messageID, messageExtras.originalBody, 1, messageExtras.messageTimeValue, xmppMessage, ownerModel, instance, isHistory);
            return true;
        } else if (messageExtras.type.equalsIgnoreCase("received")) {
            handleIncomingACK(messageExtras.messageID, messageExtras.originalBody, 5, messageExtras.messageTimeValue, xmppMessage, ownerModel, instance, isHistory);
            return true;
        } else if (messageExtras.type.equalsIgnoreCase("read")) {
            handleIncomingACK(messageExtras.messageID, messageExtras.originalBody, 6, messageExtras.messageTimeValue, xmppMessage, ownerModel, instance, isHistory);
            return true;
        }


        return false;
    }

    /**
     * Sends a delivery receipt for a normal incoming message. Conference and guest-chat senders
     * are skipped because their JIDs lack the resources needed for an ACK. The receipt says "read"
     * with status 6 when the sender is the chat currently open in CurrentSession, and "received"
     * with status 5 otherwise.
     */
    private static void ackMessage(Message message, MessageExtras messageExtras, ChatMessage chatMessage) throws XMLException {
        JID incomingSender = message.getFrom();
        //Do not send ACKs for stuffs missing resources, such as GroupChat
        if (!StringUtil.isConferenceJid(incomingSender) && !StringUtil.isGuestChat(incomingSender)) {
            BareJID senderJID = incomingSender.getBareJid();
            // ack the message
            String ackText = "received";
            int ackType = 5;

            JIDObject currentChat = CurrentSession.getCurrentChatTo();
            if ((currentChat != null) && (senderJID.equals(currentChat.getBareJID()))) {
                ackText = "read";
                ackType = 6;
            }
            // One-to-one stanzas send the receipt through the service, together with the content
            // data string, the remote time from checkRemoteTime and the chat message.
            // Groupchat-typed stanzas send nothing and only set the local status.
            if (message.getType() != StanzaType.groupchat) {
                android.os.Message msg = XMPPServiceController.createUpdateMessageReceiveStatusMessage(ackText, messageExtras.messageID, senderJID, chatMessage.getContentDataString(), checkRemoteTime(messageExtras), chatMessage);
                handleMessageAtService(msg);
            } else {
                chatMessage.setDeliveryStatus(ackType);
            }
        }
    }

    /**
     * Returns false for ACK stanzas, which checkAck has already applied, and true for everything
     * else. When the body or stanza gave an ID, the sender is acknowledged. Otherwise
     * messageExtras gets the stanza id or a random UUID, and no receipt is sent.
     */
    private static boolean assertMessage(Message message, MessageExtras messageExtras, ChatModel ownerModel, ChatMessage chatMessage, XMPPMessageListener instance, boolean isHistory) throws XMLException {
        if (checkAck(message, messageExtras, ownerModel, instance, isHistory)) {
            return false;
        }
        if (StringUtil.notNull(messageExtras.messageID)) {
            ackMessage(message, messageExtras, chatMessage);
        } else if (StringUtil.notNull(message.getId())) {
            messageExtras.messageID = message.getId();
        } else {
            messageExtras.messageID = UUID.randomUUID().toString();
        }

        return true;
    }

    /**
     * Central save path. For a message with no owning chat, a one-to-one ChatModel is first
     * registered for the remote user, unless that user is the current account or a conference. It
     * returns true without saving when processEventMessage consumed the event. Otherwise it
     * returns the database result, and false for a null message.
     */
    private static boolean addMessageToSystem(ChatMessage chatMessage, ChatModel ownerModel, boolean isHistory) {

        if (chatMessage == null)
            return false;

        if (ownerModel == null) {
            BareJID remoteJID = chatMessage.getRemoteUserBareJID();
            if (!(CurrentSessionController.isMe(remoteJID) || StringUtil.isConferenceJid(remoteJID))) {
                ChatModel p2pChat = new ChatModel();
                p2pChat.setJID(remoteJID);
                CurrentSession.putSingeChat(getService(), p2pChat);
            }
        }
        // This runs before saving. A true result means the room was closed, or the current user
        // was removed and removeGroupChat deleted the room's messages, so the event message is not
        // written back for that room.
        boolean processEventOk = processEventMessage(chatMessage, isHistory);
        if (processEventOk) {
            // Will prevent adding this message to the UI  and Chat History
            return true;
        }
        boolean messageSaved = false;
        // History messages go to a separate history save; live messages go to the regular message
        // table.
        if (isHistory) {
            messageSaved = MessageDBController.saveHistoryMessageToDB(getService(), chatMessage);
        } else {
            messageSaved = MessageDBController.saveMessageToDB(getService(), chatMessage);
        }

        return messageSaved;
    }

    /**
     * Applies the room-state effects of group-chat event messages, for live traffic only; history
     * replays never change room state. Each action updates CurrentSession or re-fetches members,
     * then sends the client code 217 for a rename or 218 for membership changes, with the room JID
     * string. Returns true only when the room was closed or the current user was among the removed
     * members.
     */
    private static boolean processEventMessage(ChatMessage chatMessage, boolean isHistoryMessage) {
        boolean processEventOk = false;

        if (!isHistoryMessage && chatMessage != null) {
            if (chatMessage.isGroupChatEventMessage()) {
                // The cast relies on isGroupChatEventMessage meaning that the content data is
                // GroupChatEventData.
                GroupChatEventData groupChatEventData = (GroupChatEventData) chatMessage.getContentData();
                BareJID roomJID = chatMessage.getRemoteUserBareJID();
                String roomJidString = null;
                // roomJidString stays null when the message has no remote bare JID, and that null
                // is what the client message and the removal helpers receive.
                if (roomJID != null) {
                    roomJidString = roomJID.toString();
                }
                GroupChatModel groupChatModel = CurrentSession.getGroupChatModelByRoomJID(roomJID);
                GroupChatEventData.GroupChatActionType action = groupChatEventData.getGroupChatActionType();
                if (action != null) {
                    int cmd = 0;
                    switch (action) {
                        // Room creation registers a model built from the event data when
                        // CurrentSession has none. 218 is sent whether or not a model existed.
                        case ACTION_ROOM_CREATE:
                            initGroupChat(groupChatModel, groupChatEventData, roomJID);
                            cmd = 218;
                            break;

                        case ACTION_MEMBER_ADD:
                            // Membership events for rooms unknown to CurrentSession are ignored
                            // and send no notification.
                            if (groupChatModel != null) {
                                synGroupChatMembers(groupChatModel.getRoomId());
                                initGroupChat(groupChatModel, groupChatEventData, roomJID);
                                synGroupChatMembers(groupChatModel.getRoomId());
                                cmd = 218;
                            }
                            break;

                        case ACTION_MEMBER_REMOVE:
                            if (groupChatModel != null) {
                                // remove member
                                synGroupChatMembers(groupChatModel.getRoomId());
                                Collection<JIDObject> removedMembers = groupChatEventData.getMembersCollection();
                                if (removedMembers != null && removedMembers.size() > 0) {
                                    for (JIDObject user : removedMembers) {
                                        if (CurrentSessionController.isMe(user)) {
                                            // ME
                                            removeGroupChat(getService(), roomJidString);
                                            // Returning from inside the switch skips the 218
                                            // notification, because removeGroupChat has already
                                            // sent code 215 with the room JID.
                                            return true;
                                        }
                                    }
                                }
                                cmd = 218;
                            }
                            break;
                        case ROOM_NAME_UPDATE:
                            // cmd is set before the null check, so the client is told about a
                            // rename even when the room model is not in the session.
                            cmd = 217;
                            if (groupChatModel != null) {
                                groupChatModel.setDisplayName(groupChatEventData.getGroupChatName());
                            }
                            break;

                        case ROOM_CLOSE:
                            // closeGroupChat removes the session model and the stored messages and
                            // sends code 219. Returning true keeps this event message out of
                            // storage.
                            closeGroupChat(getService(), roomJidString);
                            return true;

                        case ACTION_MEMBER_JOIN:
                        case ACTION_MEMBER_QUIT:
                            if (groupChatModel != null) {
                                synGroupChatMembers(groupChatModel.getRoomId());
                                cmd = 218;
                            }
                            break;

                        default:
                            break;
                    }

                    if (cmd > 0) {
                        android.os.Message msg = android.os.Message.obtain(null, cmd, roomJidString);
                        XMPPServiceController.sendToServiceCurrentClient(msg);
                    }

                }
            }
        }
        return processEventOk;
    }

    /**
     * Fetches the members of roomId from the REST API through the Volley queue, tagged "members".
     * On success, the parsed members are stored in CurrentSession under the room id as a string,
     * and GroupChatAvatarGenerator is started for the room. Errors are only logged. Callers do not
     * wait, so the member list changes after processEventMessage has returned.
     */
    private static void synGroupChatMembers(final int roomId) {
        // Locale.ENGLISH keeps the %d digits ASCII whatever the device locale. For example, room
        // 42 yields the base URL followed by "/client/chatgroups/42/members". The base URL is
        // concatenated into the format string before formatting.
        String url = String.format(Locale.ENGLISH, InstanceModel.getRESTApiUrl() + "/client/chatgroups/%d/members", roomId);
        RequestServer.addToRequestQueue(new JsonArrayRequest(Request.Method.GET, url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<MemberModel> members = MemberParser.parseMembers(getService(), response);
                CurrentSession.addGroupChatMembers(String.valueOf(roomId), members);
                GroupChatAvatarGenerator chatAvatarGenerator = new GroupChatAvatarGenerator(getService(),null, null, members, roomId);
                chatAvatarGenerator.execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                XMPPServiceController.showLog(error.toString());
            }
        }) {

            // Headers are built by RequestHeaderUtils each time Volley asks for them, using the
            // current service.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return RequestHeaderUtils.createDefaultHeaders(getService());
            }
        }, "members");
    }

    /**
     * Makes sure CurrentSession knows the room named by an event. With no model, a new one is
     * built from the event's room id, the room JID and the name, then stored with a null context
     * and a false flag. With an existing model, only a missing name or a room id of 0 or less is
     * filled in, and other values are kept. Null event data does nothing.
     */
    private static void initGroupChat(GroupChatModel groupChatModel, GroupChatEventData groupChatEventData, BareJID roomJID) {
        if (groupChatEventData != null) {
            // check, create
            if (groupChatModel == null) {
                // Create
                groupChatModel = new GroupChatModel();
                groupChatModel.setRoomId(groupChatEventData.getGroupChatRoomId());
                groupChatModel.setJID(roomJID);
                groupChatModel.setDisplayName(groupChatEventData.getGroupChatName());
                CurrentSession.putGroupChat(null, groupChatModel, false);
            } else {
                if (StringUtil.isNull(groupChatModel.getName())) {
                    groupChatModel.setDisplayName(groupChatEventData.getGroupChatName());
                }
                if (groupChatModel.getRoomId() <= 0) {
                    groupChatModel.setRoomId(groupChatEventData.getGroupChatRoomId());
                }
            }
        }
    }

    /**
     * In a room the from JID is the full occupant JID. It is stored as both the remote user and
     * the sender so that checkIsForMe can resolve the occupant afterwards. Non-group messages are
     * left unchanged.
     */
    private static void initMessageRemoteUse(GroupChatModel groupChatModel, Message message, ChatMessage chatMessage) throws XMLException {
        if (groupChatModel != null) {
            JID userJID = message.getFrom();
            chatMessage.setRemoteUser(userJID);
            chatMessage.setSenderJID(userJID);
        }
    }

    /**
     * Sets the message timestamp, preferring a delay stamp. The legacy jabber:x:delay x element is
     * checked first, then the urn:xmpp:delay delay element. Returns true only when a stamp was
     * parsed, which marks the message as delivered late: callers then skip client updates and
     * notifications and raise its status to at least 1.
     */
    private static boolean initMessageRemoteTime(Message message, MessageExtras messageExtras, ChatMessage chatMessage) {
        long remoteMessageTime = 0;
        boolean importedMessage = false;
        try {
            Element xElement = message.getChildrenNS("x", "jabber:x:delay");
            if (xElement == null)
                xElement = message.getChildrenNS("delay", "urn:xmpp:delay");
            if (xElement != null) {
                String dateString = xElement.getAttribute("stamp");
                Date dateValue = StringUtils.parseDate(dateString);
                remoteMessageTime = dateValue.getTime();
                importedMessage = true;
            }
        } catch (Exception a) {
        }

        // Example: with no delay element and time "12345", the timestamp is 12345; with neither,
        // it is System.currentTimeMillis(). A stamp that parses to exactly 0 ms also falls through
        // to these fallbacks.
        if (remoteMessageTime == 0 && StringUtil.notNull(messageExtras.messageTime)) {
            remoteMessageTime = (long) Double.parseDouble(messageExtras.messageTime);
        } else if (remoteMessageTime == 0) {
            remoteMessageTime = System.currentTimeMillis();
        }

        chatMessage.setTimeStamp(remoteMessageTime);
        return importedMessage;
    }

    /**
     * Remote time text for receipts: the body time attribute unchanged when present, otherwise the
     * current milliseconds as a decimal string.
     */
    private static String checkRemoteTime(MessageExtras messageExtras) {
        String remoteTime;
        if (StringUtil.notNull(messageExtras.messageTime)) {
            remoteTime = messageExtras.messageTime;
        } else {
            remoteTime = String.valueOf(System.currentTimeMillis());
        }
        return remoteTime;
    }


    /**
     * Builds a local record of an own message known only from an ACK. The sender is the current
     * user, the remote JID is the ACK's from, the body is originalBody, the status is the incoming
     * status, and the time is the ACK time, or now when that is 0. The record is saved only when
     * no row has that packet ID. An existing row is updated only for status 6.
     */
    private static void createOutgoingMessageFromIncomingAnswer(int incomingDeliveryStatus, String originalBody, long messageTimeValue, String messageID, Message xmppMessage, ChatModel ownerModel, boolean isHistory) throws XMLException {
        long incomingMessageTime = messageTimeValue;
        // A zero time means the ACK had no time attribute, because updateMessageExtras leaves
        // messageTimeValue at 0 in that case.
        if (incomingMessageTime == 0)
            incomingMessageTime = System.currentTimeMillis();

        XMPPServiceController.showLog("Single Sync Chat Message:" + originalBody);
        JID senderJID = CurrentSession.getCurrentUserJID();
        JID remoteUserJID = xmppMessage.getFrom();
        FileModel attachedFile = new FileModel();
        ChatMessage chatMessage = new ChatMessage(senderJID, remoteUserJID, senderJID, originalBody, incomingDeliveryStatus, 0, incomingMessageTime, messageID, attachedFile, null);
        ChatMessage msg = MessageDBController.getMessageByPacketID(getService(), messageID);
        if (msg == null)  // add it to the db
            addMessageToSystem(chatMessage, ownerModel, isHistory);
        else if (incomingDeliveryStatus == 6) {
            msg.setDeliveryStatus(incomingDeliveryStatus);
            addMessageToSystem(msg, ownerModel, isHistory);
        }

        // replyTo is set to the service messenger. obj holds the row looked up before any save,
        // not the newly built chatMessage.
        android.os.Message toAck = android.os.Message.obtain(null, ackSuccessWhat);
        toAck.obj = msg;
        toAck.replyTo = getServiceMessenger();
        sendToServiceCurrentClient(toAck);
    }


    /**
     * Resolves the sender for group messages only. An XMLException from building a JID is logged
     * and leaves the sender as initMessageRemoteUse set it.
     */
    private static void checkIsForMe(ChatMessage chatMessage, GroupChatModel groupChatModel) {
        if (groupChatModel == null || chatMessage == null) {
            return;
        }
        try {
            setSenderFullJID(chatMessage, groupChatModel);
        } catch (XMLException e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Prefers the occupant's full JID as recorded by the group model. When the room has no record
     * of that occupant, the user is derived from the resource.
     */
    private static void setSenderFullJID(ChatMessage chatMessage, GroupChatModel groupChatModel) throws XMLException {
        String senderFullJID = groupChatModel.getOccupantFullJID(chatMessage.getRemoteUser());
        if (senderFullJID != null) {
            chatMessage.setSenderJID(JID.jidInstance(senderFullJID));
        } else {
            setSenderJidByResource(chatMessage);
        }
    }

    /**
     * The text before the first "#" in the resource is used as the user id; for example,
     * "1234#phone" gives "1234". A resource without "#" is used whole. A null or empty resource
     * passes an empty user id to jidInstanceFromUserId.
     */
    private static void setSenderJidByResource(ChatMessage chatMessage) {
        String resource = chatMessage.getRemoteUserResource();
        String senderUserId = "";
        if (StringUtil.notNull(resource)) {
            senderUserId = resource.split("#")[0];
        }
        chatMessage.setSenderJID(JID.jidInstanceFromUserId(senderUserId));
    }

    /**
     * Sends object to the current client under the instance's ack code. processMessage uses it for
     * each new live chat message, and processFinalMessageEvenet uses it with a null object after a
     * refresh.
     */
    private static void sendResult(Object object, XMPPMessageListener instance) {
        android.os.Message msg = android.os.Message.obtain(null, instance.getAckSuccessWhat(), object);
        sendToServiceCurrentClient(msg);
    }

    /**
     * Duplicate check for group chats only. It returns true when a row with the same packet ID is
     * already stored, and processMessage then drops the live message. Non-group messages always
     * get false.
     */
    private static boolean checkOriginalMessage(GroupChatModel groupChatModel, Object object) {
        if (groupChatModel != null && object instanceof ChatMessage) {
            ChatMessage chatMessage = (ChatMessage) object;
            ChatMessage originalChatMessage = MessageDBController.getMessageByPacketID(getService(), chatMessage.getMessageID());
            if (originalChatMessage != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null-safe getter for the recipient, returning null when the stanza itself is null.
     */
    private static JID getToJID(Message message) throws XMLException {
        return message == null ? null : message.getTo();
    }

    /**
     * Handles a non-archive stanza. Self-addressed and error stanzas are dropped first. For live
     * traffic, the event parsers, pubsub, MUC events and subject commands are each tried in turn,
     * and the first that applies ends processing. Only what remains, and has body text, becomes a
     * chat message.
     */
    private static void processMessage(Message message, GroupChatModel groupChatModel, boolean isHistory) throws XMLException {

        JID fromJid = message.getFrom();
        JID toJid = getToJID(message);

        // Example: a stanza whose to and from are the same JID is skipped before any parsing.
        if (StringUtil.notNull(toJid) && toJid.equals(fromJid)) {
            return;
        }

        if (StanzaType.error == message.getType()) {
            // error message doesnt have a body
            // { type=error; content=<error:error xmlns:error="jabber:client" code="403" type="auth"><error:not-authorized xmlns:error="urn:ietf:params:xml:ns:xmpp-stanzas" /><error:text xmlns:error="urn:ietf:params:xml:ns:xmpp-stanzas" xml:lang="en">Not Authorized</error:text></error:error>
            return;
        }

        Log.d(TAG, "Notification received, message = " + message.toString());

        String messageType = null;
        boolean isBroadcast = false;

        if (!isHistory) {
            // Short-circuit chain: each parser reads the JSON event on its own and returns true
            // only for its own type value, so at most one of them handles a given payload.
            if (parseBuddyEventMessage(message) || parseCompanyInvitationEventMessage(message) || parseAnnouncementEventMessage(message) || parseFeedEventMessage(message) || parseRegistrationNotification(message) || parseEventNotification(message))
                return;

            Element pubSubEvent = message.getChildrenNS("event", "http://jabber.org/protocol/pubsub#event");
            if (pubSubEvent != null) {
                processPubSubEvent(pubSubEvent);
                return;
            }

            Element mucEvent = message.getChildrenNS("event", "http://jabber.org/protocol/muc#user");
            if (mucEvent != null) {
                processMucEvent(mucEvent);
                return;
            }

            String subject = message.getSubject();
            if (subject != null && subject.equals("Current Device Logout")) {
                // The logout subject goes to the service itself, with what 103 and arg1 1700. The
                // logon subject goes to the current client with what 1702.
                android.os.Message msg = android.os.Message.obtain(null, 103, 1700, 0);
                handleMessageAtService(msg);
                return;
            }

            if (subject != null && subject.equals("New Device Logon")) {
                android.os.Message msg = android.os.Message.obtain(null, 1702);
                sendToServiceCurrentClient(msg);
                return;
            }

            // Any other subject is searched for a subject child with type "broadcast". The first
            // match marks the message as broadcast for createMessageChat.
            if (subject != null) {
                List<Element> subjectsArray = message.getChildren("subject");
                for (Element subjectElement : subjectsArray) {
                    messageType = subjectElement.getAttribute("type");
                    if (StringUtil.notNull(messageType) && "broadcast".equalsIgnoreCase(messageType)) {
                        isBroadcast = true;
                        break;
                    }
                }
            }
        }

        String body = message.getBody();
        if (StringUtil.notNull(body)) {
            // MessageExtras is a non-static inner class, so it needs an enclosing instance, which
            // is taken from the singleton.
            MessageExtras messageExtras = getInstance().new MessageExtras();
            updateMessageExtras(message, messageExtras);
            String messageID = messageExtras.messageID;
            ChatMessage chatMessage = XMPPMessageListenerUtils.createMessageChat(fromJid, toJid, body, getInstance().getDefaultMessageStatus(), messageID, isBroadcast, messageExtras.type);
            // assertMessage always runs first for its side effects, applying an ACK or sending a
            // receipt. For history messages, body processing continues even when the stanza was an
            // ACK.
            if (assertMessage(message, messageExtras, groupChatModel, chatMessage, getInstance(), isHistory) || isHistory) {
                if (chatMessage != null) {
                    if (isHistory) {
                        // History messages get their status from the sender, the type and whether
                        // the sender is the current user, before they are timestamped.
                        RequestChatHistoryController.setHistoryMessageStatus(chatMessage, fromJid, messageExtras.type, CurrentSessionController.isMe(fromJid));
                    }
                    boolean importedMessage = initMessageRemoteTime(message, messageExtras, chatMessage);
                    // Delayed or history messages at status 0 or 1 become 1, and higher statuses
                    // such as 5 or 6 are kept. For example, the default 0 becomes 1.
                    if ((importedMessage || isHistory) && chatMessage.getDeliveryStatus() <= 1) {
                        chatMessage.setDeliveryStatus(1);
                    }

                    // The current user's own messages in a room keep the JIDs that
                    // createMessageChat set. Only other occupants' messages go through sender
                    // resolution.
                    if (groupChatModel != null) {
                        if (!CurrentSessionController.isMe(fromJid)) {
                            initMessageRemoteUse(groupChatModel, message, chatMessage);
                            checkIsForMe(chatMessage, groupChatModel);
                        }
                    }
                    // Live group messages already stored under the same packet ID are dropped
                    // before saving or notifying. History messages are never dropped here.
                    if (checkOriginalMessage(groupChatModel, chatMessage) && !isHistory)
                        return;

                    addMessageToSystem(chatMessage, groupChatModel, isHistory);
                    XMPPService service = getService();
                    // Delayed messages are saved but not sent to the client or shown as
                    // notifications. Muted rooms, whose JID is in db, still get the client update
                    // but no notification.
                    if (!importedMessage && service != null) {
                        sendResult(chatMessage, getInstance());
                        if (groupChatModel != null) {
                            String jid = groupChatModel.getJIDString();
                            if (!TextUtils.isEmpty(jid) && db.exist(jid)) {
                                return;
                            }
                        }
                        service.showChatNotification(chatMessage);
                    }
                }
            }
        }
    }

    /**
     * Handles JSON events with type "buddy", reading the action and from.id. A "request" from a
     * user already in the reviewed contact requests is swallowed with no notification. "remove"
     * also deletes that user's reviewed entry. add, remove and request refresh the friend or
     * request list in the background and send code 171, 172 or 170. Other actions return false,
     * and any exception is logged and yields false.
     */
    private static boolean parseBuddyEventMessage(Message message) {
        boolean go = false;

        try {
            if (message != null) {
                String eventContent = message.getEvent();

                if (!StringUtil.isNull(eventContent)) {
                    JSONObject objEvent = NBSJSONObjectInstrumentation.init(eventContent);
                    String eventType = null;
                    if (objEvent.has("type")) {
                        eventType = objEvent.getString("type");
                    }
                    if ("buddy".equals(eventType)) {
                        String eventMessageAction = null;

                        if (objEvent.has("action")) {
                            eventMessageAction = objEvent.getString("action");
                        }

                        JSONObject fromObject = JsonUtils.getJsonObject(objEvent, "from");
                        int user_id = JsonUtils.getInt(fromObject, "id");

                        if (("request".equals(eventMessageAction) && reviewedContactsRequestDB != null && reviewedContactsRequestDB.exist(user_id))) {
                            go = true;
                        } else {
                            if ("remove".equals(eventMessageAction) && reviewedContactsRequestDB != null && reviewedContactsRequestDB.exist(user_id)) {
                                reviewedContactsRequestDB.deleteInvitation(user_id);
                            }

                            String xmpp_username = null;
                            if (objEvent.has("from")) {
                                JSONObject from = objEvent.getJSONObject("from");
                                if (from.has("xmpp_username")) {
                                    xmpp_username = from.getString("xmpp_username");
                                    // The user id is turned into a bare JID string, so
                                    // CurrentSession and the client receive JID form. It stays
                                    // null when from has no xmpp_username.
                                    xmpp_username = BareJID.bareJIDInstanceFromUserId(xmpp_username).toString();
                                }
                            }

                            int cmd = -1;
                            if ("add".equals(eventMessageAction)) {
                                cmd = 171;
                                AsyncTaskController.startTask(new ListFriendsTask(null));
                            } else if ("remove".equals(eventMessageAction)) {
                                cmd = 172;
                                CurrentSession.removeFriend(xmpp_username);
                                AsyncTaskController.startTask(new ListFriendsTask(null));
                            } else if ("request".equals(eventMessageAction)) {
                                cmd = 170;
                                AsyncTaskController.startTask(new ListFriendRequestsTask(null));
                            }

                            if (cmd > 0) {
                                android.os.Message msg = android.os.Message.obtain(null, cmd, xmpp_username);
                                XMPPServiceController.sendToServiceCurrentClient(msg);
                                go = true;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        return go;
    }

    /**
     * True when the stanza carries a urn:xmpp:mam:0 fin element, which ends an archive query. XML
     * errors are logged and count as false.
     */
    private static boolean isFinalMessage(Message xmppMessage) {
        boolean finalMessageID = false;
        if (xmppMessage != null) {
            try {
                Element finElement = xmppMessage.getChildrenNS("fin", "urn:xmpp:mam:0");
                if (finElement != null) {
                    finalMessageID = true;
                }
            } catch (XMLException e) {
                MLog.e(TAG, e);
            }
        }
        return finalMessageID;

    }

    /**
     * Handles JSON events with type "company". An invitation whose company id is already in the
     * reviewed list is swallowed. Otherwise the whole event object goes to the client under code
     * 173. Both branches return true, so a company event never reaches the later parsers.
     */
    private static boolean parseCompanyInvitationEventMessage(Message message) {

        boolean go = false;

        try {
            if (message != null) {
                String eventContent = message.getEvent();

                if (!StringUtil.isNull(eventContent)) {
                    /*
                        {"type":"company","action":"invite","company":{"id":...,"name":...}}
                     */
                    JSONObject objEvent = NBSJSONObjectInstrumentation.init(eventContent);
                    String eventType = null;
                    if (objEvent.has("type")) {
                        eventType = objEvent.getString("type");
                    }
                    if ("company".equals(eventType)) {

                        final JSONObject companyObject = JsonUtils.getJsonObject(objEvent, "company");
                        int companyId = JsonUtils.getInt(companyObject, "id");

                        if (reviewedCompanyInvitationsDB != null && reviewedCompanyInvitationsDB.exist(companyId)) {
                            go = true;
                        } else {
                            android.os.Message msg = android.os.Message.obtain(null, 173, objEvent);
                            XMPPServiceController.sendToServiceCurrentClient(msg);
                            go = true;
                        }
                    }
                }
            }

        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        return go;
    }

    /**
     * Turns "registration_accept" events into a NotificationModel built from the type, the action,
     * the event id and name, and the timestamp, and sends it under code 177. Only XMLException and
     * JSONException are caught here. Other runtime exceptions go up to handleEvent, which logs
     * them.
     */
    private static boolean parseRegistrationNotification(Message message) {
        boolean go = false;
        try {
            if (message != null) {
                String eventContent = message.getEvent();
                if (!StringUtil.isNull(eventContent)) {
                    /*
                            {"type":"registration_accept",
                                "action":"invite",
                                "event":{"id":...,
                                "name":...},
                                "timestamp":...}
                     */
                    JSONObject objEvent = NBSJSONObjectInstrumentation.init(eventContent);
                    String eventType = null;
                    if (objEvent.has("type")) {
                        eventType = objEvent.getString("type");
                    }
                    if ("registration_accept".equals(eventType)) {
                        NotificationModel notificationModel = new NotificationModel();
                        notificationModel.setNotification_type(JsonUtils.getString(objEvent, "type"));
                        notificationModel.setActionByName(JsonUtils.getString(objEvent, "action"));
                        JSONObject userObj = JsonUtils.getJsonObject(objEvent, "event");
                        notificationModel.setId(JsonUtils.getInt(userObj,"id"));
                        notificationModel.setName(JsonUtils.getString(userObj,"name"));
                        notificationModel.setTimestamp(JsonUtils.getString(objEvent,"timestamp"));
                        android.os.Message msg = android.os.Message.obtain(null, 177, notificationModel);
                        XMPPServiceController.sendToServiceCurrentClient(msg);
                        go = true;
                    }
                }
            }
        }catch (XMLException | JSONException e){
            MLog.e(TAG, e);
        }

        return go;
    }

    /**
     * Checks only the type value "annoucement", exactly as written. The rest of the payload is not
     * read, and the client gets code 174 with an empty string.
     */
    private static boolean parseAnnouncementEventMessage(Message message) {

        boolean go = false;

        try {
            if (message != null) {
                String eventContent = message.getEvent();

                if (!StringUtil.isNull(eventContent)) {
                    /*
                        {"type":"annoucement","action":"update","announcement_text":...}
                     */
                    JSONObject objEvent = NBSJSONObjectInstrumentation.init(eventContent);
                    String eventType = null;
                    if (objEvent.has("type")) {
                        eventType = objEvent.getString("type");
                    }
                    if ("annoucement".equals(eventType)) {
                        android.os.Message msg = android.os.Message.obtain(null, 174, "");
                        XMPPServiceController.sendToServiceCurrentClient(msg);
                        go = true;
                    }
                }
            }

        } catch (XMLException | JSONException e) {
            MLog.e(TAG, e);
        }

        return go;
    }

    /**
     * Forwards events with type "event" to the client whole, under code 178.
     */
    private static boolean parseEventNotification(Message message) {
        boolean go = false;
        try {
            if (message != null) {String eventContent = message.getEvent();
                if (!StringUtil.isNull(eventContent)) {
                    JSONObject objEvent = NBSJSONObjectInstrumentation.init(eventContent);
                    String eventType = null;
                    if (objEvent.has("type")) {
                        eventType = objEvent.getString("type");
                    }
                    if ("event".equals(eventType)) {
                        android.os.Message msg = android.os.Message.obtain(null, 178, objEvent);
                        XMPPServiceController.sendToServiceCurrentClient(msg);
                        go = true;
                    }
                }
            }
        }catch (XMLException | JSONException e){
            MLog.e(TAG, e);
        }
        return go;
    }

    /**
     * Any stanza with a urn:xmpp:mam:0 result child counts as an archive result.
     * processMessageEvent checks this before the fin test.
     */
    private static boolean isHistoryMessage(Message xmppMessage) {
        boolean requestID = false;
        if (xmppMessage != null) {
            try {
                Element resultElement = xmppMessage.getChildrenNS("result", "urn:xmpp:mam:0");
                if (resultElement != null) {
                    requestID = true;
                }
            } catch (XMLException e) {
                MLog.e(TAG, e);
            }
        }
        return requestID;

    }

    /**
     * Closes an archive query. It reads complete and queryid from fin, lets
     * RequestChatHistoryManager record the end, and calls clearHistoryMessage. A refresh request
     * then gets code 211 plus a null result under the ack code; fetch-more gets code 212. A
     * missing complete attribute parses as false.
     */
    private static void processFinalMessageEvenet(Message xmppMessage) {
        try {
            Element finElement = xmppMessage.getChildrenNS("fin", "urn:xmpp:mam:0");
            if (finElement != null) {
                boolean complete = Boolean.parseBoolean(finElement.getAttribute("complete"));
                String requestID = finElement.getAttribute("queryid");
                RequestChatHistoryManager.getInstance().checkFinalMessage(requestID, complete);
                MessageDBController.clearHistoryMessage(getService());
                //double check if the request was isRefresh or fetchMore
                boolean isRefresh = RequestChatHistoryManager.getInstance().getRequestIsRefresh(requestID);
                if (isRefresh) {
                    android.os.Message msg = android.os.Message.obtain(null, 211);
                    sendToServiceCurrentClient(msg);

                    sendResult(null, getInstance());
                } else {
                    android.os.Message msg = android.os.Message.obtain(null, 212, null);
                    sendToServiceCurrentClient(msg);
                }
            }
        } catch (XMLException e) {
            MLog.e(TAG, e);
        }
    }

    /**
     * Handles JSON events with type "feed". The event is parsed into a FeedNotificationModel only
     * to test whether the same user already liked the same feed, and such repeats are swallowed.
     * Otherwise the raw JSON is stored and sent under code 175. A null feedsNotificationDB skips
     * both the check and the insert.
     */
    private static boolean parseFeedEventMessage(Message message) {
        boolean go = false;

        try {
            if (message != null) {
                String eventContent = message.getEvent();
                if (!StringUtil.isNull(eventContent)) {
                    JSONObject objEvent = NBSJSONObjectInstrumentation.init(eventContent);
                    String eventType = null;
                    if (objEvent.has("type")) {
                        eventType = objEvent.getString("type");
                    }
                    if ("feed".equals(eventType)) {

                        FeedNotificationModel feedNotificationModel = NotificationsParser.parseFeedNotification(objEvent);

                        if (feedsNotificationDB != null && feedsNotificationDB.containsLikeFromSameUserOnSameFeed(feedNotificationModel)) {
                            go = true;
                        } else {
                            if (feedsNotificationDB != null) feedsNotificationDB.insertFeedsNotification(objEvent);
                            android.os.Message msg = android.os.Message.obtain(null, 175, objEvent);
                            XMPPServiceController.sendToServiceCurrentClient(msg);
                            go = true;
                        }
                    }
                }
            }
        } catch (XMLException | JSONException e) {
            MLog.e(TAG, e);
        }
        return go;

    }


    /**
     * Unwraps an archive result from result, to forwarded (urn:xmpp:forward:0), to a jabber:client
     * message, which is rebuilt as a Message. Self-addressed and body-less messages are skipped.
     * Unlike the live path, there are no receipts, no client result and no notification, and the
     * message is saved through the history path.
     */
    private static void processHistoryMessageEvent(Message xmppMessage, GroupChatModel groupChatModel) {
        if (xmppMessage != null) {
            try {

                Element historyResultMessagesArray = xmppMessage.getChildrenNS("result", "urn:xmpp:mam:0");
                if (historyResultMessagesArray != null) {
                    Element forwardedElement = historyResultMessagesArray.getChildrenNS("forwarded", "urn:xmpp:forward:0");
                    if (forwardedElement != null) {
                        Element forwardedMessageElement = forwardedElement.getChildrenNS("message", "jabber:client");
                        if (forwardedMessageElement != null) {
                            Message message = new Message(forwardedMessageElement);
                            JID toJID = message.getTo();
                            JID fromJid = message.getFrom();

                            // A room on either side replaces the passed-in model with the
                            // session's model, created if needed. When both sides are rooms, from
                            // wins.
                            if (ChatModelController.isRoom(toJID)) {
                                groupChatModel = getGroupChatModel(toJID);
                            }
                            if (ChatModelController.isRoom(fromJid)) {
                                groupChatModel = getGroupChatModel(fromJid);
                            }
                            // Keeps the message when to is empty or differs from from, which is
                            // the inverse of processMessage's self-address check.
                            if (!StringUtil.notNull(toJID) || !toJID.equals(fromJid)) {
                                String body = message.getBody();
                                if (StringUtil.notNull(body)) {
                                    MessageExtras messageExtras = getInstance().new MessageExtras();
                                    updateMessageExtras(message, messageExtras);
                                    String messageID = messageExtras.messageID;
                                    ChatMessage chatMessage = XMPPMessageListenerUtils.createMessageChat(fromJid, toJID, body, getInstance().getDefaultMessageStatus(), messageID, false, messageExtras.type);
                                    if (chatMessage != null) {
                                        boolean isFromMe = CurrentSessionController.isMe(fromJid);
                                        RequestChatHistoryController.setHistoryMessageStatus(chatMessage, fromJid, messageExtras.type, isFromMe);
                                        boolean importedMessage = initMessageRemoteTime(message, messageExtras, chatMessage);
                                        // Unlike the live path, the status is raised to 1 only
                                        // when a delay stamp was found, not for every history
                                        // message.
                                        if (importedMessage && chatMessage.getDeliveryStatus() <= 1) {
                                            chatMessage.setDeliveryStatus(1);
                                        }

                                        if (groupChatModel != null) {
                                            if (!isFromMe) {
                                                initMessageRemoteUse(groupChatModel, message, chatMessage);
                                                checkIsForMe(chatMessage, groupChatModel);
                                            }
                                        }
                                        // Guest-chat senders are resolved from the resource; for
                                        // example, "77#web" gives user id "77".
                                        if (StringUtil.isGuestChat(fromJid)) {
                                            setSenderJidByResource(chatMessage);
                                        }

                                        // Passing true makes processEventMessage skip room side
                                        // effects and sends the message to the history table.
                                        addMessageToSystem(chatMessage, groupChatModel, true);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (XMLException e) {
                MLog.e(TAG, e);
            }
        }
    }

    /**
     * Returns the session's model for the room JID, or null for a null JID. A missing model is
     * created and registered, so history from rooms not yet known still gets a model for occupant
     * resolution.
     */
    private static GroupChatModel getGroupChatModel(JID roomJID) {
        if (roomJID == null) {
            return null;
        }

        GroupChatModel groupChatModel = CurrentSessionController.getGroupChatModel(roomJID);
        if (groupChatModel == null) {
            groupChatModel = new GroupChatModel(roomJID);
            CurrentSessionController.putGroupChatModel(getService(), groupChatModel);

        }
        return groupChatModel;
    }


    /**
     * Routes each stanza to exactly one handler: archive result first, then fin, then any other
     * non-null message as live traffic. A null message does nothing.
     */
    protected static void processMessageEvent(MessageModule.AbstractMessageEvent be, GroupChatModel groupChatModel) throws XMLException {
        Message message = be.getMessage();
        if (isHistoryMessage(message)) {
            processHistoryMessageEvent(message, groupChatModel);
        } else if (isFinalMessage(message)) {
            processFinalMessageEvenet(message);
        } else if (message != null) {
            processMessage(message, groupChatModel, false);
        }
    }

    /**
     * Handles a pubsub event whose first child is the items element, with its nodeid. For each
     * item it takes the id, the last body parsed into ContentData, the last action text and the
     * last parsed actor, then asks the service to show one notification. A missing service or
     * items element returns without notifying.
     */
    private static void processPubSubEvent(Element pubSubEvent) throws XMLException {

        if (pubSubEvent == null)
            return;
        XMPPService service = getService();
        if (service == null)
            return;

        Element items = pubSubEvent.getFirstChild();
        if (items == null)
            return;

        String nodeID = items.getAttribute("nodeid");
        List<Element> itemElements = items.getChildren("item");

        for (Element item : itemElements) {
            String noteID = item.getAttribute("id");

            ContentData contentData = null;
            String action = null;
            JIDObject actOnUser = null;

            List<Element> bodyElements = item.getChildren("body");
            for (Element bodyE : bodyElements) {
                if (bodyE != null) {
                    contentData = ContentDataController.createContentData(bodyE.getValue(), null, null);
                }
            }

            List<Element> actionElements = item.getChildren("action");
            for (Element actionE : actionElements) {
                if (actionE != null) {
                    action = actionE.getValue();
                }
            }

            List<Element> actorElements = item.getChildren("actor");
            for (Element actorE : actorElements) {
                if (actorE != null) {
                    actOnUser = parseActor(actorE);
                }

            }

            service.showMessageEventNotification(nodeID, noteID, contentData, action, actOnUser);
        }
    }

    /**
     * Handles a MUC user event whose first child item describes the room's jid, name, subscription
     * and id. Subscription "none" is treated as deletion: the room is removed, but only when it is
     * known. Anything else saves or updates the room. The service is then told, with flags for
     * "subscribed" and "none".
     */
    private static void processMucEvent(Element mucEvent) throws XMLException {

        if (mucEvent == null)
            return;

        XMPPService service = getService();
        if (service == null)
            return;

        Element item = mucEvent.getFirstChild();
        if (item == null)
            return;

        String roomJid = item.getAttribute("jid");
        String name = item.getAttribute("name");
        String subscription = item.getAttribute("subscription");
        final Integer id = StringUtil.convertStringToInt(item.getAttribute("id"));

        boolean isDeleting = "none".equals(subscription);
        GroupChatModel currentGroupChatModel = CurrentSession.getGroupChatModelByRoomJID(BareJID.bareJIDInstance(roomJid));

        // A deletion event for a room that CurrentSession does not know ends here, without any
        // notification.
        if (isDeleting && currentGroupChatModel == null)
            return;

        if (isDeleting) {
            removeGroupChat(service, roomJid);
        } else {
            saveGroupChat(service, roomJid, name, id);
        }

        JIDObject actor = null;
        List<Element> actorElements = item.getChildren("actor");
        for (Element actorE : actorElements) {
            if (actorE != null) {
                actor = parseActor(actorE);
            }
        }

        service.showInvitationRemoveToGroupChatNotification(actor, roomJid, name, "subscribed".equals(subscription), "none".equals(subscription));
    }

    /**
     * Needs both a room id and a room JID. It builds a model, stores it with the two-argument
     * putGroupChat and sends code 216 with no payload.
     */
    private static void saveGroupChat(Context context, String roomJid, String name, Integer roomId) {
        if (StringUtil.isNull(roomId) || StringUtil.isNull(roomJid))
            return;
        GroupChatModel groupChat = new GroupChatModel(JID.jidInstance(roomJid), name);
        groupChat.setRoomId(roomId);
        CurrentSession.putGroupChat(context, groupChat);
        // notify the UI
        android.os.Message msg = android.os.Message.obtain(null, 216);
        sendToServiceCurrentClient(msg);
    }

    /**
     * Removal caused by a membership event or a MUC unsubscribe, sent under code 215.
     */
    private static void removeGroupChat(Context context, String roomJid) {
       removeGroupChat(context, roomJid, 215);
    }

    /**
     * Shared removal: drops the session model, deletes the stored messages for the room JID and
     * sends the given code with the room JID string. A null or empty room JID does nothing.
     */
    private static void removeGroupChat(Context context, String roomJid, Integer what) {
        if (StringUtil.isNull(roomJid))
            return;
        BareJID roomJidInstance = BareJID.bareJIDInstance(roomJid);
        CurrentSession.removeGroupChatModel(context, roomJidInstance);
        MessageDBController.removeMessageOfUser(context, JID.jidInstance(roomJid));
        android.os.Message msg = android.os.Message.obtain(null, what, roomJid);
        sendToServiceCurrentClient(msg);
    }

    /**
     * The same removal as removeGroupChat, but under code 219, used when a room-close event
     * arrives.
     */
    private static void closeGroupChat(Context context, String roomJid) {
        removeGroupChat(context, roomJid, 219);
    }

    /**
     * Builds a JIDObject from the actor's jid attribute and the values of its name and avatar
     * children; when there are several, the last one wins. Returns null when the actor or its jid
     * attribute is missing.
     */
    private static JIDObject parseActor(Element actor) throws XMLException {

        JIDObject onBehalfOfUser = null;

        if (actor == null)
            return onBehalfOfUser;

        String actorJIDString = actor.getAttribute("jid");
        if (actorJIDString == null)
            return onBehalfOfUser;

        String actorName = null;
        String actorAvatar = null;

        List<Element> nameElements = actor.getChildren("name");
        for (Element nameE : nameElements) {
            actorName = nameE.getValue();
        }

        List<Element> avatarElements = actor.getChildren("avatar");
        for (Element avatarE : avatarElements) {
            actorAvatar = avatarE.getValue();
        }

        onBehalfOfUser = new JIDObject(actorJIDString, actorName, actorAvatar);
        return onBehalfOfUser;
    }

    /**
     * Per-stanza holder for the body attributes. updateMessageExtras fills it and assertMessage
     * may replace messageID. A new instance is made for each message, so nothing is shared between
     * stanzas, and messageTimeValue is 0 when no time attribute was sent.
     */
    private class MessageExtras {

        String type;
        String messageID;
        String messageTime;
        Long messageTimeValue;
        String originalBody;
    }
}
