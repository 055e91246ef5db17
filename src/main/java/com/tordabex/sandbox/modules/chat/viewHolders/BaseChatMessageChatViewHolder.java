package com.tordabex.sandbox.modules.chat.viewHolders;

import android.content.Context;
import android.content.DialogInterface;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.xmpp.ConnectionController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.DialogUtil;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.adapters.ChatRecyclerAdapter;
import com.tordabex.sandbox.modules.chat.adapters.ItemClickListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import tigase.jaxmpp.core.client.BareJID;

/**
 * This is a base viewHolder for the incoming and outgoing
 * messages.
 */
@NBSInstrumented
public class BaseChatMessageChatViewHolder extends BaseChatViewHolder implements View.OnClickListener {
    protected ChatMessage chatMessage;
    protected Context context;
    protected View itemView;
    protected MessageView container;
    protected View rl_error_body;
    protected View frame_date;
    protected TextView tv_date;
    protected Button btnRequestHistory;
    protected SandboxPreferences sandboxPreferences;
    protected ChatRecyclerAdapter chatRecyclerAdapter;

    public ChatRecyclerAdapter getChatRecyclerAdapter() {
        return chatRecyclerAdapter;
    }

    public void setChatRecyclerAdapter(ChatRecyclerAdapter chatRecyclerAdapter) {
        this.chatRecyclerAdapter = chatRecyclerAdapter;
    }

    public View getItemView() {
        return itemView;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    protected int position;

    /*Click Listener to show the item in full screen*/
    protected ItemClickListener itemClickListener;

    /**
     * The constructor needs a layout that contains btn_request_history, since its click listener
     * is set without a null check; rl_error_body may be absent.
     */
    public BaseChatMessageChatViewHolder(View itemView, final ChatRecyclerAdapter chatRecyclerAdapter) {
        super(itemView);
        this.itemView = itemView;
        context = itemView.getContext();
        // Preferences are bound to the user logged in when the holder is created, so profile
        // lookups read that user's store.
        sandboxPreferences = SandboxPreferences.getInstance(context, CurrentSession.getCurrentUserUsername());
        setChatRecyclerAdapter(chatRecyclerAdapter);


        rl_error_body = itemView.findViewById(R.id.rl_error_body);
        frame_date = itemView.findViewById(R.id.frame_date);
        tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        btnRequestHistory = (Button) itemView.findViewById(R.id.btn_request_history);

        itemClickListener = new ItemClickListener(context);

        if (btnRequestHistory != null) { // the location layouts have no history button
            btnRequestHistory.setOnClickListener(this);
        }

        // When the layout has no rl_error_body, nothing is wired and failed messages cannot be
        // resent from this holder.
        setUnSendClickListener(rl_error_body);
    }

    /**
     * set the click listener for unsent messages
     * in order to reSend the messages
     *
     * @param unSendView     - item which will be clicked
     */
    protected void setUnSendClickListener(View unSendView) {
        if (unSendView != null) {
            unSendView.setOnClickListener(this);
        }
    }

    /**
     * Set the visibility of the uns-sent layout:
     * - if the message is unsent, the error layout will be shown
     * - if the message is sending, the progress wheel will be shown
     * - if the message is delivered, the time will be shown
     * @param chatMessage       - prepared message
     * @param unSentView        - error layout for un-sent messages
     * @param sentProgressView  - progress wheel for sending messages
     * @param timeTextView      - time of delivered messages
     */
    protected void setUnSentViewVisible(ChatMessage chatMessage, View unSentView,
                                        View sentProgressView, TextView timeTextView) {
        // A null message hides all three status views, so a recycled row shows no stale status.
        if (chatMessage == null) {
            ViewController.setVisible(false, sentProgressView);
            ViewController.setVisible(false, unSentView);
            ViewController.setVisible(false, timeTextView);
        } else {
            int deilveryStatus = chatMessage.getDeliveryStatus();
            // Status 0 shows the time view without refreshing its text, so it keeps whatever text
            // it had before.
            if (deilveryStatus == 0) {
                ViewController.setVisible(false, unSentView);
                ViewController.setVisible(true, timeTextView);
                ViewController.setVisible(false, sentProgressView);
            } else if (deilveryStatus == 2) {
                ViewController.setVisible(true, unSentView);
                ViewController.setVisible(false, sentProgressView);
                ViewController.setVisible(false, timeTextView);
            } else {
                setMessageTimeText(chatMessage, timeTextView);
                ViewController.setVisible(false, sentProgressView);
                ViewController.setVisible(false, unSentView);
                ViewController.setVisible(true, timeTextView);
            }
        }
    }

    @Override
    public void updateView(ChatMessage chatMessage, int position){
        super.updateView(chatMessage, position);
        this.chatMessage = chatMessage;
        this.position = position;

        // The ui ChatRecyclerAdapter binds null messages too; they leave the row as it is.
        if (chatMessage == null) {
            return;
        }
        setDateView(position, tv_date, chatMessage.getDeliveryStatus(), chatMessage.getTimeStampValue());

        // The click listener is refilled on every bind, because a recycled holder would otherwise
        // open the previous message's content.
        itemClickListener.setData(chatMessage.getContentData());
        itemClickListener.setFileModel(chatMessage.getFileModel());

        // Both branches set visibility explicitly so a recycled row never keeps the button from an
        // earlier message.
        if(chatMessage.isGepMessage()){
            ViewController.setVisible(true, btnRequestHistory);
        }else{
            ViewController.setVisible(false, btnRequestHistory);
        }
    }

    /**
     * Set the name and the avatar of the message sender
     * @param bareJID       - bareJID of the sender
     * @param senderImageView   - imageView for the sender
     * @param senderTextView    - textView for the sender
     */
    protected void setSendNameAvatar(BareJID bareJID, ImageView senderImageView, TextView senderTextView) {
        // Customer service chats show the name and avatar of the group chat
        if (StringUtil.isCustomService(bareJID)) {
            // This assumes a group chat model exists for the JID; a missing one would throw when
            // its name is read.
            GroupChatModel groupChatModel = CurrentSession.getGroupChatModelByRoomJID(bareJID);
            ViewController.setText(senderTextView, groupChatModel.getName());
            ImageController.setImageThumbnail(context, senderImageView, groupChatModel.getGroupAvatarUrl(), R.drawable.ic_default_avatar);
        } else {
            UserProfileModel profile = sandboxPreferences.getUserProfileWithJid(context, bareJID.toString());
            // An unknown sender falls back to an empty profile with id -1, so the avatar URL is
            // built from -1 and the placeholder covers a failed load.
            if (profile == null) {
                profile = new UserProfileModel();
                profile.setUser_id(-1);
            }

            String url = MemberAvatarController.largeUrl(profile.getUser_id());
            ImageController.setImageThumbnail(context, senderImageView, url, R.drawable.ic_default_avatar);
            ViewController.setText(senderTextView, profile.getName());
        }
    }

    /**
     * Set the message time
     * @param chatMessage   - the prepared message
     * @param message_time  - to time text view
     */
    protected void setMessageTimeText(ChatMessage chatMessage, TextView message_time) {
        // Both branches set the same text; prefixing an empty string only turns the result into a
        // String.
        if(chatMessage.getIsFromMe()){
            message_time.setText(""+ StringUtil.formatTime(chatMessage.getTimeStampValue()));
        }else{
            message_time.setText(StringUtil.formatTime(chatMessage.getTimeStampValue()));
        }
    }

    /**
     * Get the bareJID of the sender
     * @param chatMessage   - the prepared message
     * @return the current user's bareJID for own messages, otherwise the sender's bareJID
     */
    protected BareJID getSenderBareJIDString(ChatMessage chatMessage) {

        // Own messages use the session user's JID, because the stored sender may not be filled in
        // for outgoing messages.
        return (chatMessage.getIsFromMe()) ? CurrentSession.getCurrentUserBareJID() : chatMessage.getSenderBareJID();
    }

    /**
     * Set the date text of the message. That will be done only for
     * delivered messages which are the first in the chat or which are
     * not sent on the same day as the previous message
     * @param position      -   position in the adapter list
     * @param tv_date       - textView which will hold the date
     * @param deliveryStatus    - status of the delivered message
     * @param timeStampValue    - when the message is sent
     */
    private void setDateView(int position, TextView tv_date, int deliveryStatus, long timeStampValue) {
        if (tv_date == null) return;
        String dateString = null;
        // Only messages with a positive timestamp and a non-zero status can get a date header; the
        // text is cleared otherwise so recycled rows drop old headers.
        if (timeStampValue > 0 && deliveryStatus > 0) {
            // The first row always shows its date; later rows show it only when the day differs
            // from the previous item, e.g. 23:50 then 00:10 gets a header.
            if (position <= 0) {
                dateString = StringUtil.formatDate(timeStampValue);
            } else {
                // This reads the adapter's item at position - 1 and expects it to be non-null.
                ChatMessage lastChatMessage = getChatRecyclerAdapter().getItem(position - 1);
                if (!StringUtil.checkSameDay(lastChatMessage.getTimeStampValue(), timeStampValue)) {
                    dateString = StringUtil.formatDate(timeStampValue);
                }
            }
        }
        setDateText(tv_date, dateString);
    }

    private void setDateText(TextView tv_date, String dateString) {
        if (tv_date == null) return;
        // The view is hidden when there is no date and its text is still set, so a null clears it.
        boolean isShowDate = !StringUtil.isNull(dateString);
        ViewController.setVisible(isShowDate, tv_date);
        tv_date.setText(dateString);
    }

    /**
     * Disable the click if the room is confidential
     * @param photo         - imageView which will be clicked
     */
    protected void setPhotoClickEnabled(ImageView photo) {
        if(photo != null) {
            // Photos cannot be clicked while the adapter reports a secure room.
            photo.setEnabled(!getChatRecyclerAdapter().isSecurity());
        }
    }

    /**
     * Linkify the items in the body textView, so they can be clicked.
     * @param bodyTextView  - textView which will hold the bodyText
     */
    protected void addLinks(TextView bodyTextView) {
        if (bodyTextView != null) {
            Linkify.addLinks((TextView) bodyTextView, Linkify.ALL);
        }
    }

    @Override
    public void onClick(View v) {
        // Every path out of onClick must call onClickEventExit so the trace enter and exit stay
        // paired; each early return below does this.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.rl_error_body:
                reSendMessage(context, chatMessage);
                break;

            case R.id.btn_request_history: {
                // The gap lies between this message and the next one in the list, e.g. position 5
                // asks for history between items 5 and 6.
                int prevPosition = position;
                if(prevPosition < 0){
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                int nextPosition = position+1;
                ChatRecyclerAdapter adapter = getChatRecyclerAdapter();
                List<ChatMessage> chatMessageList = adapter.getResourcesList();
                // The last item has no following message, so there is no gap to fill and nothing
                // is requested.
                if(nextPosition >= chatMessageList.size()){
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                ChatMessage prevMessage = chatMessageList.get(prevPosition);
                ChatMessage nextMessage = chatMessageList.get(nextPosition);
                if(nextMessage == null){
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if(prevMessage == null){
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                long gapStartStamp = prevMessage.getTimeStampValue();
                long gapEndStamp = nextMessage.getTimeStampValue();

                String gapStartStableID = prevMessage.getMessageID();
                String gapEndStableID = nextMessage.getMessageID();
                // Both timestamps and message IDs are passed so the fragment can fetch the missing
                // range between the two known messages.
                adapter.getFragmentChat().requestRefresh(gapStartStamp, gapEndStamp, gapStartStableID, gapEndStableID);
                break;
            }

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Show the Alert Dialog asking the user if he really wants to
     * send the message again.
     * @param context           - activity context from which the
     *                            Alert dialog will hold the context
     *                            of the app
     * @param chatMessage       - the message which will be reSent
     */
    private void reSendMessage(Context context, final ChatMessage chatMessage) {
        // The resend only happens when the user confirms with the positive button; cancel does
        // nothing.
        DialogUtil.buildAlertDialog(context, null, GetResourceUtil.getString(context, R.string.str_resend_title), GetResourceUtil.getString(context, R.string.str_resend_canel), GetResourceUtil.getString(context, R.string.str_resend_send), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConnectionController.reSendChatMessage(chatMessage);
                if (chatRecyclerAdapter != null) {
                    // The whole list is refreshed because resending changes the message's delivery
                    // status, and that status drives which views are shown.
                    chatRecyclerAdapter.notifyDataSetChanged();
                }
            }
        }).show();
    }

    /*=========================================================*/
    /*Inner Classes needed to initialize the messages*/
    protected class MessageView {
        public ViewGroup viewGroup;
        public TextView tv_sender_name;
        public ImageView sender_photo;
        public TextView message_time;
        public ProgressBar sent_process;

        BaseChatMessageChatViewHolder parentView;

        public MessageView(ViewGroup container, BaseChatMessageChatViewHolder parentView) {
            viewGroup = container;
            this.parentView = parentView;
        }

        /**
         * Any of these views may be null if the layout does not contain it.
         */
        public void initMessageView() {
            tv_sender_name = (TextView) viewGroup.findViewById(R.id.tv_sender_name);
            sender_photo = (ImageView) viewGroup.findViewById(R.id.iv_chat_item_photo);
            message_time = (TextView) viewGroup.findViewById(R.id.tv_chat_item_time);
            sent_process = (ProgressBar) viewGroup.findViewById(R.id.sent_process);
        }

        public void setVisibility(boolean status) {
            ViewController.setVisible(status, viewGroup);
        }
    }
}
