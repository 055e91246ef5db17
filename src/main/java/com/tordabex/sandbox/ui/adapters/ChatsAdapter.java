/*
 * Lists chats in a RecyclerView, where each row uses a ChatViewHolder bound to the ChatModel at
 * its position. The adapter is also the network callback for group member requests. When the
 * members of a listed group chat arrive, it parses them, stores them in CurrentSession under the
 * room id and redraws the list. Other network responses and errors are ignored.
 */
package com.tordabex.sandbox.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.network.parsers.MemberParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.serverRequests.ChatGroupRequest;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.viewHolders.ChatViewHolder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatsAdapter extends RecyclerView.Adapter<ChatViewHolder> implements NetworkResponseInterface {
    private static final int TYPE_CHAT = 1;
    /**
     * Held by reference, not copied; the network callback looks up chats in this list by equality.
     */
    public final List<ChatModel> items;
    private BaseActivity baseActivity;
    private LayoutInflater inflater;
    private ChatInterface chatInterface;

    public ChatsAdapter(BaseActivity activity, List<ChatModel> list, ChatInterface chatInterface) {
        this.baseActivity = activity;
        inflater = LayoutInflater.from(baseActivity);
        items = list;
        this.chatInterface = chatInterface;
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row type, so onCreateViewHolder always reaches its TYPE_CHAT case.
        return TYPE_CHAT;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatViewHolder myViewHolder = null;

        switch (viewType) {

            case TYPE_CHAT:
                myViewHolder = new ChatViewHolder(inflater.inflate(R.layout.item_chat_list, parent, false), baseActivity, this, chatInterface);
                break;
        }

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        // The holder receives the model first and then draws itself. getItem may hand it null for
        // a position past the end.
        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected ChatModel getItem(int position) {
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onSuccess(String tag, Object Id, JSONArray response) {
        // Id is the chat the request was made for. contains and indexOf find it with equals, and
        // the item at that index is treated as a GroupChatModel.
        if (ChatGroupRequest.TAG_GET_CHAT_GROUP_MEMBERS.equals(tag) && items.contains(Id)) {
            GroupChatModel groupChatModel = (GroupChatModel) items.get(items.indexOf(Id));
            if (groupChatModel != null) {
                CurrentSession.addGroupChatMembers(String.valueOf(groupChatModel.getRoomId()), MemberParser.parseMembers(baseActivity, response));
            }

            // Redraws every row so the chats can show the newly stored members.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String tag, Object Id, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object Id, String response) {

    }

    @Override
    public void onError(String tag, Object Id, int statusCode, VolleyError error) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {

    }

    public interface ChatInterface {
        /**
         * Called with the chat model that is to be deleted.
         */
        void onDeleteChat(ChatModel chatModel);
    }
}
