/*
 * Shows a chat message whose content is a location. It reuses the shared chat holder for the date,
 * time and message basics, and adds the sender, the send state and the location's title and
 * description. The constructor looks up all views once and hooks the body to the inherited item
 * click listener. updateView runs the base update first, then the location-specific parts, reading
 * group-chat state from the ChatRecyclerAdapter.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.ChatMessage;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.chat.viewHolders.BaseChatMessageChatViewHolder;
import com.tordabex.sandbox.ui.adapters.ChatRecyclerAdapter;

public class LocationChatMessageViewHolder extends BaseChatMessageChatViewHolder {

    protected View rl_location_container,rl_location_body;

    protected ImageView sender_photo;

    /** text view for displays sender's name in case of group chat */
    protected TextView tv_sender_name,tv_location_title,tv_location_des,message_time;

    protected ProgressBar sent_process;

    /**
     * The adapter and item view accessors read and write the inherited fields directly.
     */
    @Override
    public ChatRecyclerAdapter getChatRecyclerAdapter() {
        return chatRecyclerAdapter;
    }

    @Override
    public void setChatRecyclerAdapter(ChatRecyclerAdapter chatRecyclerAdapter) {
        this.chatRecyclerAdapter = chatRecyclerAdapter;
    }

    public LocationChatMessageViewHolder(View itemView, ChatRecyclerAdapter chatRecyclerAdapter) {
        super(itemView, chatRecyclerAdapter);
        rl_location_container = itemView.findViewById(R.id.rl_location_container);
        rl_location_body = itemView.findViewById(R.id.rl_location_body);
        tv_location_title = (TextView) itemView.findViewById(R.id.tv_location_title);
        tv_location_des = (TextView) itemView.findViewById(R.id.tv_location_des);
        sender_photo = (ImageView) itemView.findViewById(R.id.iv_chatitem_photo);
        message_time = (TextView) itemView.findViewById(R.id.tv_chatitem_time);
        sent_process = (ProgressBar) itemView.findViewById(R.id.sent_process);
        tv_sender_name = (TextView) itemView.findViewById(R.id.tv_sender_name);
        // Taps on the body go through the listener supplied by the base chat holder.
        rl_location_body.setOnClickListener(itemClickListener);
        rl_location_body.setOnClickListener(itemClickListener);
    }

    @Override
    public void updateView(ChatMessage chatMessage, int position) {
        // update the date, time, actual message
        super.updateView(chatMessage, position);

        // set sender visibility if group chat
        ViewController.setVisible(getChatRecyclerAdapter().isRoom(),tv_sender_name);
        // The avatar and name are resolved from the sender's bare JID string taken from the
        // message.
        setSendNameAvatar(getSenderBareJIDString(chatMessage), sender_photo, tv_sender_name);
        // rl_error_body is inherited. The error body, progress bar and time are switched according
        // to whether the message was sent.
        setUnSentViewVisible(chatMessage,rl_error_body,sent_process,message_time);

        // The title, description and container are filled from the message's content data rather
        // than from its text.
        ViewController.setServiceMessageView(chatMessage.getContentData(), tv_location_title, tv_location_des, rl_location_container);

    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public void setItemView(View itemView) {
        this.itemView = itemView;
    }
}
