/*
 * Renders a chat message that carries a location. The base class binds first. Then the sender name
 * is shown only in room chats, the avatar and name are filled from the sender's bare JID, and the
 * unsent, error and progress state is applied. Last, ViewController fills the title and
 * description from the message's content data. Taps on the body go to the click listener inherited
 * from the base holder.
 */
package com.tordabex.sandbox.modules.chat.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.ChatMessage;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.chat.adapters.ChatRecyclerAdapter;

public class LocationChatMessageChatViewHolder extends BaseChatMessageChatViewHolder {

    private View rl_location_body;
    private TextView tv_location_title;
    private TextView tv_location_des;
    private ImageView sender_photo;
    private TextView message_time;
    private ProgressBar sent_process;
    private TextView tv_sender_name;

    /**
     * Reads the adapter field held by the base class; updateView uses it to tell whether the chat
     * is a room.
     */
    @Override
    public ChatRecyclerAdapter getChatRecyclerAdapter() {
        return chatRecyclerAdapter;
    }

    @Override
    public void setChatRecyclerAdapter(ChatRecyclerAdapter chatRecyclerAdapter) {
        this.chatRecyclerAdapter = chatRecyclerAdapter;
    }

    public LocationChatMessageChatViewHolder(View itemView, ChatRecyclerAdapter chatRecyclerAdapter) {
        super(itemView, chatRecyclerAdapter);
        rl_location_body = itemView.findViewById(R.id.rl_location_body);
        tv_location_title = (TextView) itemView.findViewById(R.id.tv_location_title);
        tv_location_des = (TextView) itemView.findViewById(R.id.tv_location_des);
        sender_photo = (ImageView) itemView.findViewById(R.id.iv_chat_item_photo);
        message_time = (TextView) itemView.findViewById(R.id.tv_chat_item_time);
        sent_process = (ProgressBar) itemView.findViewById(R.id.sent_process);
        tv_sender_name = (TextView) itemView.findViewById(R.id.tv_sender_name);
        // Body taps go to the inherited itemClickListener, so click handling lives in the base
        // holder.
        rl_location_body.setOnClickListener(itemClickListener);
        rl_location_body.setOnClickListener(itemClickListener);
    }

    @Override
    public void updateView(ChatMessage chatMessage, int position) {
        // The base binding runs first, so the shared message state is in place before the
        // location-specific views are set.
        super.updateView(chatMessage, position);
        //Sender Avatar and userName
        ViewController.setVisible(getChatRecyclerAdapter().isRoom(), tv_sender_name);
        setSendNameAvatar(getSenderBareJIDString(chatMessage), sender_photo, tv_sender_name);
        // rl_error_body comes from the base class. The unsent state controls the error body, the
        // progress bar and the time view together.
        setUnSentViewVisible(chatMessage, rl_error_body, sent_process, message_time);
        ViewController.setServiceMessageView(chatMessage.getContentData(), tv_location_title, tv_location_des, rl_location_body);
    }

}
