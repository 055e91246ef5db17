package com.tordabex.sandbox.modules.chat.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltevan.akario.model.ChatMessage;

/**
 * This is the base ChatViewHolder, from which
 * the outcoming and incoming messages will be derived.
 */
public class BaseChatViewHolder extends RecyclerView.ViewHolder {

    public BaseChatViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Update the view (item) in the recyclerView
     * @param chatMessage       - the prepared message, which is shown
     *                            at the desired position in the
     *                            recyclerView
     * @param position          - the position on which the message was added
     *                            to the recyclerView
     */
    public void updateView(ChatMessage chatMessage, int position) {

    }
}
