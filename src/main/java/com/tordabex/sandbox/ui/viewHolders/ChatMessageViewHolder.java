/*
 * Binds one chat message into a RecyclerView row that holds a send bubble, a receive bubble and an
 * event text line. updateView is the entry point. It sets the date header, then either shows the
 * event text with both bubbles hidden, or picks the send or receive MessageView by getIsFromMe and
 * fills it through createLocalMessageHolder or createRemoteMessageHolder, which both end in
 * initMessage. initMessage routes push-to-talk, media and text messages to their own builders, and
 * the media paths switch on integer attachment type and status codes to choose audio, preview or
 * retry images. Text bodies get clickable spans for '#'-delimited topics and point ranges, plus
 * Linkify links, while each MessageView caches one bubble's child views and its pending preview
 * decode.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.content.Context;
import android.content.res.ColorStateList;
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
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.akario.model.PointModel;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.akario.model.contentdata.PushToTalkContentData;
import com.caltevan.utils.BitmapUtils;
import com.caltevan.utils.FileTypeTable;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.chat.viewHolders.BaseChatMessageChatViewHolder;
import com.tordabex.sandbox.controllers.EventMessageController;
import com.tordabex.sandbox.controllers.MediaController;
import com.tordabex.sandbox.ui.adapters.ChatRecyclerAdapter;
import com.tordabex.sandbox.modules.chat.views.ChatImageView;
import com.tordabex.sandbox.utils.DateUtils;

import java.util.Collection;

public class ChatMessageViewHolder extends BaseChatMessageChatViewHolder {
    /**
     * Bubble used when getIsFromMe is true. It is built once in the constructor and rebound for
     * every message the recycled row shows.
     */
    protected MessageView send_container;
    protected MessageView receive_container;
    /**
     * Shown instead of both bubbles when the message is a group chat event.
     */
    protected TextView tv_event;

    @Override
    public ChatRecyclerAdapter getChatRecyclerAdapter() {
        return chatRecyclerAdapter;
    }

    @Override
    public void setChatRecyclerAdapter(ChatRecyclerAdapter chatRecyclerAdapter) {
        this.chatRecyclerAdapter = chatRecyclerAdapter;
    }

    /**
     * Each MessageView is built from its layout group and must have initMessageView run before any
     * of its child fields is read, since fields such as media_progress and media_container stay
     * null until then.
     */
    public ChatMessageViewHolder(View itemView, ChatRecyclerAdapter chatRecyclerAdapter) {
        super(itemView, chatRecyclerAdapter);


        tv_event = (TextView) itemView.findViewById(R.id.tv_event);


        receive_container = new MessageView((ViewGroup) itemView.findViewById(R.id.rl_chatitem_receive), this);
        receive_container.initMessageView();

        send_container = new MessageView((ViewGroup) itemView.findViewById(R.id.rl_chatitem_send), this);
        send_container.initMessageView();
        // Only the send bubble's bar gets a max of 100 here. initializeBgAndActionByPicture resets
        // the max from the file model whenever the status is 5 or 6.
        send_container.media_progress.setMax(100);

        // Both media containers share the single itemClickListener, whose data and file model
        // updateView replaces on every bind.
        send_container.media_container.setOnClickListener(itemClickListener);
        receive_container.media_container.setOnClickListener(itemClickListener);


        setUnSendClickListener(send_container.unSendView);
        setUnSendClickListener(receive_container.unSendView);
        // Only the receive bubble's photo is passed on, and whether it is enabled depends on the
        // adapter's isSecurity flag.
        setPhotoClickEnabled(receive_container.sender_photo);


    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public void setItemView(View itemView) {
        this.itemView = itemView;
    }

    /**
     * Shows the play overlay only for a FileContentData whose type is among the video map's
     * values. Null data or any other ContentData subclass hides it, and a null icon view makes the
     * call do nothing.
     */
    public void setVideoPlayView(ContentData data, ImageView iv_play_icon) {
        if (iv_play_icon != null) {
            if (data == null) {
                ViewController.hideView(iv_play_icon);
            } else if (data instanceof FileContentData) {
                FileContentData fileData = (FileContentData) data;
                // The lookup is against the map's values, not its keys, so getType must equal one
                // of the stored strings exactly.
                Collection valuesCollection = FileTypeTable.videoMimeTypeMap.values();
                if (valuesCollection.contains(fileData.getType())) {
                    ViewController.showView(iv_play_icon);
                } else {
                    ViewController.hideView(iv_play_icon);
                }
            } else {
                ViewController.hideView(iv_play_icon);
            }
        }
    }

    /**
     * Caches one bubble's child views. The constructor only hands the group to the base class, so
     * initMessageView must run before any field is used.
     */
    class MessageView extends BaseChatMessageChatViewHolder.MessageView {

        /**
         * Kept so constructImagePreview can cancel the previous decode before starting a new one
         * into the same view.
         */
        BitmapUtils.DecodePictureAsync decodePictureAsync;
        ViewGroup media_container;
        /**
         * Preview for received messages. media_preview_right is used for own messages, and only
         * one of the two is shown at a time.
         */
        ChatImageView media_preview;
        ChatImageView media_preview_right;
        ImageView iv_play_icon;
        ProgressBar media_progress;
        TextView message_body;
        String previewHash;
        View unSendView;
        View ll_audio;
        ImageView iv_audio_background;
        TextView tv_audio_duration;

        public MessageView(ViewGroup viewGroup, ChatMessageViewHolder chatMessageViewtHolder) {
            super(viewGroup, chatMessageViewtHolder);
        }

        @Override
        public void initMessageView() {
            unSendView = viewGroup.findViewById(R.id.rl_error_body);
            tv_sender_name = (TextView) viewGroup.findViewById(R.id.tv_sender_name);
            media_container = (ViewGroup) viewGroup.findViewById(R.id.chatitem_body_media_container);
            media_preview = (ChatImageView) viewGroup.findViewById(R.id.media_preview);
            media_preview_right = (ChatImageView) viewGroup.findViewById(R.id.media_preview_right);
            iv_play_icon = (ImageView) viewGroup.findViewById(R.id.iv_play_icon);
            // The play icon starts hidden, and setVideoPlayView shows it later for video files.
            ViewController.hideView(iv_play_icon);

            sender_photo = (ImageView) viewGroup.findViewById(R.id.iv_chatitem_photo);
            media_progress = (ProgressBar) viewGroup.findViewById(R.id.media_progress_bar);
            message_body = (TextView) viewGroup.findViewById(R.id.chatitem_body_msg);
            message_time = (TextView) viewGroup.findViewById(R.id.tv_chatitem_time);
            sent_process = (ProgressBar) viewGroup.findViewById(R.id.sent_process);

            ll_audio = viewGroup.findViewById(R.id.ll_audio);
            iv_audio_background = (ImageView) viewGroup.findViewById(R.id.iv_audio_background);
            tv_audio_duration = (TextView) viewGroup.findViewById(R.id.tv_audio_duration);
        }

        @Override
        public void setVisibility(boolean isVisible) {
            ViewController.setVisible(isVisible, viewGroup);
        }
    }

    public void setMessageViewVisible(boolean isVisible) {
        // Both containers are assigned in the constructor, so the null checks only matter if this
        // is called before construction completes.
        if (receive_container != null)
            receive_container.setVisibility(isVisible);
        if (send_container != null)
            send_container.setVisibility(isVisible);
    }

    /**
     * 显示image缩略图
     *
     * @param messageView
     * @param contentData
     * @param isFromMe
     */
    private void constructImagePreview(MessageView messageView, ContentData contentData, boolean isFromMe) {
        // With no preview string, only the left preview's background is set to the attachment
        // placeholder, even for own messages, and nothing else changes. Otherwise any pending
        // decode is cancelled, the audio row is hidden, and the bitmap comes from the memory cache
        // when present and not recycled. If it is not cached, it is decoded asynchronously into
        // that side's view, and the task is stored so it can be cancelled later.
        String contentPreview = contentData.getPreview();
        if (StringUtil.isNull(contentPreview)) {
            messageView.media_preview.setBackgroundResource(R.drawable.create_task_attachment_bg);
        } else {
            if (messageView.decodePictureAsync != null) {
                messageView.decodePictureAsync.cancel(true);
            }
            ViewController.hideView(messageView.ll_audio);
            // The preview string itself is the cache key.
            Bitmap cacheBitmap = ImageController.getFromMemory(contentPreview);
            // The other side's preview is hidden so a recycled row never shows both.
            if (isFromMe) {
                ViewController.hideView(messageView.media_preview);
                ViewController.showView(messageView.media_preview_right);
                if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                    messageView.media_preview_right.setImageBitmap(cacheBitmap);
                } else {
                    messageView.decodePictureAsync = BitmapUtils.getInstance().decodeToSetBitmapPictureAsync(contentPreview, messageView.media_preview_right);

                }
                // The play overlay is decided after the bitmap source is chosen, and it is the
                // same for both sides.
                setVideoPlayView(contentData, messageView.iv_play_icon);
            } else {
                ViewController.hideView(messageView.media_preview_right);
                ViewController.showView(messageView.media_preview);
                if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                    messageView.media_preview.setImageBitmap(cacheBitmap);

                } else {
                    messageView.decodePictureAsync = BitmapUtils.getInstance().decodeToSetBitmapPictureAsync(contentPreview, messageView.media_preview);

                }
                setVideoPlayView(contentData, messageView.iv_play_icon);
            }
        }
    }

    /**
     * 创建多媒体消息视图(语音、图片、视频)
     *
     * @param bodyView 附件类型
     * @param chatMessage
     * @param isMe
     * @param messageView
     */
    private void setMediaMessageView(int bodyView, ChatMessage chatMessage, boolean isMe, MessageView messageView) {
        // Type 2 is drawn as the audio row with a duration and a wave background, and types 1, 3
        // and 4 as an image preview. Any other type only writes the current layout params back
        // unchanged.
        FileModel fileModel = chatMessage.getFileModel();
        ImageView backGround = messageView.iv_audio_background;
        Context context = backGround.getContext();
        // lp is the container's own params object. It is mutated in the switch and written back at
        // the end so the new margins take effect.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) messageView.media_container.getLayoutParams();
        switch (bodyView) {
            case 2:
                ViewController.setVisible(false, messageView.media_preview);
                ViewController.setVisible(false, messageView.media_preview_right);
                ViewController.setVisible(false, messageView.iv_play_icon);
                ViewController.setVisible(true, messageView.ll_audio);
                TextView tv_audio_duration = messageView.tv_audio_duration;
                ContentData contentData = chatMessage.getContentData();
                if (!isMe) {
                    // small_margin goes on the left for received messages and on the right for
                    // sent ones, with all other margins zeroed.
                    lp.setMargins(GetResourceUtil.getDimenPx(context, R.dimen.small_margin), 0, 0, 0);
                } else {
                    lp.setMargins(0, 0, GetResourceUtil.getDimenPx(context, R.dimen.small_margin), 0);
                }
                // A ContentData of any other subclass, or null, leaves the duration text from the
                // previous bind in place.
                if (contentData != null) {
                    if (contentData instanceof FileContentData) {
                        FileContentData fileContentData = (FileContentData) contentData;
                        tv_audio_duration.setText(MediaController.getDurationString(fileContentData.getDuration()));
                    } else if (contentData instanceof PushToTalkContentData) {
                        PushToTalkContentData pushToTalkContentData = (PushToTalkContentData) contentData;
                        tv_audio_duration.setText(MediaController.getDurationString(pushToTalkContentData.getDurationValue()));
                    }
                }

                // For type 2 the message must carry a non-null FileModel, as it is read here
                // without a check.
                boolean isPlaying = fileModel.isPlaying();
                // There are four outcomes. Sent and playing starts the right-wave animation. Sent
                // and idle shows the grey static image with the receiver text color. Received and
                // playing starts the left-wave animation. Received and idle shows the white image
                // with white text. Both playing branches leave the text color as a previous bind
                // set it.
                if (isMe && isPlaying) {
                    backGround.setBackgroundResource(R.drawable.animated_right_waves);
                    // getBackground returns the drawable just set, and the cast requires that
                    // resource to be an animation drawable.
                    AnimationDrawable frameAnimation = (AnimationDrawable) backGround.getBackground();
                    frameAnimation.start();
                } else {
                    if (isMe) {
                        tv_audio_duration.setTextColor(GetResourceUtil.getColor(context, R.color.audio_reveiver_text_color));
                        backGround.setBackgroundResource(R.drawable.audio_grey_3);
                    } else {
                        if (isPlaying) {
                            backGround.setBackgroundResource(R.drawable.animated_left_waves);
                            AnimationDrawable frameAnimation = (AnimationDrawable) backGround.getBackground();
                            frameAnimation.start();
                        } else {
                            tv_audio_duration.setTextColor(Color.WHITE);
                            backGround.setBackgroundResource(R.drawable.audio_white_3);

                        }
                    }
                }
                break;
            case 1:
            case 3:
            case 4:
                if (!isMe) {
                    lp.setMargins(GetResourceUtil.getDimenPx(context, R.dimen.small_margin), 0, 0, 0);
                } else {
                    lp.setMargins(0, 0, GetResourceUtil.getDimenPx(context, R.dimen.small_margin), 0);
                }
                ViewController.setVisible(false, messageView.ll_audio);
                constructImagePreview(messageView, chatMessage.getContentData(), isMe);
                break;
        }
        messageView.media_container.setLayoutParams(lp);
    }

    /**
     * 创建对讲消息视图
     *
     * @param chatMessage
     * @param chatMessageViewHolder
     * @param progressBar
     * @param messageView
     * @param isFromMe
     */
    private void createPushToTalkView(ChatMessage chatMessage, RecyclerView.ViewHolder chatMessageViewHolder, ProgressBar progressBar, MessageView messageView, boolean isFromMe) {

        // Picks the side's preview view, hides the progress bar, sets the audio bubble background,
        // clears the preview, then renders by type through setMediaMessageView. Unlike
        // initializeBgAndActionByPicture, it never reads the attachment status.
        ImageView backGround;

        if (isFromMe) {
            backGround = messageView.media_preview_right;
        } else {
            backGround = messageView.media_preview;
        }
        int attachmentType = chatMessage.getAttachmentType();
        ViewController.setVisible(false, progressBar);
        setMediaBackgournd(messageView, attachmentType, isFromMe);
        // Resource 0 removes both the background and the image, so a rebound row keeps no earlier
        // picture or retry icon.
        backGround.setBackgroundResource(0);
        backGround.setImageResource(0);
        setMediaMessageView(attachmentType, chatMessage, isFromMe, messageView);
    }

    /**
     * 按附件类型和状态创建多媒体显示Chatitem
     *
     * @param chatMessage
     * @param chatMessageViewHolder
     * @param progressBar
     * @param messageView
     * @param isFromMe
     */
    private void initializeBgAndActionByPicture(ChatMessage chatMessage, RecyclerView.ViewHolder chatMessageViewHolder, ProgressBar progressBar, MessageView messageView, boolean isFromMe) {

        // Status drives what is drawn. Status 2, and any status not listed, shows a type-specific
        // retry icon. Statuses 0, 1, 3 and 4 render normally through setMediaMessageView. Statuses
        // 5 and 6 keep the progress bar, plus a preview for types 1 and 3 or a static audio icon
        // for type 2. Type 4 draws nothing in the retry or 5/6 branches, and types outside 1 to 4
        // skip the switch entirely.
        int attachmentState = chatMessage.getAttachmentStatus();
        ImageView backGround;

        if (isFromMe) {
            backGround = messageView.media_preview_right;
        } else {
            backGround = messageView.media_preview;
        }
        int attachmentType = chatMessage.getAttachmentType();
        // Hidden first so a row rebound with another status loses the bar.
        ViewController.setVisible(false, progressBar);
        // 上传/下载进行中时显示进度
        if (attachmentState == 5
                || attachmentState == 6) {
            ViewController.setVisible(true, progressBar);
            // The max is set before the progress, so a progress above the old max is not clamped.
            progressBar.setMax(chatMessage.getFileModel().getProgressMax());
            progressBar.setProgress(chatMessage.getFileModel().getUploadProgress());
        }

        switch (attachmentType) {
            case 2:
            case 1:
            case 4:
            case 3:

                // Example: type 3 with status 5 shows the bar with the file model's max and
                // progress, then constructImagePreview loads the preview and the play overlay.
                switch (attachmentState) {
                    case 2:

                        if (attachmentType == 3) {
                            backGround.setImageResource(R.drawable.icon_film_retry);
                        } else if (attachmentType == 1) {
                            backGround.setImageResource(R.drawable.icon_picture_retry);
                        } else if (attachmentType == 2) {
                            // Received messages get the _right audio icon and sent ones the _left
                            // icon, the same pairing used in the 5 and 6 branch.
                            if (!isFromMe) {
                                backGround.setImageResource(R.drawable.icon_audio_right_retry);
                            } else {
                                backGround.setImageResource(R.drawable.icon_audio_left_retry);
                            }
                        }
                        break;
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                        setMediaMessageView(attachmentType, chatMessage, isFromMe, messageView);
                        break;
                    case 5:
                    case 6:
                        if (attachmentType == 3) {
                            constructImagePreview(messageView, chatMessage.getContentData(), isFromMe);
                        } else if (attachmentType == 1) {
                            constructImagePreview(messageView, chatMessage.getContentData(), isFromMe);
                        } else if (attachmentType == 2) {
                            if (!isFromMe) {
                                backGround.setImageResource(R.drawable.icon_audio_right);
                            } else {
                                backGround.setImageResource(R.drawable.icon_audio_left);
                            }
                        }
                        break;
                    default:
                        // Same retry handling as status 2, so unknown status codes are drawn as
                        // failed.
                        if (attachmentType == 3) {
                            backGround.setImageResource(R.drawable.icon_film_retry);
                        } else if (attachmentType == 1) {
                            backGround.setImageResource(R.drawable.icon_picture_retry);
                        } else if (attachmentType == 2) {
                            if (!isFromMe) {
                                backGround.setImageResource(R.drawable.icon_audio_right_retry);
                            } else {
                                backGround.setImageResource(R.drawable.icon_audio_left_retry);
                            }
                        }
                        break;
                }

        }

    }

    private void setMediaBackgournd(MessageView messageView, int attachmentType, boolean isFromMe) {
        // Only type 2 gets a side-specific bubble background. Every other type sets 0, which
        // removes ll_audio's background.
        int backgroundId = 0;
        switch (attachmentType) {
            case 2:
                if (isFromMe) {
                    backgroundId = R.drawable.bg_chatbubbles_sent;
                } else {
                    backgroundId = R.drawable.bg_chatbubbles_received;
                }
                break;
        }
        messageView.ll_audio.setBackgroundResource(backgroundId);
    }

    private void initMessage(ChatMessage chatMessage, MessageView messageView, RecyclerView.ViewHolder chatMessageViewHolder) {
        // Shows the body first and the sender name only in rooms, then branches. Push-to-talk is
        // checked before media, so a message that reports both is drawn as push-to-talk, and
        // anything else is drawn as text.
        ViewController.setVisible(true, messageView.message_body);
        ViewController.setVisible(getChatRecyclerAdapter().isRoom(), messageView.tv_sender_name);
        setSendNameAvatar(getSenderBareJIDString(chatMessage), messageView.sender_photo, messageView.tv_sender_name);

        if (chatMessage.isPushToTalkMessage()) {
            ViewController.setVisible(false, messageView.message_body);
            ViewController.setVisible(true, messageView.media_container);
            this.createPushToTalkView(chatMessage, chatMessageViewHolder, messageView.media_progress, messageView, chatMessage.getIsFromMe());
        } else if (chatMessage.isMediaMessage()) {//处理多媒体消息
            ViewController.setVisible(false, messageView.message_body);
            ViewController.setVisible(true, messageView.media_container);
            this.initializeBgAndActionByPicture(chatMessage, chatMessageViewHolder, messageView.media_progress, messageView, chatMessage.getIsFromMe());
        } else {
            // The text and link colors are reset on every bind to primary_text_light.
            ColorStateList color = messageView.message_body.getResources().getColorStateList(android.R.color.primary_text_light);
            messageView.message_body.setTextColor(color);
            messageView.message_body.setLinkTextColor(color);
            ViewController.setVisible(true, messageView.message_body);
            ViewController.setVisible(false, messageView.media_container);
            String messageText = chatMessage.getMessage();

            // Null or empty text returns without setting the body text or adding links.
            if (StringUtil.isNull(messageText)) {
                return;
            } else {
                SpannableString sp = new SpannableString(messageText);
                Collection<PointModel> pointModels = chatMessage.getPointModels();

                // Both span builders write into the same SpannableString, so topic and point spans
                // can coexist, and addPoint runs whether or not addTopic found a topic.
                boolean isTopicMessage = addTopic(messageView.message_body, messageText, sp);
                boolean isPointMessage = addPoint(chatMessage, messageView.message_body, messageText, pointModels, sp);
                // With spans, LinkMovementMethod is set so ClickableSpans receive taps, and
                // addLinks runs at the end. Plain text is set and linkified inside the else
                // branch, then returns.
                if (isTopicMessage || isPointMessage) {
                    messageView.message_body.setMovementMethod(LinkMovementMethod.getInstance());
                    messageView.message_body.setText(sp);
                } else {
                    messageView.message_body.setText(messageText);
                    addLinks(messageView.message_body);
                    return;
                }
            }

        }
        // Reached for push-to-talk, media and spanned-text messages.
        addLinks(messageView.message_body);
    }

    private void createLocalMessageHolder(RecyclerView.ViewHolder chatMessageViewHolder, MessageView messageView, ChatMessage chatMessage) {
        // On the sent side, setUnSentViewVisible updates the error view, the sending progress and
        // the time before the body is built.
        setUnSentViewVisible(chatMessage, messageView.unSendView, messageView.sent_process, messageView.message_time);
        initMessage(chatMessage, messageView, chatMessageViewHolder);
    }

    private void createRemoteMessageHolder(RecyclerView.ViewHolder chatMessageViewHolder, MessageView messageView, ChatMessage chatMessage) {
        chatMessage.getSenderBareJID();
        // On the received side, the error and sending views are hidden only for group messages,
        // while the time is always shown and set.
        if (chatMessage.isGroupMessage()) {
            ViewController.setVisible(false, messageView.unSendView);
            ViewController.setVisible(false, messageView.sent_process);
        }
        ViewController.setVisible(true, messageView.message_time);
        setMessageTimeText(chatMessage, messageView.message_time);
        initMessage(chatMessage, messageView, chatMessageViewHolder);
    }

    /**
     * A header shows only when the timestamp and delivery code are both positive and the message
     * is the first item or on a different day from the previous adapter item. Otherwise null is
     * passed and setDateText hides the frame. Example: position 0 with a positive timestamp and
     * code 1 gets a header, while position 5 on the same day as item 4 gets none.
     */
    private void setDateView(int position, TextView tv_date, int deliverEnumCode, long timeStampValue) {
        if (tv_date != null) {
            String dateString = null;
            if (timeStampValue > 0 && deliverEnumCode > 0) {
                if (position <= 0) {
                    dateString = getTime(timeStampValue);
                } else {
                    // The comparison relies on the adapter order, reading the item just above this
                    // one.
                    ChatMessage chatMessage_before = getChatRecyclerAdapter().getItem(position - 1);
                    if (!StringUtil.checkSameDay(chatMessage_before.getTimeStampValue(), timeStampValue)) {
                        dateString = getTime(timeStampValue);
                    }
                }
            }
            setDateText(tv_date, dateString);
        }
    }

    /**
     * 获取日期显示文本
     *
     * @param timeValue 时间戳
     * @return 今天或日月
     */
    private String getTime(long timeValue) {
        // Returns the localized today string when the timestamp falls today, and otherwise
        // DateUtils' day-and-month text.
        return DateUtils.isToday(timeValue) ? context.getString(R.string.today_date) : DateUtils
                .getDayAndMonth(timeValue);
    }

    private void setDateText(TextView tv_date, String dateString) {
        if (tv_date != null) {

            // Visibility is set on frame_date from the base class while the text goes to tv_date,
            // so a null string hides the frame and clears the text.
            ViewController.setVisible(!StringUtil.isNull(dateString), frame_date);
            tv_date.setText(dateString);
        }
    }

    @Override
    public void updateView(ChatMessage chatMessage, int position) {


        // Stores the message and position for the base class before the date is filled.
        // btnRequestHistory is hidden in both branches and shown again only for isGepMessage.
        this.chatMessage = chatMessage;
        this.position = position;
        setDateView(position, tv_date, chatMessage.getDeliveryStatus(), chatMessage.getTimeStampValue());

        if (chatMessage.isGroupChatEventMessage()) {
            ViewController.setVisible(true, tv_event);
            setMessageViewVisible(false);
            EventMessageController.setGroupChatEventText(context, tv_event, chatMessage);
            ViewController.setVisible(false, btnRequestHistory);
        } else {
            ViewController.setVisible(false, tv_event);
            setMessageViewVisible(true);
            // Set before the bubble is built so taps on media_container act on this message's
            // content and file.
            itemClickListener.setData(chatMessage.getContentData());
            itemClickListener.setFileModel(chatMessage.getFileModel());
            ViewController.setVisible(false, btnRequestHistory);
            if (chatMessage.getIsFromMe()) {
                // setMessageViewVisible(true) showed both bubbles just above, so one is hidden
                // here again.
                send_container.setVisibility(true);
                receive_container.setVisibility(false);
                createLocalMessageHolder(ChatMessageViewHolder.this, send_container, chatMessage);
            } else {
                send_container.setVisibility(false);
                receive_container.setVisibility(true);
                createRemoteMessageHolder(ChatMessageViewHolder.this, receive_container, chatMessage);
            }
            if (chatMessage.isGepMessage()) {
                ViewController.setVisible(true, btnRequestHistory);
            }
        }
    }

    @Override
    protected void setPhotoClickEnabled(ImageView photo) {
        if (photo != null) {
            // Photo taps are disabled while the adapter reports security mode.
            photo.setEnabled(!getChatRecyclerAdapter().isSecurity());
        }
    }

    protected boolean addPoint(ChatMessage chatMessage, TextView bodyTextView,
                               String body, Collection<PointModel> pointModels, SpannableString spp) {
        // Returns false for a null message or view, for null or empty models, or for an empty
        // body. Each model becomes a DefensiveURLSpan from getStartIndex to getEndIndex - 1, so
        // start 0 and end 5 covers characters 0 to 3. The first model that starts at or past the
        // body length, or whose adjusted end exceeds it, returns false at once, yet spans already
        // set on sp stay in place.
        boolean isPointMessage = false;
        if (chatMessage == null || bodyTextView == null) {
            return isPointMessage;
        }
        if (pointModels == null || pointModels.size() <= 0) {
            return isPointMessage;
        }
        if (StringUtil.isNull(body)) {
            return isPointMessage;
        }

        SpannableString sp = spp;
        if (sp != null) {
            for (PointModel pointModel : pointModels) {
                DefensiveURLSpan defensiveURLSpan = new DefensiveURLSpan();
                // PointModel is accepted as a JIDObject, so it is a JIDObject subtype.
                defensiveURLSpan.setAtJidObject(pointModel);
                int startIndex = pointModel.getStartIndex();
                int endIndex = pointModel.getEndIndex() - 1;
                if (startIndex >= body.length()) {
                    return false;
                }
                // An end equal to the length is allowed because setSpan's end is exclusive. An
                // adjusted end below the start makes setSpan throw.
                if (endIndex > body.length()) {
                    return false;
                }
                sp.setSpan(defensiveURLSpan, startIndex, endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                isPointMessage = true;
            }
        }

        return isPointMessage;
    }

    protected boolean addTopic(TextView bodyTextView,
                               String body, SpannableString spp) {
        // Pairs '#' characters from left to right. Each pair spans from the opening mark through
        // the closing one inclusive, and the span's key is that substring with both marks.
        // Example: "go #news# now" spans indices 3 to 8 with key "#news#". An unmatched last '#'
        // adds nothing, and "##" yields a span of just the two marks.
        boolean isTopicMessage = false;
        SpannableString sp = spp;
        if (sp != null && !StringUtil.isNull(body) && bodyTextView != null) {
            boolean topHaveTopic = false;
            int topTopicIndex = 0;
            // 两个 '#' 之间的文字作为话题
            for (int i = 0; i < body.length(); i++) {
                // Takes a single character, and i + 1 never exceeds the length inside the loop.
                String subStr = body.substring(i, i + 1);
                if ("#".equals(subStr)) {
                    if (topHaveTopic) {
                        int endIndex = i + 1;
                        TopicDefeniveURLSpan topicDefeniveURLSpan = new TopicDefeniveURLSpan(body.substring(topTopicIndex, endIndex));
                        sp.setSpan(topicDefeniveURLSpan, topTopicIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        isTopicMessage = true;
                        topHaveTopic = false;
                    } else {
                        topHaveTopic = true;
                        topTopicIndex = i;
                    }
                }
            }
        }
        return isTopicMessage;
    }

    @Override
    protected void addLinks(TextView bodyTextView) {
        // Linkify adds URL spans for email, web, phone and map-address matches found in the view's
        // current text.
        if (bodyTextView != null) {
            Linkify.addLinks(bodyTextView, Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
        }
    }

    /**
     * Span for point ranges. It holds the model set by addPoint and draws in the at/topic color
     * without underline.
     */
    private class DefensiveURLSpan extends ClickableSpan {


        private JIDObject atJidObject;

        public void setAtJidObject(JIDObject jidObject) {
            this.atJidObject = jidObject;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The color is read from resources each time the span is drawn.
            ds.setColor(GetResourceUtil.getColor(context, R.color.chat_at_topic_text_color));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

        }


    }

    /**
     * Topic span that carries the '#'-wrapped key built by addTopic.
     */
    private class TopicDefeniveURLSpan extends ClickableSpan {
        private String topicKey;

        public TopicDefeniveURLSpan(String topicKey) {
            setTopicKey(topicKey);
        }

        @Override
        public void onClick(View widget) {
            // The highlight is made transparent so the tap leaves no selection tint on the body
            // text.
            if (widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(GetResourceUtil.getColor(context, android.R.color.transparent));
            }
            // The callback is looked up at click time, so a listener set on the adapter after
            // binding is still used, and with none set the tap does nothing.
            ChatRecyclerAdapter.TopicClickCallBackListener callBackListener = getChatRecyclerAdapter().getTopicClickCallBackListener();
            if (callBackListener != null) {
                callBackListener.onTopicItemClick(topicKey);
            }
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
}
