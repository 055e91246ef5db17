/*
 * Fetches an order by ID over HTTP and turns it into locally stored chat messages about an
 * appointment or invitation change. parseResponse builds the message text from the order's city,
 * room and building names. If the current user is the sender, it saves one message per receiver;
 * otherwise it saves a single message from the sender. Each affected conversation is then put into
 * the session's single chat list. Its success code is 205.
 */
package com.caltevan.akario.asynctasks;

import android.annotation.SuppressLint;
import android.os.Messenger;

import com.caltevan.R;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.contentdata.ContentDataController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.http.HttpResult;
import com.caltevan.akario.http.MyHttpRequest;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.OrderModel;
import com.caltevan.network.parsers.OrdersParser;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;

@NBSInstrumented
public class SaveCustomerOrderMessageTask extends HttpAuthAsyncTask {
    private int orderId;
    private String orderNumber;
    private String fromUserName;
    private String actionType;
    private List<String> receiverUserNames;

    public SaveCustomerOrderMessageTask(Messenger callbackMessenger, String fromUserName, List<String> receiverUserNames, int orderId, String orderNumber, String actionType) {
        super(callbackMessenger);
        this.fromUserName = fromUserName;
        this.receiverUserNames = receiverUserNames;
        this.orderId = orderId;
        this.orderNumber = orderNumber;
        this.actionType = actionType;
    }

    @Override
    protected HttpResult sendRequest(String userCredential) {
        return MyHttpRequest.getOrderInfo(orderId);
    }

    @Override
    protected int getSuccessResult() {
        return 205;
    }

    @Override
    protected Boolean parseResponse(String response) {
        // When StringUtil.isNull accepts the response, nothing is stored and false is returned.
        if (StringUtil.isNull(response)) {
            return false;
        } else {
            // May be null; see parseOrderResponse.
            ContentData contentData = parseOrderResponse(response);
            // If the current user is the sender, one message is stored per receiver, so two
            // receivers give two stored messages and two chat entries. Otherwise the else branch
            // stores one message from fromUserName.
            if (CurrentSession.getCurrentUserXMPPUsername().equals(fromUserName)) {
                for (String receiverUserName : receiverUserNames) {
                    // Each message gets a fresh random UUID as its ID and the session's current
                    // message counter value.
                    ChatMessage chatMessage = new ChatMessage(CurrentSession.getCurrentUserJID(),
                            JID.jidInstanceFromUserId(receiverUserName), CurrentSession.getCurrentUserJID(),
                            contentData, 6, 1,
                            CurrentSession.getMessageCounter(), UUID.randomUUID().toString(), new FileModel());
                    // Timestamped with the local clock at the moment the response is parsed.
                    chatMessage.setTimeStamp(System.currentTimeMillis());

                    MessageDBController.saveMessageToDB(getService(), chatMessage);
                    putChatModel(chatMessage.getRemoteUserBareJIDString());
                }
            } else {
                JID fromUserJID = JID.jidInstanceFromUserId(fromUserName);
                // The sender's JID fills both JID positions that, in the branch above, hold the
                // receiver and the current user.
                ChatMessage chatMessage = new ChatMessage(CurrentSession.getCurrentUserJID(), fromUserJID, fromUserJID,
                        contentData, 6, 1,
                        CurrentSession.getMessageCounter(), UUID.randomUUID().toString(), new FileModel());
                chatMessage.setTimeStamp(System.currentTimeMillis());
                MessageDBController.saveMessageToDB(getService(), chatMessage);
                putChatModel(chatMessage.getRemoteUserBareJIDString());
            }

            return true;
        }
    }

    /**
     * Add customer order chat with the remote user into session
     *
     * @param receiverJID remote bare JID string
     */
    protected void putChatModel(final String receiverJID) {
        // Blank JIDs are ignored. When the session has no chat for the JID, a new ChatModel is
        // created, and either way the model is stored through putSingeChat.
        if (!StringUtil.isNull(receiverJID)) {
            ChatModel chatModel = CurrentSession.getSingeChatModelByBareJIDString(receiverJID);
            if (chatModel == null) {
                chatModel = new ChatModel();
                chatModel.setJID(BareJID.bareJIDInstance(receiverJID));
            }
            CurrentSession.putSingeChat(getService(), chatModel);
        }
    }

    @SuppressLint("StringFormatMatches")
    protected ContentData parseOrderResponse(String response) {
        ContentData contentData = null;
        try {
            JSONObject object = NBSJSONObjectInstrumentation.init(response);
            if (object.has("order")) {
                OrderModel orderModel = OrdersParser.parseOrder(object.getJSONObject("order"));

                // Any actionType other than "appoint_add" or "invite_add", including null, selects
                // the remove text.
                int subjectId = R.string.message_invite_point_remove;
                if ("appoint_add".equals(actionType) || "invite_add".equals(actionType)) {
                    subjectId = R.string.message_invite_point_add;
                }
                // The resource string receives city, room and building names, in that order, as
                // format arguments.
                String messageBody = String.format(GetResourceUtil.getString(getService(), subjectId), orderModel.getCityName(), orderModel.getRoomName(), orderModel.getBuildingName());
                contentData = ContentDataController.createMessageContentData(messageBody, null);
            }
        } catch (JSONException ex) {
            XMPPServiceController.printStackTrace(ex);
        }
        return contentData;
    }
}
