/*
 * Binds one chat list row to a ChatMessage. The row shows either a centered tip or event line, or
 * one of two message bubbles: one for messages the current user sent and one for received
 * messages. updateView is the entry point: it sets the date header, picks the bubble and hands off
 * to createLocalMessageHolder or createRemoteMessageHolder, both of which end in initMessage.
 * initMessage uses showView to make a single body view visible and fills it with push-to-talk,
 * service, media, room product, payment-agent or plain text content; media goes through
 * initializeBgAndActionByPicture, setMediaMessageView and constructImagePreview. Plain text gets
 * clickable spans for paired '#' topics and for point models, then auto-links, and both bubbles
 * share the inherited itemClickListener, whose data is replaced on every bind.
 */
package com.tordabex.sandbox.modules.chat.viewHolders;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.akario.model.PointModel;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.akario.model.contentdata.PaymentAgentContentData;
import com.caltevan.akario.model.contentdata.PushToTalkContentData;
import com.caltevan.akario.model.contentdata.RoomProductContentData;
import com.caltevan.akario.model.contentdata.SandboxServiceMessageContentData;
import com.caltevan.akario.model.contentdata.TipContentData;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.BitmapUtils;
import com.caltevan.utils.FileTypeTable;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.EventMessageController;
import com.tordabex.sandbox.controllers.MediaController;
import com.tordabex.sandbox.modules.chat.adapters.ChatRecyclerAdapter;
import com.tordabex.sandbox.modules.chat.views.ChatImageView;
import com.tordabex.sandbox.utils.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Collection;

import tigase.jaxmpp.core.client.BareJID;

/**
 * Each side's views live in its own MessageView; both are built once in the constructor and reused
 * every time the RecyclerView rebinds this row to another message.
 */
public class ChatMessageChatViewHolder extends BaseChatMessageChatViewHolder {

    /**
     * Bubble built over rl_chatitem_receive; updateView shows it only for messages not from the
     * current user.
     */
    private MessageView receive_container;
    /**
     * Bubble built over rl_chatitem_send; updateView shows it only when getIsFromMe is true.
     */
    private MessageView send_container;
    /**
     * Centered text used by tip rows and group-event rows; updateView hides it for ordinary
     * messages.
     */
    private TextView tv_event;

    /**
     * Returns the adapter field inherited from the base holder, which the bind code queries for
     * room mode, security mode and the previous item.
     */
    @Override
    public ChatRecyclerAdapter getChatRecyclerAdapter() {
        return chatRecyclerAdapter;
    }

    @Override
    public void setChatRecyclerAdapter(ChatRecyclerAdapter chatRecyclerAdapter) {
        this.chatRecyclerAdapter = chatRecyclerAdapter;
    }

    /**
     * Looks up both bubbles and wires every clickable body part on both sides to the single
     * itemClickListener, so a click reports whatever content data and file model updateView last
     * stored in it. The send bubble's maximum of 100 is only a starting value;
     * initializeBgAndActionByPicture overwrites it with the file model's maximum whenever an
     * upload is shown.
     */
    public ChatMessageChatViewHolder(View itemView, ChatRecyclerAdapter chatRecyclerAdapter) {
        super(itemView, chatRecyclerAdapter);
        tv_event = (TextView) itemView.findViewById(R.id.tv_event);
        receive_container = new MessageView((ViewGroup) itemView.findViewById(R.id.rl_chatitem_receive), this);
        receive_container.initMessageView();

        send_container = new MessageView((ViewGroup) itemView.findViewById(R.id.rl_chatitem_send), this);
        send_container.initMessageView();
        send_container.media_progress.setMax(100);

        send_container.media_container.setOnClickListener(itemClickListener);
        receive_container.media_container.setOnClickListener(itemClickListener);
        send_container.chat_item_body_link_container.setOnClickListener(itemClickListener);
        receive_container.chat_item_body_link_container.setOnClickListener(itemClickListener);
        send_container.chat_item_body_link_container_payment_agent.setOnClickListener(itemClickListener);
        receive_container.chat_item_body_link_container_payment_agent.setOnClickListener(itemClickListener);
        send_container.chat_item_body_service.setOnClickListener(itemClickListener);
        receive_container.chat_item_body_service.setOnClickListener(itemClickListener);
        setUnSendClickListener(send_container.unSendView);
        setUnSendClickListener(receive_container.unSendView);
        // Only the receiving bubble's avatar goes through setPhotoClickEnabled, so only that
        // avatar is disabled in security mode.
        setPhotoClickEnabled(receive_container.sender_photo);
    }

    /**
     * updateView calls this with false to hide both bubbles for tip and event rows; for ordinary
     * rows it then shows one side and hides the other itself.
     */
    private void setMessageViewVisible(boolean visible) {
        if (receive_container != null) {
            receive_container.setVisibility(visible);
        }
        if (send_container != null) {
            send_container.setVisibility(visible);
        }
    }

    /**
     * Shows an image or video thumbnail on the side matching the sender. The remote-URL path
     * returns early and does not hide the audio block.
     */
    private void constructImagePreview(MessageView messageView, ContentData contentData, boolean isMe) {
        // There are three outcomes. A file message with no local preview but a URL gets a remote
        // thumbnail. No preview at all only gets the placeholder background. Otherwise a cached or
        // asynchronously decoded bitmap goes into the left view for received messages and the
        // right view for sent ones.
        String contentPreview = contentData.getPreview();
        //如果preview为空并且当前消息的数据类型为文件类型,且url值不为空,加载url上的缩略图
        if (contentData instanceof FileContentData && StringUtil.isNull(contentPreview) && !StringUtil.isNull(((FileContentData) contentData).getUrl())) {
            // A decode still running from the row's previous bind is cancelled so its bitmap
            // cannot land on the view after the remote thumbnail is set.
            if (messageView.decodePictureAsync != null) {
                messageView.decodePictureAsync.cancel(true);
            }
            ImageController.setImageThumbnail(context, messageView.media_preview, ((FileContentData) contentData).getUrl(), R.drawable.create_task_attachment_bg);
            if (!isMe) {
                ViewController.showView(messageView.media_preview);
                ViewController.hideView(messageView.media_preview_right);
            } else {
                ViewController.hideView(messageView.media_preview);
                ViewController.showView(messageView.media_preview_right);
            }
            return;
        }
        if (StringUtil.isNull(contentPreview)) {
            // This fallback only sets the left view's background; it leaves the visibility of both
            // preview views unchanged and does not cancel a running decode.
            messageView.media_preview.setBackgroundResource(R.drawable.create_task_attachment_bg);
            return;
        }
        // Cancelled for the same reason as above, before a new decode may be started for this
        // preview.
        if (messageView.decodePictureAsync != null) {
            messageView.decodePictureAsync.cancel(true);
        }
        ViewController.hideView(messageView.ll_audio);

        // The memory cache is keyed by the preview string; a recycled bitmap counts as a miss
        // because Android can no longer draw it.
        Bitmap cacheBitmap = ImageController.getFromMemory(contentPreview);

        if (isMe) {
            ViewController.hideView(messageView.media_preview);
            ViewController.showView(messageView.media_preview_right);
            if (cacheBitmap == null || cacheBitmap.isRecycled()) {
                // The returned task is kept on the MessageView so the next bind of this row can
                // cancel it.
                messageView.decodePictureAsync = BitmapUtils.getInstance().decodeToSetBitmapPictureAsync(contentPreview, messageView.media_preview_right);
            } else {
                messageView.media_preview_right.setImageBitmap(cacheBitmap);
            }
            // Both sides share a single play icon whose visibility depends only on the content
            // type, not on the side.
            setVideoPlayView(contentData, messageView.iv_play_icon);
        } else {
            ViewController.hideView(messageView.media_preview_right);
            ViewController.showView(messageView.media_preview);
            if (cacheBitmap == null || cacheBitmap.isRecycled()) {
                messageView.decodePictureAsync = BitmapUtils.getInstance().decodeToSetBitmapPictureAsync(contentPreview, messageView.media_preview);
            } else {
                messageView.media_preview.setImageBitmap(cacheBitmap);
            }
            setVideoPlayView(contentData, messageView.iv_play_icon);
        }

    }

    //判断是否需要显示视频播放按钮
    private void setVideoPlayView(ContentData contentData, ImageView iv_play_icon) {
        // The play icon is shown only for FileContentData whose type is one of the values in the
        // video MIME table; null content and every other content class hide it, and a null icon
        // view is skipped.
        if(iv_play_icon != null){
            if(contentData == null){
                ViewController.hideView(iv_play_icon);
            }else{
                if(contentData instanceof FileContentData){
                    FileContentData fileContentData = ((FileContentData) contentData);
                    if(FileTypeTable.videoMimeTypeMap.containsValue(fileContentData.getType())){
                        ViewController.showView(iv_play_icon);
                    }else{
                        ViewController.hideView(iv_play_icon);
                    }
                }else {
                    ViewController.hideView(iv_play_icon);
                }
            }
        }
    }

    /**
     * Types 1, 3 and 4 go to the image preview and type 2 to the audio block; any other type only
     * re-applies the container's layout params. For types 1 to 4 the small_spacing margin goes on
     * the left edge for received bubbles and on the right edge for sent ones.
     */
    private void setMediaMessageView(int attachmentType, ChatMessage chatMessage, boolean isMe, MessageView messageView) {
        FileModel fileModel = chatMessage.getFileModel();
        ImageView backGround = messageView.iv_audio_background;
        Context context = backGround.getContext();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageView.media_container.getLayoutParams();

        switch (attachmentType) {
            case 1:
            case 3:
            case 4:
                if (!isMe) {
                    layoutParams.setMargins(GetResourceUtil.getDimenPx(context, R.dimen.small_spacing), 0, 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, GetResourceUtil.getDimenPx(context, R.dimen.small_spacing), 0);
                }
                // The audio block is hidden first so a row recycled from an audio message does not
                // keep it next to the new preview.
                ViewController.setVisible(false, messageView.ll_audio);
                constructImagePreview(messageView, chatMessage.getContentData(), isMe);
                break;
            case 2:
                // Audio hides both previews and the play icon so a row that showed an image or
                // video does not keep them above the audio block.
                ViewController.setVisible(false, messageView.media_preview);
                ViewController.setVisible(false, messageView.media_preview_right);
                ViewController.setVisible(false, messageView.iv_play_icon);
                ViewController.setVisible(true, messageView.ll_audio);
                TextView tv_audio_duration = messageView.tv_audio_duration;

                ContentData contentData = chatMessage.getContentData();

                if (!isMe) {
                    layoutParams.setMargins(GetResourceUtil.getDimenPx(context, R.dimen.small_spacing), 0, 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, GetResourceUtil.getDimenPx(context, R.dimen.small_spacing), 0);
                }
                // The duration comes from FileContentData or PushToTalkContentData; for null or
                // any other content the text keeps its previous value.
                if (contentData != null) {
                    if (contentData instanceof FileContentData) {
                        FileContentData fileContentData = (FileContentData) contentData;
                        tv_audio_duration.setText(MediaController.getDurationString(fileContentData.getDuration()));
                    } else if (contentData instanceof PushToTalkContentData) {
                        PushToTalkContentData pushToTalkContentData = (PushToTalkContentData) contentData;
                        tv_audio_duration.setText(MediaController.getDurationString(pushToTalkContentData.getDurationValue()));
                    }
                }

                // Four cases. Sent and playing runs the right-wave animation. Sent and idle shows
                // the grey icon with the receiver text colour. Received and playing runs the
                // left-wave animation. Received and idle shows the white icon with white text.
                // While playing, the text colour is left as it was, and the cast only works
                // because those drawables are frame animations.
                boolean isPlaying = fileModel.isPlaying();
                if (isMe && isPlaying) {
                    backGround.setBackgroundResource(R.drawable.animated_right_waves);
                    AnimationDrawable frameAnimation = (AnimationDrawable) backGround.getBackground();
                    frameAnimation.start();
                } else if (isMe) {
                    tv_audio_duration.setTextColor(GetResourceUtil.getColor(context, R.color.audio_reveiver_text_color));
                    backGround.setBackgroundResource(R.drawable.audio_grey_3);
                } else if (isPlaying) {
                    backGround.setBackgroundResource(R.drawable.animated_left_waves);
                    AnimationDrawable frameAnimation = (AnimationDrawable) backGround.getBackground();
                    frameAnimation.start();
                } else {
                    tv_audio_duration.setTextColor(Color.WHITE);
                    backGround.setBackgroundResource(R.drawable.audio_white_3);
                }
                break;
        }
        // The params object was edited in place; setting it again makes the container lay out with
        // the new margins.
        messageView.media_container.setLayoutParams(layoutParams);
    }

    private void createPushToTalkView(ChatMessage chatMessage, RecyclerView.ViewHolder holder, ProgressBar progressBar, MessageView messageView, boolean isMe) {
        // The preview on the message's own side is the one cleared below.
        ImageView backGround = null;
        if (isMe) {
            backGround = messageView.media_preview_right;
        } else {
            backGround = messageView.media_preview;
        }

        int attachmentType = chatMessage.getAttachmentType();
        // Push-to-talk rows never show upload progress.
        ViewController.setVisible(false, progressBar);
        setMediaBackground(messageView, attachmentType, isMe);
        // Both the background and the image of that preview are cleared before setMediaMessageView
        // draws the audio block, so no picture from an earlier bind remains.
        backGround.setBackgroundResource(0);
        backGround.setImageResource(0);
        setMediaMessageView(attachmentType, chatMessage, isMe, messageView);
    }

    private void initializeBgAndActionByPicture(ChatMessage chatMessage, RecyclerView.ViewHolder holder, ProgressBar progressBar, MessageView messageView, boolean isMe) {
        // Status 5 and 6 show the progress bar with the file model's maximum and upload progress.
        // Status 0, 1, 3 and 4 render normally through setMediaMessageView. Status 2 and every
        // unlisted value show a retry icon.
        int attachmentState = chatMessage.getAttachmentStatus();
        ImageView backGround = null;
        if (isMe) {
            backGround = messageView.media_preview_right;
        } else {
            backGround = messageView.media_preview;
        }

        int attachmentType = chatMessage.getAttachmentType();
        // The bar is hidden first so a recycled row does not keep an earlier message's progress.
        ViewController.setVisible(false, progressBar);
        if(attachmentState == 5 || attachmentState == 6){
            ViewController.setVisible(true, progressBar);
            progressBar.setMax(chatMessage.getFileModel().getProgressMax());
            progressBar.setProgress(chatMessage.getFileModel().getUploadProgress());
        }

        // 1: picture, 2: audio, 3: video, 4: file
        switch (attachmentType) {
            case 1:
            case 3:
            case 4:
            case 2:
                switch (attachmentState) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                        setMediaMessageView(attachmentType, chatMessage, isMe, messageView);
                        break;
                    // Retry icons are set as the image of the side's preview view; type 4 gets no
                    // icon in this branch.
                    case 2:
                        if (attachmentType == 3) {
                            backGround.setImageResource(R.drawable.icon_film_retry);
                        } else if (attachmentType == 1) {
                            backGround.setImageResource(R.drawable.icon_picture_retry);
                        } else if (attachmentType == 2) {
                            if (!isMe) {
                                backGround.setImageResource(R.drawable.icon_audio_right_retry);
                            } else {
                                backGround.setImageResource(R.drawable.icon_audio_left_retry);
                            }
                        }
                        break;
                    // Under the progress bar, pictures and videos still get their preview, audio
                    // gets a static audio icon and type 4 gets nothing new.
                    case 5:
                    case 6:
                        if (attachmentType == 3) {
                            constructImagePreview(messageView, chatMessage.getContentData(), isMe);
                        } else if (attachmentType == 1) {
                            constructImagePreview(messageView, chatMessage.getContentData(), isMe);
                        } else if (attachmentType == 2) {
                            if (!isMe) {
                                backGround.setImageResource(R.drawable.icon_audio_right);
                            } else {
                                backGround.setImageResource(R.drawable.icon_audio_left);
                            }
                        }
                        break;
                    default:
                        if (attachmentType == 3) {
                            backGround.setImageResource(R.drawable.icon_film_retry);
                        } else if (attachmentType == 1) {
                            backGround.setImageResource(R.drawable.icon_picture_retry);
                        } else if (attachmentType == 2) {
                            if (!isMe) {
                                backGround.setImageResource(R.drawable.icon_audio_right_retry);
                            } else {
                                backGround.setImageResource(R.drawable.icon_audio_left_retry);
                            }
                        }
                        break;
                }
                break;
        }
    }

    private void setMediaBackground(MessageView messageView, int attachmentType, boolean isMe) {
        // Only audio (type 2) gets a bubble drawable on the audio block, chosen by side; every
        // other type passes 0, which removes a background left from an earlier audio bind.
        int backgroundId = 0;
        switch (attachmentType) {
            case 2:
                if (isMe) {
                    backgroundId = R.drawable.bg_chatbubbles_sent;
                } else {
                    backgroundId = R.drawable.bg_chatbubbles_received;
                }
                break;
            case 1:
            case 3:
            case 4:
            default:
                break;
        }
        messageView.ll_audio.setBackgroundResource(backgroundId);
    }

    /**
     * isSender is true only when called from createRemoteMessageHolder, that is, for received
     * messages. Branch order decides the layout when a message passes several checks; for example,
     * push-to-talk is tested before the general media check, so such a message takes
     * createPushToTalkView.
     */
    private void initMessage(boolean isSender, ChatMessage chatMessage, MessageView messageView, RecyclerView.ViewHolder viewHolder) {
        ViewController.setVisible(true, messageView.message_body);
        // Sender names are shown only in room chats.
        ViewController.setVisible(getChatRecyclerAdapter().isRoom(), messageView.tv_sender_name);

        BareJID bareJID = getSenderBareJIDString(chatMessage);

        // For a received message in a custom-service chat whose group is owned by the current
        // user, the avatar and name show the chat's own JID instead of the sender's.
        if (StringUtil.isCustomService(chatMessage.getBareJID()) && isSender) {
            GroupChatModel groupChatModel = CurrentSession.getGroupChatModelByRoomJID(chatMessage.getBareJID());
            if (groupChatModel.getOwnerId() == CurrentSession.getCurrentRestUserId()) {
                bareJID = chatMessage.getBareJID();
            }
        }

        // With no sender JID, the avatar and name keep the values from the row's previous bind.
        if (bareJID != null) {
            setSendNameAvatar(bareJID, messageView.sender_photo, messageView.tv_sender_name);
        }

        if (chatMessage.isPushToTalkMessage()) {
            showView(messageView, messageView.media_container, true);
            createPushToTalkView(chatMessage, viewHolder, messageView.media_progress, messageView, chatMessage.getIsFromMe());
        } else if(chatMessage.isSandboxServiceMessage()){
            // Passing false hides the avatar for service messages; the cover, title and formatted
            // time fill the service card.
            showView(messageView, messageView.chat_item_body_service, false);
            SandboxServiceMessageContentData sandboxServiceMessageContentData = (SandboxServiceMessageContentData) chatMessage.getContentData();
            ImageController.setImageThumbnail(context, messageView.iv_service_news_logo, sandboxServiceMessageContentData.getCover(),
                    R.drawable.bg_dashboard_banner_default);
            // String.valueOf turns a null title or date into the text "null" instead of throwing.
            messageView.tv_service_news_title.setText(String.valueOf(sandboxServiceMessageContentData.getTitle()));
            String dateString = DateUtils.getTimeFromTimeLong(chatMessage.getTimeStampValue());
            messageView.tv_service_news_time.setText(String.valueOf(dateString));
        } else if (chatMessage.isMediaMessage()) {
            showView(messageView, messageView.media_container, true);
            initializeBgAndActionByPicture(chatMessage, viewHolder, messageView.media_progress, messageView, chatMessage.getIsFromMe());
        } else if (chatMessage.isRommProduct()) {
            showView(messageView, messageView.chat_item_body_link_container, true);
            RoomProductContentData productContentData = (RoomProductContentData) chatMessage.getContentData();
            messageView.tv_product_title.setText(String.valueOf(productContentData.getName()));
            messageView.tv_product_price.setText(String.valueOf(productContentData.getPrice()));
            ImageController.setImageThumbnail(context, messageView.iv_room_product, productContentData.getPreview(), R.drawable.ic_customer_service);
        } else if(chatMessage.isPaymentAgent()){
            // Received messages get the red received-bubble drawable and sent ones the red
            // sent-bubble drawable.
            if(isSender){
                messageView.chat_item_body_link_container_payment_agent.setBackgroundResource(R.drawable.bg_red_chatbubbles_received);
            }else{
                messageView.chat_item_body_link_container_payment_agent.setBackgroundResource(R.drawable.bg_red_chatbubbles_sent);
            }
            showView(messageView, messageView.chat_item_body_link_container_payment_agent, true);
            PaymentAgentContentData paymentAgentContentData = (PaymentAgentContentData) chatMessage.getContentData();
            // The price is inserted into the sb_beans_price format string; the pay status flag
            // picks the finished or request text.
            String priceStr = String.format(GetResourceUtil.getString(context, R.string.sb_beans_price), String.valueOf(paymentAgentContentData.getPrice()));
            messageView.tv_payment_price.setText(priceStr);
            if(paymentAgentContentData.isPayStatus()){
                messageView.tv_pay_status.setText(R.string.sb_payment_agent_finish_pay);
            }else{
                messageView.tv_pay_status.setText(R.string.sb_payment_agent_please_you);
            }
        } else {
            // Plain text: the colour from the platform's primary_text_light list is applied to
            // both the text and its links.
            showView(messageView, messageView.message_body, true);
            Resources resources = messageView.message_body.getResources();
            ColorStateList color = resources.getColorStateList(android.R.color.primary_text_light);
            messageView.message_body.setTextColor(color);
            messageView.message_body.setLinkTextColor(color);
            String messageText = chatMessage.getMessage();
            // An empty message returns before setText or addLinks, so the view keeps whatever text
            // it had.
            if (StringUtil.isNull(messageText)) {
                return;
            }
            SpannableString spannable = new SpannableString(messageText);
            Collection<PointModel> pointModels = chatMessage.getPointModels();

            // Both passes add spans to the same SpannableString, so topics and points can appear
            // together; addPoint runs even when addTopic found a topic.
            boolean isTopicMessage = addTopic(messageView.message_body, messageText, spannable);
            boolean isPointMessage = addPoint(chatMessage, messageView.message_body, messageText, pointModels, spannable);

            // Without any span the raw string is set and linkified, and the return skips the final
            // addLinks call.
            if (!isTopicMessage && !isPointMessage) {
                messageView.message_body.setText(messageText);
                addLinks(messageView.message_body);
                return;
            }
            // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the
            // topic and point spans would only be coloured.
            messageView.message_body.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.message_body.setText(spannable);
        }
        // Reached by the spanned-text path and by every non-text branch, so Linkify also runs on
        // the hidden message_body in those branches.
        addLinks(messageView.message_body);
    }

    /**
     * Hides all five body views, sets the avatar from isShowHeaderInfo, then shows the given view,
     * so exactly one body is visible after each bind.
     */
    private void showView(MessageView messageView, View view, boolean isShowHeaderInfo) {
        ViewController.setVisible(false, messageView.chat_item_body_link_container_payment_agent);
        ViewController.setVisible(false, messageView.message_body);
        ViewController.setVisible(false, messageView.chat_item_body_link_container);
        ViewController.setVisible(false, messageView.media_container);
        ViewController.setVisible(false, messageView.chat_item_body_service);
        if(isShowHeaderInfo){
            ViewController.setVisible(true, messageView.sender_photo);
        }else{
            ViewController.setVisible(false, messageView.sender_photo);
        }
        ViewController.setVisible(true, view);
    }

    /**
     * Sent bubble: the base class sets the error, progress and time views first, then initMessage
     * fills the content with isSender false.
     */
    private void createLocalMessageHolder(RecyclerView.ViewHolder viewHolder, MessageView messageView, ChatMessage chatMessage) {
        setUnSentViewVisible(chatMessage, messageView.unSendView, messageView.sent_process, messageView.message_time);
        initMessage(false, chatMessage, messageView, viewHolder);
    }

    /**
     * Received bubble: group messages hide the send-error and progress views, service messages
     * hide the time view, and the time text is set in either case.
     */
    private void createRemoteMessageHolder(RecyclerView.ViewHolder viewHolder, MessageView messageView, ChatMessage chatMessage) {
        if(chatMessage.isGroupMessage()){
            ViewController.setVisible(false, messageView.unSendView);//群聊消息的发送状态需要隐藏
            ViewController.setVisible(false, messageView.sent_process);//群聊消息的发送进度需要隐藏
        }
        if(chatMessage.isSandboxServiceMessage()){
            ViewController.setVisible(false, messageView.message_time);
        }else{
            ViewController.setVisible(true, messageView.message_time);
        }
        setMessageTimeText(chatMessage, messageView.message_time);
        initMessage(true, chatMessage, messageView, viewHolder);
    }

    /**
     * A date header appears only when the message has a positive timestamp and delivery status,
     * and either it is the first row or the previous row falls on another day. For example, two
     * messages at 09:00 and 18:00 on the same day: position 0 gets a date and position 1 gets
     * null, which hides the frame.
     */
    private void setDateView(int position, TextView tv_date, int deliveryStatus, long timeStampValue) {
        if (tv_date != null) {
            String date = null;
            if (timeStampValue > 0 && deliveryStatus > 0) {
                date = null;
                if (position <= 0) {
                    date = getTime(timeStampValue);
                } else {
                    // position - 1 is valid here because this branch runs only for position > 0.
                    ChatMessage chatMessage = getChatRecyclerAdapter().getItem(position - 1);
                    if (!StringUtil.checkSameDay(chatMessage.getTimeStampValue(), timeStampValue)) {
                        date = getTime(timeStampValue);
                    }
                }
            }
            setDateText(tv_date, date);
        }
    }


    /**
     * Messages from today show the today_date string; other days use DateUtils' day-and-month
     * form.
     */
    private String getTime(long timeStampValue) {
        String date;
        if (DateUtils.isToday(timeStampValue)) {
            date = context.getString(R.string.today_date);
        } else {
            date = DateUtils.getDayAndMonth(timeStampValue);
        }
        return date;
    }

    private void setDateText(TextView tv_date, String dateText) {
        if (tv_date != null) {
            // The frame_date container's visibility follows the text: null or empty hides it, so
            // rows without a header take no space.
            ViewController.setVisible(!StringUtil.isNull(dateText), frame_date);
            tv_date.setText(dateText);
        }
    }

    @Override
    public void updateView(ChatMessage chatMessage, int position) {
        // Message and position are stored on the holder before anything else so the base class and
        // click handling see the current row.
        this.chatMessage = chatMessage;
        this.position = position;
        setDateView(position, tv_date, chatMessage.getDeliveryStatus(), chatMessage.getTimeStampValue());
        // Tip rows show only the centered text; both bubbles and the history button are hidden.
        if (chatMessage.getContentData() instanceof TipContentData) {
            ViewController.setVisible(true, tv_event);
            setMessageViewVisible(false);
            ViewController.setVisible(false, btnRequestHistory);
            tv_event.setText(chatMessage.getContentData().getMessage());
        } else if (chatMessage.isGroupChatEventMessage()) {
            // In custom-service chats the event text is still filled, but tv_event stays hidden,
            // so the row shows at most the date header.
            if (StringUtil.isCustomService(chatMessage.getBareJID())) {
                ViewController.setVisible(false, tv_event);
                setMessageViewVisible(false);
                EventMessageController.setGroupChatEventText(context, tv_event, chatMessage);
                ViewController.setVisible(false, btnRequestHistory);
            } else {
                ViewController.setVisible(true, tv_event);
                setMessageViewVisible(false);
                EventMessageController.setGroupChatEventText(context, tv_event, chatMessage);
                ViewController.setVisible(false, btnRequestHistory);

            }
        } else {
            ViewController.setVisible(false, tv_event);
            setMessageViewVisible(true);
            // The shared click listener gets this message's data before either bubble is filled,
            // so taps on any body part report the current message.
            itemClickListener.setData(chatMessage.getContentData());
            itemClickListener.setFileModel(chatMessage.getFileModel());
            ViewController.setVisible(false, btnRequestHistory);
            // Exactly one bubble is visible: sent messages fill send_container, all others fill
            // receive_container.
            if (chatMessage.getIsFromMe()) {
                send_container.setVisibility(true);
                receive_container.setVisibility(false);
                createLocalMessageHolder(this, send_container, chatMessage);
            } else {
                send_container.setVisibility(false);
                receive_container.setVisibility(true);
                createRemoteMessageHolder(this, receive_container, chatMessage);
            }

            // The history button, hidden earlier in every branch, is shown again only where
            // isGepMessage holds.
            if(chatMessage.isGepMessage()) {
                ViewController.setVisible(true, btnRequestHistory);
            }
        }
    }

    @Override
    protected void setPhotoClickEnabled(ImageView photo) {
        // Avatar clicks are disabled while the adapter is in security mode and enabled otherwise;
        // a null view is ignored.
        if (photo != null) {
            photo.setEnabled(!getChatRecyclerAdapter().isSecurity());
        }
    }

    /**
     * Each PointModel becomes a DefensiveURLSpan from getStartIndex to getEndIndex minus one, end
     * exclusive. For example, start 2 and end index 7 on "hello world" give the span [2, 6),
     * covering "llo ". The result is true only when at least one span was added and no model
     * failed the bounds checks.
     */
    protected boolean addPoint(ChatMessage chatMessage, TextView bodyTextView, String body, Collection<PointModel> collection, SpannableString spannable) {
        if (chatMessage == null) {
            return false;
        }
        if (bodyTextView == null) {
            return false;
        }

        if (collection == null || collection.size() <= 0) {
            return false;
        }
        if (StringUtil.isNull(body)) {
            return false;
        }

        if (spannable != null) {
            boolean isHavePoint = false;
            for (PointModel pointModel : collection) {
                ChatMessageChatViewHolder.DefensiveURLSpan defensiveURLSpan = new ChatMessageChatViewHolder.DefensiveURLSpan();
                defensiveURLSpan.setAtJidObject(pointModel);

                int start = pointModel.getStartIndex();
                int end = pointModel.getEndIndex() - 1;
                // A model whose start is at or past the body length, or whose end after the minus
                // one exceeds it, makes the method return false at once, even if earlier models
                // already set spans on the spannable.
                if (start >= body.length()) {
                    return false;
                }
                if (end > body.length()) {
                    return false;
                }
                spannable.setSpan(defensiveURLSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                isHavePoint = true;
            }
            return isHavePoint;
        }
        return false;
    }

    /**
     * Span used for point models: it keeps the PointModel passed in and is drawn in
     * chat_at_topic_text_color without an underline. Its click handler only reports entry and exit
     * to the NBS trace engine.
     */
    @NBSInstrumented
    private class DefensiveURLSpan extends ClickableSpan {
        private JIDObject atJidObject;

        public void setAtJidObject(JIDObject atJidObject) {
            this.atJidObject = atJidObject;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Runs on every draw, so the colour is re-read from resources each time the text is
            // laid out.
            ds.setColor(GetResourceUtil.getColor(context, R.color.chat_at_topic_text_color));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            NBSEventTraceEngine.onClickEventEnter(widget, this);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Pairs '#' characters from left to right: the first opens a topic and the next closes it, and
     * the span covers both markers. For "hi #news# ok" the marks at 3 and 8 give a span over [3,
     * 9), "#news#". A lone trailing '#' opens a topic that is never closed and gets no span, and
     * "##" makes a two-character topic.
     */
    protected boolean addTopic(TextView bodyTextView, String body, SpannableString spannable) {
        if (spannable == null || StringUtil.isNull(body) || bodyTextView == null) {
            return false;
        }

        String soucrce = "#";//指定要截取的字符
        int startIndex = 0;
        boolean hasTopic = false;
        boolean isHaveTopic = false;
        for (int index = 0; index < body.length(); index++) {
            // Each character is compared as a one-character substring against the marker string.
            String tempS = body.substring(index, index + 1);
            if (soucrce.equals(tempS)) {
                if (hasTopic) {
                    int endIndex = index + 1;
                    // The topic key passed to the span includes both '#' characters.
                    TopicDefensiveURLSpan defensiveURLSpan = new TopicDefensiveURLSpan(body.substring(startIndex, endIndex));
                    spannable.setSpan(defensiveURLSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    isHaveTopic = true;
                    hasTopic = false;
                } else {
                    hasTopic = true;
                    startIndex = index;
                }
            }
        }
        return isHaveTopic;
    }

    /**
     * Span for '#' topics: it keeps the topic text including its markers, is drawn like the point
     * span, and its click handler only reports to the NBS trace engine.
     */
    @NBSInstrumented
    private class TopicDefensiveURLSpan extends ClickableSpan {
        private String topicKey;

        public TopicDefensiveURLSpan(String topicKey) {
            setTopicKey(topicKey);
        }

        @Override
        public void onClick(View widget) {
            NBSEventTraceEngine.onClickEventEnter(widget, this);
            NBSEventTraceEngine.onClickEventExit();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(GetResourceUtil.getColor(context, R.color.chat_at_topic_text_color));
            ds.setUnderlineText(false);
        }

        public void setTopicKey(String topicKey) {
            this.topicKey = topicKey;
        }
    }

    @Override
    protected void addLinks(TextView bodyTextView) {
        if (bodyTextView != null) {
            // The mask 15 is the sum of Linkify's web URL, email, phone number and map address
            // flags, the same value as Linkify.ALL.
            Linkify.addLinks(bodyTextView, 15);
        }
    }


    /**
     * Holds one bubble's views. All fields are null until initMessageView runs, which the outer
     * constructor does right after creating each instance.
     */
    private class MessageView extends BaseChatMessageChatViewHolder.MessageView {
        ViewGroup chat_item_body_link_container;
        ImageView iv_room_product;
        TextView tv_product_title;
        TextView tv_product_price;

        ViewGroup media_container;
        /**
         * media_preview is used for received messages and media_preview_right for sent ones; the
         * bind code shows one and hides the other.
         */
        ChatImageView media_preview;
        ChatImageView media_preview_right;
        ImageView iv_play_icon;
        ProgressBar media_progress;
        ImageView iv_audio_background;
        TextView tv_audio_duration;
        TextView message_body;
        View ll_audio;
        View unSendView;
        /**
         * Last asynchronous decode started for this bubble, kept so constructImagePreview can
         * cancel it when the row is rebound.
         */
        BitmapUtils.DecodePictureAsync decodePictureAsync;
        View chat_item_body_link_container_payment_agent;
        TextView tv_payment_price;
        TextView tv_pay_status;
        View chat_item_body_service;
        ImageView iv_service_news_logo;
        TextView tv_service_news_title;
        TextView tv_service_news_time;

        public MessageView(ViewGroup viewGroup, ChatMessageChatViewHolder chatMessageViewHolder) {
            super(viewGroup, chatMessageViewHolder);
        }

        @Override
        public void initMessageView() {
            // Base fields are looked up first. Every other view is found inside this bubble's own
            // ViewGroup, so both sides can use the same IDs without clashing.
            super.initMessageView();
            unSendView = viewGroup.findViewById(R.id.rl_error_body);
            this.chat_item_body_link_container = (ViewGroup) viewGroup.findViewById(R.id.chat_item_body_link_container);
            iv_room_product = (ImageView) viewGroup.findViewById(R.id.iv_room_product);
            tv_product_title = (TextView) viewGroup.findViewById(R.id.tv_product_title);
            tv_product_price = (TextView) viewGroup.findViewById(R.id.tv_product_price);
            media_container = (ViewGroup) viewGroup.findViewById(R.id.chat_item_body_media_container);
            media_preview = (ChatImageView) viewGroup.findViewById(R.id.media_preview);
            media_preview_right = (ChatImageView) viewGroup.findViewById(R.id.media_preview_right);
            iv_play_icon = (ImageView) viewGroup.findViewById(R.id.iv_play_icon);
            // The play icon starts hidden until setVideoPlayView decides from the content type.
            ViewController.hideView(iv_play_icon);
            media_progress = (ProgressBar) viewGroup.findViewById(R.id.media_progress_bar);
            message_body = (TextView) viewGroup.findViewById(R.id.chat_item_body_msg);
            ll_audio = viewGroup.findViewById(R.id.ll_audio);
            iv_audio_background = (ImageView) viewGroup.findViewById(R.id.iv_audio_background);
            tv_audio_duration = (TextView) viewGroup.findViewById(R.id.tv_audio_duration);
            chat_item_body_link_container_payment_agent = viewGroup.findViewById(R.id.chat_item_body_link_container_payment_agent);
            tv_payment_price = (TextView) viewGroup.findViewById(R.id.tv_payment_price);
            tv_pay_status = (TextView) viewGroup.findViewById(R.id.tv_pay_status);
            chat_item_body_service = viewGroup.findViewById(R.id.chat_item_body_service);
            iv_service_news_logo = (ImageView) viewGroup.findViewById(R.id.iv_service_news_logo);
            tv_service_news_title = (TextView) viewGroup.findViewById(R.id.tv_service_news_title);
            tv_service_news_time = (TextView) viewGroup.findViewById(R.id.tv_service_news_time);
        }

        @Override
        public void setVisibility(boolean visibility) {
            // Shows or hides the whole bubble container, not its individual children.
            ViewController.setVisible(visibility, viewGroup);
        }
    }


}
