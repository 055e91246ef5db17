/*
 * Feeds a list of chat messages into a RecyclerView. getItemViewType turns each message's content
 * type and direction into one of the int codes below, and onCreateViewHolder maps that code to a
 * holder class and layout. onBindViewHolder then hands the message to the holder's updateView.
 * Holders other than the product tip one receive the adapter itself, so they reach the list,
 * context and flags through its getters. The list is held by reference and read on every call, so
 * changes to it show only after the adapter is notified.
 */
package com.tordabex.sandbox.modules.chat.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.contentdata.ContentData;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.chat.fragments.FragmentChat;
import com.tordabex.sandbox.modules.chat.viewHolders.BaseChatViewHolder;
import com.tordabex.sandbox.modules.chat.viewHolders.ChatMessageChatViewHolder;
import com.tordabex.sandbox.modules.chat.viewHolders.LocationChatMessageChatViewHolder;
import com.tordabex.sandbox.modules.chat.viewHolders.ProductTipChatViewHolder;

import java.util.List;

/**
 * The int view-type codes below only need to be distinct, because RecyclerView caches and reuses
 * holders per code.
 */
public class ChatRecyclerAdapter extends RecyclerView.Adapter<BaseChatViewHolder> {
    //基本消息
    public static final int MESSAGE = 0;
    //email
    private static final int EMAIL_SENT = 1;
    private static final int EMAIL_RECEIVED = 2;
    //地理位置
    private static final int LOCATION_SENT = 7;
    private static final int LOCATION_RECEIVED = 8;
    //电话
    private static final int VOIP_SENT = 9;
    private static final int VOIP_RECEIVED = 10;
    //房源
    private static final int PRODUCT_TIP = 11;

    protected Context context = null;
    private FragmentChat fragmentChat = null;
    /**
     * Backing list, shared with whoever passed it in; null counts as empty in getItemCount and
     * getItem.
     */
    private List<ChatMessage> resourcesList = null;
    private boolean isRoom = false;
    private boolean isSecurity = false;

    public ChatRecyclerAdapter(Context context, FragmentChat fragmentChat, List<ChatMessage> resourcesList, boolean isRoom, boolean isSecurity) {
        this.context = context;
        this.fragmentChat = fragmentChat;
        this.resourcesList = resourcesList;
        this.isRoom = isRoom;
        this.isSecurity = isSecurity;
    }

    /**
     * Returns null instead of throwing when the list is null or the position is at or past its
     * end, e.g. position 5 on a 5-item list gives null.
     */
    public ChatMessage getItem(int position) {
        return (resourcesList != null && resourcesList.size() > position) ? resourcesList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after inserts or removals an id follows the slot, not the message.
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
        // Swapping the list doesn't redraw anything; the caller must notify the adapter
        // afterwards.
        this.resourcesList = resourcesList;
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
        return resourcesList == null ? 0 : resourcesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null item, or a content type without a case below, stays MESSAGE; product tips ignore
        // direction and get one code for both sides.
        int viewType = MESSAGE;
        ChatMessage chatMessage = getItem(position);
        if (chatMessage != null) {
            ContentData.ContentType contentType = chatMessage.getMessageType();
            boolean bFromMe = chatMessage.getIsFromMe();

            switch (contentType) {
                case TYPE_EMAIL:
                    viewType = (bFromMe ? EMAIL_SENT : EMAIL_RECEIVED);
                    break;
                case TYPE_LOCATION:
                    viewType = (bFromMe ? LOCATION_SENT : LOCATION_RECEIVED);
                    break;
                case TYPE_VOIP:
                    viewType = (bFromMe ? VOIP_SENT : VOIP_RECEIVED);
                    break;
                case TYPE_PRODUCT_TIP:
                    viewType = PRODUCT_TIP;
                    break;
                default:
                    break;
            }
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(BaseChatViewHolder chatMessageViewHolder, int position) {
        ChatMessage chatMessage = getItem(position);

        // 2: message not yet sent
        if (null != chatMessage && chatMessage.getDeliveryStatus() == 2) {
            Log.d("test", "has un send message");
        }
        // getItem can yield null, which is passed on to the holder unchanged.
        chatMessageViewHolder.updateView(chatMessage, position);
    }

    @Override
    public BaseChatViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        BaseChatViewHolder holder;

        // Both email codes share the received layout. The VOIP codes have no case, so they reach
        // default and get the plain message holder and layout. Each inflate passes the parent with
        // attachToRoot false, because RecyclerView attaches the view itself.
        switch (viewType) {
            case EMAIL_RECEIVED:
            case EMAIL_SENT:
                holder = new ChatMessageChatViewHolder(inflater.inflate(R.layout.item_singlechat_receive, parentView, false), ChatRecyclerAdapter.this);
                break;
            case LOCATION_RECEIVED:
                holder = new LocationChatMessageChatViewHolder(inflater.inflate(R.layout.item_chat_location_receive, parentView, false), ChatRecyclerAdapter.this);
                break;
            case LOCATION_SENT:
                holder = new LocationChatMessageChatViewHolder(inflater.inflate(R.layout.item_chat_location_sent, parentView, false), ChatRecyclerAdapter.this);
                break;
            case PRODUCT_TIP:
                // This holder gets the fragment instead of the adapter, so among the holders made
                // here it alone can't reach the list through the adapter.
                holder = new ProductTipChatViewHolder(inflater.inflate(R.layout.item_chat_product_tip, parentView, false), fragmentChat);
                break;
            case MESSAGE:
            default:
                holder = new ChatMessageChatViewHolder(inflater.inflate(R.layout.item_singlechat_receive, parentView, false), ChatRecyclerAdapter.this);
                break;
        }
        return holder;
    }
}
