/*
 * Feeds a list of chat messages to a RecyclerView, choosing a row type from each message's content
 * type and whether the current user sent it. getItemViewType computes the type, onCreateViewHolder
 * turns it into a layout and holder, and onBindViewHolder passes the message and position to the
 * holder's updateView. Holders receive the adapter itself, whose getters expose the fragment, the
 * room and security flags and the avatar and topic click listeners. The message list is held by
 * reference, so callers that change it must also notify the adapter.
 */
package com.tordabex.sandbox.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.akario.model.contentdata.ContentData;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.fragments.FragmentChat;
import com.tordabex.sandbox.modules.chat.viewHolders.BaseChatMessageChatViewHolder;
import com.tordabex.sandbox.ui.viewHolders.ChatMessageViewHolder;
import com.tordabex.sandbox.ui.viewHolders.LocationChatMessageViewHolder;

import java.util.List;

public class ChatRecyclerAdapter extends RecyclerView.Adapter<BaseChatMessageChatViewHolder> {

    /**
     * Row-type codes returned by getItemViewType. Each distinguished content type has a sent and a
     * received value, and MESSAGE covers everything else.
     */
    public static final int MESSAGE = 0;
    public static final int EMAIL_SENT = 1;
    public static final int EMAIL_RECEIVED = 2;
    public static final int TASK_SENT = 3;
    public static final int TASK_RECEIVED= 4;
    public static final int APPROVAL_SENT = 5;
    public static final int APPROVAL_RECEIVED= 6;
    public static final int LOCATION_SENT = 7;
    public static final int LOCATION_RECEIVED= 8;
    public static final int VOIP_SENT = 9;
    public static final int VOIP_RECEIVED= 10;

    protected Context context = null;
    private FragmentChat fragmentChat = null;
    private List<ChatMessage> resourcesList = null;
    private AvatarClickCallBackListener avatarClickCallBackListener;
    private TopicClickCallBackListener topicClickCallBackListener;
    private boolean isRoom = false;
    private boolean isSecurity = false;

    /**
     * Stores every collaborator as given. The fragment, list, flags and listeners can be replaced
     * later through setters, and the changes reach rows only when those rows are rebound.
     */
    public ChatRecyclerAdapter(Context context, FragmentChat fragmentChat, List<ChatMessage> resourcesList, AvatarClickCallBackListener avatartClickCallBackListener, boolean isRoom, boolean isSecurity, TopicClickCallBackListener topicClickCallBackListener) {
        this.context = context;
        this.fragmentChat = fragmentChat;
        this.resourcesList = resourcesList;
        this.avatarClickCallBackListener = avatartClickCallBackListener;
        this.isRoom = isRoom;
        this.isSecurity = isSecurity;
        this.topicClickCallBackListener = topicClickCallBackListener;
    }

    public ChatMessage getItem(int position) {
        // Returns null instead of throwing when no list is set or the position is at or past the
        // end.
        return resourcesList != null && resourcesList.size() > position ? (ChatMessage) resourcesList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id moves with its row when messages are inserted or removed
        // above it.
        return position;
    }

    public FragmentChat getFragmentChat() {
        return fragmentChat;
    }

    public void setFragmentChat(FragmentChat fragmentChat) {
        this.fragmentChat = fragmentChat;
    }

    public List<ChatMessage> getResourcesList() {
        return resourcesList;
    }

    public void setResourcesList(List<ChatMessage> resourcesList) {
        this.resourcesList = resourcesList != null ? resourcesList : null;
    }

    public AvatarClickCallBackListener getAvatarClickCallBackListener() {
        return avatarClickCallBackListener;
    }

    public void setAvatarClickCallBackListener(AvatarClickCallBackListener avatarClickCallBackListener) {
        this.avatarClickCallBackListener = avatarClickCallBackListener;
    }

    public TopicClickCallBackListener getTopicClickCallBackListener() {
        return topicClickCallBackListener;
    }

    public void setTopicClickCallBackListener(TopicClickCallBackListener topicClickCallBackListener) {
        this.topicClickCallBackListener = topicClickCallBackListener;
    }

    public boolean isRoom() {
        return isRoom;
    }

    public void setRoom(boolean room) {
        isRoom = room;
    }

    public boolean isSecurity() {
        return isSecurity;
    }

    public void setSecurity(boolean security) {
        isSecurity = security;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return resourcesList == null ? 0 : resourcesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage chatMessage = getItem(position);
        // Falls back to MESSAGE for a null item or for any content type not listed below. For
        // example, a location message from the current user maps to LOCATION_SENT (7), and one
        // from someone else maps to LOCATION_RECEIVED (8).
        int type = MESSAGE;
        if (chatMessage != null) {
            ContentData.ContentType contentType = chatMessage.getMessageType();
            boolean isFromMe = chatMessage.getIsFromMe();
            switch (contentType) {
                case TYPE_EMAIL:
                    type = isFromMe ? EMAIL_SENT : EMAIL_RECEIVED;
                    break;
                case TYPE_TASK:
                    type = isFromMe ? TASK_SENT : TASK_RECEIVED;
                    break;
                case TYPE_APPROVAL:
                    type = isFromMe ? APPROVAL_SENT : APPROVAL_RECEIVED;
                    break;
                case TYPE_LOCATION:
                    type = isFromMe ? LOCATION_SENT : LOCATION_RECEIVED;
                    break;
                case TYPE_VOIP:
                    type = isFromMe ? VOIP_SENT : VOIP_RECEIVED;
                    break;
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(BaseChatMessageChatViewHolder chatMessageViewHolder, int position) {
        ChatMessage chatMessage = getItem(position);
        if (chatMessage != null) {
            int unSend = chatMessage.getDeliveryStatus();
            // A delivery status of 2 only adds a debug log line; binding then continues as for any
            // other message.
            if (unSend == 2) {
                Log.d("test", "has un send message");
            }
        }
        // This runs even when getItem returned null, so the holder's updateView receives null for
        // out-of-range positions.
        chatMessageViewHolder.updateView(chatMessage, position);
    }

    @Override
    public BaseChatMessageChatViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        View view = null;
        BaseChatMessageChatViewHolder chatMessageViewHolder = null;
        // Inflates with the adapter's stored context rather than the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case LOCATION_SENT:
                view = inflater.inflate(R.layout.item_chat_location_sent, parentView, false);
                chatMessageViewHolder = new LocationChatMessageViewHolder(view, this);
                break;
            case LOCATION_RECEIVED:
                view = inflater.inflate(R.layout.item_chat_location_receive, parentView, false);
                chatMessageViewHolder = new LocationChatMessageViewHolder(view, this);
                break;
            // Every type other than the two location codes, including email, task, approval and
            // VoIP, shares the single-chat receive layout and ChatMessageViewHolder.
            default:
                view = inflater.inflate(R.layout.item_singlechat_receive, parentView, false);
                chatMessageViewHolder = new ChatMessageViewHolder(view, this);
                break;
        }
        return chatMessageViewHolder;
    }

    /**
     * Callback for a tap on a sender avatar; it receives that sender's roster entry.
     */
    public interface AvatarClickCallBackListener {
        void onAvatarClick(RosterModel rosterModel);
    }

    /**
     * Callback for a tap on a topic item; it receives the item as a JSON string.
     */
    public interface TopicClickCallBackListener {
        void onTopicItemClick(String jsonStr);
    }
}
