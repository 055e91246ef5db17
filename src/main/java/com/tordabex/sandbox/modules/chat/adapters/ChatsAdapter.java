/*
 * FlexibleAdapter over chat list view models, adding only a constructor that passes the items to
 * the superclass.
 */
package com.tordabex.sandbox.modules.chat.adapters;

import android.support.annotation.NonNull;

import com.caltevan.akario.model.ChatModel;
import com.tordabex.sandbox.modules.chat.viewModels.ChatViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class ChatsAdapter extends FlexibleAdapter<ChatViewModel> {

    public ChatsAdapter(@NonNull List<ChatViewModel> items) {
        super(items);
    }

    /**
     * Callback for deleting a chat, given the chat's model.
     */
    public interface ChatInterface {
        void onDeleteChat(ChatModel chatViewModel);
    }
}
