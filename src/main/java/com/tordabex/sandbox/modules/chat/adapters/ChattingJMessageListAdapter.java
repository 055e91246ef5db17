/*
 * Pages a JMessage conversation into a list adapter. The constructor reads the first page, and
 * dropDownToRefresh prepends the next older page read from mStart. refreshStartPosition has to
 * follow it to move mStart past what was read, while addMsgToList and setSendMsgs append at the
 * end and advance mStart themselves. getView picks either the event line or one side's Bubble and
 * loads the avatar asynchronously, then bindContent and bindCustom fill the bubble by content type
 * and custom service.
 */
package com.tordabex.sandbox.modules.chat.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.chat.bean.TypeBeanJson;
import com.tordabex.sandbox.modules.chat.bean.TypeCustomImage;
import com.tordabex.sandbox.modules.chat.bean.TypePaymentAgent;
import com.tordabex.sandbox.modules.chat.bean.TypeRoomProduct;
import com.tordabex.sandbox.modules.chat.bean.TypeSandboxServiceContent;
import com.tordabex.sandbox.modules.chat.fragments.FragmentJMessageChat;
import com.tordabex.sandbox.modules.chat.fragments.FragmentShowImage;
import com.tordabex.sandbox.modules.chat.utils.TimeFormat;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息列表（JMessage）. Holds the newest PAGE_MESSAGE_COUNT messages of the conversation,
 * oldest first; dropDownToRefresh() puts the page before them in front. Each row is a sent or a
 * received bubble (text, image, voice, location and the custom cards: room product, product tip,
 * payment agent, service content, image url), or a centred line for group events and prompts.
 */
public class ChattingJMessageListAdapter extends BaseAdapter {
    /** 每页消息数 */
    private static final int PAGE_MESSAGE_COUNT = 18;
    /** 相邻消息超过此间隔才显示时间 */
    private static final long TIME_GAP = 5 * 60 * 1000;

    private Activity mActivity;
    private Conversation mConv;
    private ContentLongClickListener mLongClickListener;
    private FragmentJMessageChat mFragment;
    private LayoutInflater mInflater;

    /**
     * Held in display order, oldest first; getView positions index straight into it.
     */
    private List<Message> mMsgList = new ArrayList<Message>();
    /** 已读入的消息数，下一页从这里开始 */
    private int mStart;
    /** 最近一次下拉读入的消息数 */
    private int mOffset;
    /**
     * True only when the latest dropDownToRefresh got at least one message; false again once a
     * pull comes back empty or there is no conversation.
     */
    private boolean mHasLastPage = false;

    /**
     * Shared by every voice row; playVoice releases the old player before making a new one, so at
     * most one of this adapter's clips plays at a time.
     */
    private MediaPlayer mMediaPlayer;

    public interface ContentLongClickListener {
        void onContentLongClick(int position, View view);
    }

    public ChattingJMessageListAdapter(Activity activity, Conversation conv, ContentLongClickListener longClickListener,
                                       FragmentJMessageChat fragment) {
        this.mActivity = activity;
        this.mConv = conv;
        this.mLongClickListener = longClickListener;
        this.mFragment = fragment;
        this.mInflater = LayoutInflater.from(activity);
        // Without a conversation the list stays empty and both counters start at 0.
        if (mConv != null) {
            List<Message> messages = mConv.getMessagesFromNewest(0, PAGE_MESSAGE_COUNT);
            // getMessagesFromNewest answers oldest first
            if (messages != null) {
                mMsgList.addAll(messages);
            }
        }
        // Both counters begin at the number read: with a full first page, mStart and mOffset are
        // 18.
        mStart = mMsgList.size();
        mOffset = mMsgList.size();
    }

    /**
     * Whether the message is a custom message whose "service" value is the given type.
     */
    public static boolean isHaveType(Message message, String type) {
        // A null message or one that is not custom is never of a type; a null type also answers
        // false.
        if (message == null || !(message.getContent() instanceof CustomContent)) {
            return false;
        }
        String service = ((CustomContent) message.getContent()).getStringValue(TypeBeanJson.PARAM_CUSTOM_TYPE_SERVICE);
        return type != null && type.equals(service);
    }

    /** 读入上一页消息，放在列表前面 */
    public void dropDownToRefresh() {
        if (mConv == null) {
            mHasLastPage = false;
            return;
        }
        // Reads PAGE_MESSAGE_COUNT messages starting mStart back from the newest; mStart is not
        // moved here, so until refreshStartPosition is called another pull reads from the same
        // place.
        List<Message> messages = mConv.getMessagesFromNewest(mStart, PAGE_MESSAGE_COUNT);
        if (messages != null && messages.size() > 0) {
            // Older messages go in front, so the rows already shown shift down by messages.size(),
            // which is what getOffset then reports.
            mMsgList.addAll(0, messages);
            mOffset = messages.size();
            mHasLastPage = true;
        } else {
            mOffset = 0;
            mHasLastPage = false;
        }
        notifyDataSetChanged();
    }

    public boolean isHasLastPage() {
        return mHasLastPage;
    }

    public int getOffset() {
        return mOffset;
    }

    /** 下一页从已读入的消息之后开始 */
    public void refreshStartPosition() {
        // Example: 18 read at start, a pull returns 18 more, so mOffset is 18 and mStart goes from
        // 18 to 36, where the next pull begins.
        mStart += mOffset;
    }

    public void addMsgToList(Message msg) {
        if (msg == null) {
            return;
        }
        // A new message joins the end and counts toward mStart, so the next older page still
        // starts just past everything held.
        mMsgList.add(msg);
        mStart++;
        notifyDataSetChanged();
    }

    /** 发送并显示一条新建的消息 */
    public void setSendMsgs(Message msg) {
        // A null message is dropped before anything is sent or shown.
        if (msg == null) {
            return;
        }
        JMessageClient.sendMessage(msg);
        addMsgToList(msg);
    }

    public Message getLastMsg() {
        return mMsgList.isEmpty() ? null : mMsgList.get(mMsgList.size() - 1);
    }

    @Override
    public int getCount() {
        return mMsgList.size();
    }

    @Override
    public Message getItem(int position) {
        return mMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are recycled: the ViewHolder built with a fresh view is kept in its tag and reused,
        // so every field set below must be set again on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_chatting_jmessage, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Message msg = getItem(position);

        // 时间：第一条或与上一条相隔较久时显示
        boolean showTime = position == 0
                || msg.getCreateTime() - getItem(position - 1).getCreateTime() > TIME_GAP;
        // The gap is checked against TIME_GAP of 300000: messages 299999 apart share one time
        // label, while at 300001 apart the later one gets its own.
        ViewController.setVisible(showTime, holder.tv_time);
        if (showTime) {
            holder.tv_time.setText(new TimeFormat(mActivity, msg.getCreateTime()).getTime());
        }

        // Group events and prompts take a separate path: both bubbles are hidden, the centred text
        // shows getEventText, and the method returns before any bubble is touched.
        switch (msg.getContentType()) {
            case eventNotification:
            case prompt:
                ViewController.setVisible(false, holder.ll_receive);
                ViewController.setVisible(false, holder.ll_send);
                ViewController.setVisible(true, holder.tv_event);
                holder.tv_event.setText(getEventText(msg));
                return convertView;
            default:
                ViewController.setVisible(false, holder.tv_event);
                break;
        }

        // Direction picks the side: the send bubble for messages whose direct is send, the receive
        // bubble otherwise, with the other side hidden.
        boolean isSend = msg.getDirect() == MessageDirect.send;
        ViewController.setVisible(!isSend, holder.ll_receive);
        ViewController.setVisible(isSend, holder.ll_send);
        final Bubble bubble = isSend ? holder.send : holder.receive;

        // 发送者：群聊中显示收到消息的发送者名字
        UserInfo fromUser = msg.getFromUser();
        // Only the receive bubble has a name view; a name shows just for received group messages
        // with a sender, using the nickname or, when that is empty, the user name.
        if (bubble.tv_name != null) {
            boolean showName = !isSend && msg.getTargetType() == ConversationType.group && fromUser != null;
            ViewController.setVisible(showName, bubble.tv_name);
            if (showName) {
                bubble.tv_name.setText(TextUtils.isEmpty(fromUser.getNickname()) ? fromUser.getUserName() : fromUser.getNickname());
            }
        }
        // The default avatar goes in first and the message id goes into the view's tag; the
        // callback only sets its bitmap if the tag still holds this id, so a row recycled for
        // another message before the avatar arrives keeps the right one.
        bubble.iv_avatar.setImageResource(R.drawable.ic_default_avatar);
        bubble.iv_avatar.setTag(msg.getId());
        if (fromUser != null) {
            fromUser.getAvatarBitmap(new GetAvatarBitmapCallback() {
                @Override
                public void gotResult(int status, String desc, Bitmap bitmap) {
                    if (status == 0 && bitmap != null && Integer.valueOf(msg.getId()).equals(bubble.iv_avatar.getTag())) {
                        bubble.iv_avatar.setImageBitmap(bitmap);
                    }
                }
            });
        }
        if (holder.tv_status != null) {
            ViewController.setVisible(isSend && msg.getStatus() == MessageStatus.send_fail, holder.tv_status);
        }

        bindContent(bubble, msg, isSend);
        // Returning true consumes the long press, so no click on the content also fires
        // afterwards.
        bubble.ll_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mLongClickListener != null) {
                    mLongClickListener.onContentLongClick(position, v);
                }
                return true;
            }
        });
        return convertView;
    }

    private void bindContent(Bubble bubble, final Message msg, boolean isSend) {
        // Reset first: the text is shown, the image hidden and the click removed, so a recycled
        // row never keeps a previous message's image or tap action; each case below only turns on
        // what it needs.
        ViewController.setVisible(false, bubble.iv_image);
        ViewController.setVisible(true, bubble.tv_content);
        bubble.ll_content.setOnClickListener(null);

        switch (msg.getContentType()) {
            case text:
                bubble.tv_content.setText(((TextContent) msg.getContent()).getText());
                break;
            case image: {
                final ImageContent imageContent = (ImageContent) msg.getContent();
                ViewController.setVisible(false, bubble.tv_content);
                ViewController.setVisible(true, bubble.iv_image);
                // The local file is shrunk to a thumbnail; when there is no path or no bitmap
                // comes back, the launcher icon is shown instead.
                Bitmap bitmap = decodeThumbnail(imageContent.getLocalPath());
                if (bitmap != null) {
                    bubble.iv_image.setImageBitmap(bitmap);
                } else {
                    bubble.iv_image.setImageResource(R.drawable.ic_launcher);
                }
                bubble.ll_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DetailActivityNoCollapsing.openWithFragment(mActivity, FragmentShowImage.class.getName(),
                                FragmentShowImage.makeArguments(imageContent.getLocalPath(), null), false);
                    }
                });
                break;
            }
            case voice: {
                final VoiceContent voiceContent = (VoiceContent) msg.getContent();
                // The duration is the argument of the chat_voice_duration string; a tap plays the
                // clip from its local path.
                bubble.tv_content.setText(mActivity.getString(R.string.chat_voice_duration, voiceContent.getDuration()));
                bubble.ll_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVoice(voiceContent.getLocalPath());
                    }
                });
                break;
            }
            case location: {
                LocationContent locationContent = (LocationContent) msg.getContent();
                String address = locationContent.getAddress();
                // The location label is followed by a space and the address only when an address
                // exists.
                bubble.tv_content.setText(mActivity.getString(R.string.str_location_message)
                        + (TextUtils.isEmpty(address) ? "" : " " + address));
                break;
            }
            case custom:
                bindCustom(bubble, msg, isSend);
                break;
            default:
                // Any other content type shows an empty bubble rather than leaving the recycled
                // text.
                bubble.tv_content.setText("");
                break;
        }
    }

    /** 自定义消息：按service区分 */
    private void bindCustom(Bubble bubble, final Message msg, boolean isSend) {
        final CustomContent content = (CustomContent) msg.getContent();
        // Both product kinds share one text block: label, name and price on three lines, with
        // missing values shown as empty.
        if (isHaveType(msg, TypeBeanJson.CUSTOM_TYPE_PRODUCT) || isHaveType(msg, TypeBeanJson.CUSTOM_TYPE_PRODUCT_LOCAL_TIP)) {
            String text = mActivity.getString(R.string.str_product_message) + "\n"
                    + nonNull(content.getStringValue(TypeRoomProduct.NAME)) + "\n"
                    + nonNull(content.getStringValue(TypeRoomProduct.PRICE));
            if (isHaveType(msg, TypeBeanJson.CUSTOM_TYPE_PRODUCT_LOCAL_TIP)) {
                // 本地提示：点击后把房源信息发给客服
                text += "\n" + mActivity.getString(R.string.chat_send_product_link);
                bubble.ll_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tip's values are copied into a new map with service changed to the
                        // product type, so the sent message is a product card and the tip itself
                        // is left as it is.
                        Map<String, String> values = new HashMap<String, String>(content.getAllStringValues());
                        values.put(TypeBeanJson.PARAM_CUSTOM_TYPE_SERVICE, TypeBeanJson.CUSTOM_TYPE_PRODUCT);
                        setSendMsgs(mConv.createSendCustomMessage(values));
                        if (mFragment != null) {
                            mFragment.scrollToBottom();
                        }
                    }
                });
            } else {
                // A product card opens its URL in a web view titled with the product name; no URL
                // means no tap action.
                openUrlOnClick(bubble, content.getStringValue(TypeRoomProduct.URL), content.getStringValue(TypeRoomProduct.NAME));
            }
            bubble.tv_content.setText(text);
        } else if (isHaveType(msg, TypeBeanJson.CUSTOM_TYPE_PAYMENTAGENT)) {
            // Boolean.parseBoolean counts only "true", in any case, as paid; a missing or other
            // value reads as unpaid.
            boolean paid = Boolean.parseBoolean(content.getStringValue(TypePaymentAgent.PAY_STATUS));
            bubble.tv_content.setText(mActivity.getString(R.string.str_payment_agent_message) + "\n"
                    + nonNull(content.getStringValue(TypePaymentAgent.PRICE)) + "\n"
                    + mActivity.getString(paid ? R.string.chat_payment_agent_paid : R.string.chat_payment_agent_unpaid));
            // 收到的代付请求：点击去支付
            if (!paid && !isSend) {
                // Sent requests and paid ones get no tap action, since bindContent cleared it.
                openUrlOnClick(bubble, content.getStringValue(TypePaymentAgent.URL), null);
            }
        } else if (isHaveType(msg, TypeBeanJson.CUSTOM_TYPE_SANDBOX_SERVICE_CONTENT)) {
            String cover = content.getStringValue(TypeSandboxServiceContent.COVER);
            // The cover image is shown only when a cover URL exists; otherwise the image view
            // stays hidden from the reset in bindContent.
            if (!TextUtils.isEmpty(cover)) {
                ViewController.setVisible(true, bubble.iv_image);
                ImageController.setImageThumbnail(mActivity, bubble.iv_image, cover, R.drawable.ic_launcher);
            }
            bubble.tv_content.setText(nonNull(content.getStringValue(TypeSandboxServiceContent.TITLE)));
            openUrlOnClick(bubble, content.getStringValue(TypeSandboxServiceContent.URL),
                    content.getStringValue(TypeSandboxServiceContent.TITLE));
        } else if (isHaveType(msg, TypeBeanJson.CUSTOM_TYPE_IMAGE)) {
            final String url = content.getStringValue(TypeCustomImage.URL);
            ViewController.setVisible(false, bubble.tv_content);
            ViewController.setVisible(true, bubble.iv_image);
            // Unlike the image content type, this loads by URL and opens the viewer with a URL
            // instead of a local path.
            ImageController.setImageThumbnail(mActivity, bubble.iv_image, url, R.drawable.ic_launcher);
            bubble.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailActivityNoCollapsing.openWithFragment(mActivity, FragmentShowImage.class.getName(),
                            FragmentShowImage.makeArguments(null, url), false);
                }
            });
        } else {
            bubble.tv_content.setText("");
        }
    }

    private void openUrlOnClick(Bubble bubble, final String url, final String title) {
        // With no URL the content keeps no click listener, as bindContent cleared it.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        bubble.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailActivityNoCollapsing.openWithFragment(mActivity, FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(url, title, false, null), false);
            }
        });
    }

    /** 群事件与提示的文字 */
    private String getEventText(Message msg) {
        // Prompts carry their own text; everything else reaching here is treated as an event
        // notification.
        if (msg.getContent() instanceof PromptContent) {
            return ((PromptContent) msg.getContent()).getPromptText();
        }
        EventNotificationContent content = (EventNotificationContent) msg.getContent();
        // User names are joined with ", ", so two users give "a, b"; a null list gives an empty
        // string.
        String names = content.getUserNames() == null ? "" : TextUtils.join(", ", content.getUserNames());
        switch (content.getEventNotificationType()) {
            case group_member_added:
                return mActivity.getString(R.string.chat_event_member_added, names);
            case group_member_removed:
                return mActivity.getString(R.string.chat_event_member_removed, names);
            case group_member_exit:
                return mActivity.getString(R.string.chat_event_member_exit, names);
            // Any other event type gets the generic group-updated text.
            default:
                return mActivity.getString(R.string.chat_event_group_updated);
        }
    }

    private void playVoice(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            // Releasing before replacing frees the earlier player and stops its clip; prepare runs
            // synchronously on the calling thread, and an IOException from setDataSource or
            // prepare is only printed, leaving the unprepared player in mMediaPlayer until the
            // next play.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Bitmap decodeThumbnail(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longer side divided by it is at most 400: a 3000 by 2000
        // image goes 3000, 1500, 750, 375, giving 8, while a 400 pixel image keeps 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > 400) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static String nonNull(String s) {
        // Keeps absent custom values from printing as "null" in the bubble text.
        return s == null ? "" : s;
    }

    /** 一侧的气泡 */
    private static class Bubble {
        ImageView iv_avatar;
        TextView tv_name;
        View ll_content;
        TextView tv_content;
        ImageView iv_image;

        /**
         * A nameId of 0 means the side has no name view, leaving tv_name null; getView checks for
         * that.
         */
        Bubble(View root, int avatarId, int nameId, int contentLayoutId, int contentId, int imageId) {
            iv_avatar = (ImageView) root.findViewById(avatarId);
            tv_name = nameId == 0 ? null : (TextView) root.findViewById(nameId);
            ll_content = root.findViewById(contentLayoutId);
            tv_content = (TextView) root.findViewById(contentId);
            iv_image = (ImageView) root.findViewById(imageId);
        }
    }

    /**
     * Built once per inflated row: both sides' bubbles are found up front, so binding only toggles
     * which side shows.
     */
    private static class ViewHolder {
        TextView tv_time;
        TextView tv_event;
        View ll_receive;
        View ll_send;
        TextView tv_status;
        Bubble receive;
        Bubble send;

        ViewHolder(View root) {
            tv_time = (TextView) root.findViewById(R.id.tv_time);
            tv_event = (TextView) root.findViewById(R.id.tv_event);
            ll_receive = root.findViewById(R.id.ll_receive);
            ll_send = root.findViewById(R.id.ll_send);
            tv_status = (TextView) root.findViewById(R.id.tv_send_status);
            receive = new Bubble(root, R.id.iv_avatar_receive, R.id.tv_name_receive, R.id.ll_content_receive,
                    R.id.tv_content_receive, R.id.iv_image_receive);
            send = new Bubble(root, R.id.iv_avatar_send, 0, R.id.ll_content_send,
                    R.id.tv_content_send, R.id.iv_image_send);
        }
    }
}
