/*
 * Wraps a ChatModel as a FlexibleAdapter list item. It supplies the item_chat_list row layout and
 * builds a ChatViewHolder that gets the activity, the ChatsAdapter and the chat callbacks. Item
 * identity comes from the chat's REST user id.
 */
package com.tordabex.sandbox.modules.chat.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.akario.model.ChatModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.chat.adapters.ChatsAdapter;
import com.tordabex.sandbox.modules.chat.viewHolders.ChatViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class ChatViewModel extends BaseViewModel<ChatViewHolder, ChatModel> {

    private ChatsAdapter.ChatInterface chatInterface;

    public ChatViewModel(Activity activity, ChatModel item, ChatsAdapter.ChatInterface chatInterface) {
        super(activity, item);
        this.chatInterface = chatInterface;
    }

    /**
     * Two view models are equal when their ids match, so rows for the same user count as one item
     * even if the wrapped ChatModel objects differ.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ChatViewModel
                && this.getItemId() == ((ChatViewModel) o).getItemId();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_chat_list;
    }

    @Override
    protected ChatViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new ChatViewHolder(inflater.inflate(getLayoutRes(), parent, false),
                activity, (ChatsAdapter) adapter, chatInterface);
    }

    public int getItemId() {
        // A missing item gives -1, so every view model without an item equals every other one. A
        // user id of 42 gives 42.
        return item == null ? -1 : item.getRestUserId().intValue();
    }
}
