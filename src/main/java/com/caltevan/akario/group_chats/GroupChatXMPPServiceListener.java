/*
 * Routes group-chat requests arriving at the service to background tasks by their what code. It
 * also offers static builders for the Message objects that carry these requests. Each builder puts
 * the room and related values into a Bundle under string keys and tags it as an XMPP or HTTP
 * request type. Two builders pair with the switch: code 301 and code 2600 messages are read back
 * there. The two notify methods also drop the group chat from the session before sending.
 */
package com.caltevan.akario.group_chats;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.caltevan.akario.XMPPService;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.XMPPServiceListener;
import com.caltevan.akario.asynctasks.MultiUserChatTask;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.group_chats.asynctasks.RequestGroupChatInfo;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.utils.StringUtil;

import tigase.jaxmpp.core.client.BareJID;

public class GroupChatXMPPServiceListener implements XMPPServiceListener {
    public GroupChatXMPPServiceListener() {

    }

    @Override
    public String getServiceId() {
        // The id comes from the class, so every instance reports the same id.
        return GroupChatXMPPServiceListener.class.toString();
    }

    @Override
    public void handleClientMessage(XMPPService service, Messenger callback,
                                    int what, Bundle data, Object obj) {
        // Codes not listed below fall through and do nothing.
        switch (what) {
            case 2600:
                // For code 2600, obj must be a GroupChatModel, as createRequestGroupChatInfo puts
                // it there; any other type fails the cast.
                AsyncTaskController.startTask(new RequestGroupChatInfo(callback, (GroupChatModel) obj));
                break;
            case 301:
                String multiUserChatroom = data.getString("CHATROOM");
                // MultiUserChatTask receives its inputs positionally: the reply messenger, the
                // room string read from the CHATROOM key, and then the message object.
                Object[] objs = new Object[] { callback, multiUserChatroom, obj };
                AsyncTaskController.startTask(new MultiUserChatTask(), objs);
                break;
            case 7500:
                String chatroom = data.getString("CHATROOM");
                int roomid = data.getInt("roomid");
                int companyid = data.getInt("companyid");
                break;
        }
    }

    /**
     * Builds a what 360 message that carries the declining user, the reason under INVITEMOTIVE and
     * the room as bare JID strings, tagged as an XMPP request; the caller is responsible for
     * sending it.
     */
    public static Message createGroupDeclineMessage(BareJID userJID, String reason, BareJID chatroom){
        Message msg = Message.obtain(null, 360);
        Bundle bundle = new Bundle();
        bundle.putString("USERJID", StringUtil.getBareJIDString(userJID));
        bundle.putString("INVITEMOTIVE", reason);
        bundle.putString("CHATROOM", StringUtil.getBareJIDString(chatroom));
        XMPPServiceController.addXmppRequestType(bundle);
        msg.setData(bundle);
        return msg;
    }

    /**
     * Counterpart of case 301: the ChatMessage travels as obj and the room under CHATROOM, which
     * is exactly what that case reads back. It is tagged as an HTTP request.
     */
    public static Message createOutgoingGroupChatMessage(BareJID chatroom, ChatMessage chatMessage){
        Message msg = Message.obtain(null, 301, chatMessage);
        Bundle bundle = new Bundle();
        bundle.putString("CHATROOM", StringUtil.getBareJIDString(chatroom));
        XMPPServiceController.addHttpRequestType(bundle);
        msg.setData(bundle);
        return msg;
    }

    /**
     * Removes the model from the session first, then tells the current client with what 354.
     * notifyGroupChatModelRemoved does the same with code 352; that code is their only difference.
     */
    public static void notifyRemovedFromGroupChat(Context context, GroupChatModel model){
        CurrentSessionController.removeGroupChatModel(context, model);
        Message msg = Message.obtain(null, 354);
        Bundle data = new Bundle();
        data.putString("CHATROOM", model.getNameForChats(XMPPServiceController.getService()));
        data.putString("id", model.getRoomJID());
        XMPPServiceController.addXmppRequestType(data);
        msg.setData(data);
        XMPPServiceController.sendToServiceCurrentClient(msg);
    }

    public static void notifyGroupChatModelRemoved(Context context, GroupChatModel model){
        CurrentSessionController.removeGroupChatModel(context, model);
        Message msg = Message.obtain(null, 352);
        Bundle data = new Bundle();
        data.putString("CHATROOM", model.getNameForChats(XMPPServiceController.getService()));
        data.putString("id", model.getRoomJID());
        XMPPServiceController.addXmppRequestType(data);
        msg.setData(data);
        XMPPServiceController.sendToServiceCurrentClient(msg);
    }

    /**
     * Counterpart of case 2600: the model rides as obj. Here the request type is added to the
     * Message itself rather than to a Bundle.
     */
    public static Message createRequestGroupChatInfo(GroupChatModel groupChatModel){
        Message msg = Message.obtain(null, 2600, groupChatModel);
        XMPPServiceController.addHttpRequestType(msg);
        return msg;
    }
}
