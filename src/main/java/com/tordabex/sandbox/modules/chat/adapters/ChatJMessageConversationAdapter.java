/*
 * Binds JPush IM conversations to list rows, each a BasicChatView showing a name, avatar,
 * last-message preview, time and unread count. Single chats take name and avatar from the target
 * UserInfo, fetching the avatar asynchronously and discarding results for rows that were recycled
 * meanwhile. Group chats show a default group icon, then either an avatar URL read from the group
 * description JSON, when the group name passes StringUtil.isContainCustomer, or a composite avatar
 * built from cached members by GroupChatAvatarGenerator. The adapter is that generator's callback
 * interface, but both its callbacks do nothing.
 */
package com.tordabex.sandbox.modules.chat.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberModel;
import com.caltevan.utils.GroupChatAvatarGenerator;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.chat.utils.GroupChatAvatarForJMessage;
import com.tordabex.sandbox.modules.chat.utils.TimeFormat;
import com.tordabex.sandbox.modules.chat.viewHolders.ViewHolder;
import com.tordabex.sandbox.modules.chat.views.BasicChatView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ChatJMessageConversationAdapter extends BaseAdapter implements GroupChatAvatarGenerator.GroupChatAvatarInterface {
    /**
     * Kept by reference, not copied; swapping it through setmDatas does not refresh the list by
     * itself, since BaseAdapter only redraws after notifyDataSetChanged.
     */
    private List<Conversation> mDatas;
    private Activity mContext;
    /**
     * Both hold the target info of the row bound most recently; each getView call overwrites them,
     * so they carry no per-row state.
     */
    private UserInfo mUserInfo;
    private GroupInfo mGroupInfo;


    public ChatJMessageConversationAdapter(Activity context, List<Conversation> data) {
        this.mContext = context;
        this.mDatas = data;
    }

    public void setmDatas(List<Conversation> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows, so getView, which reads mDatas directly, is only reached
        // while the list is set.
        return null == mDatas ? 0 : mDatas.size();
    }

    @Override
    public Conversation getItem(int position) {
        return null == mDatas ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Conversation convItem = mDatas.get(position);
        if (null == convertView) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_conv_list, null);
        }
        final BasicChatView basicChatView = (BasicChatView) ViewHolder.get(convertView, R.id.bcv_item);
        // The conversation is stored on the view under the bcv_item key so the avatar callback
        // below can detect recycling.
        basicChatView.setTag(R.id.bcv_item, convItem);
        if (convItem.getType().equals(ConversationType.single)) {
            mUserInfo = (UserInfo) convItem.getTargetInfo();
            if (null != mUserInfo) {
                basicChatView.setName(mUserInfo.getNickname());
                // The avatar loads asynchronously. If the row is recycled before it returns, the
                // result is ignored because the view now shows another conversation.
                mUserInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                    @Override
                    public void gotResult(int status, String desc, Bitmap bitmap) {
                        // Reference comparison: any other conversation now bound to this view
                        // means the result is stale.
                        if (basicChatView.getTag(R.id.bcv_item) != convItem) {
                            return;
                        }
                        // A zero status is taken as success; any other status falls back to the
                        // default avatar.
                        if (status == 0) {
                            basicChatView.getIv_profile().setImageBitmap(bitmap);
                        } else {
                            basicChatView.getIv_profile().setImageResource(R.drawable.ic_default_avatar);
                        }
                    }
                });
            } else {
                basicChatView.getIv_profile().setImageResource(R.drawable.ic_default_avatar);
            }
        } else {
            mGroupInfo = (GroupInfo) convItem.getTargetInfo();
            // The default group icon is set first, so it stays when group info is null, when the
            // member list is empty, or until an avatar replaces it.
            basicChatView.getIv_profile().setImageResource(R.drawable.ic_default_groupchat);
            if (null != mGroupInfo) {
                if (StringUtil.isContainCustomer(mGroupInfo.getGroupName())) {
                    basicChatView.setName(StringUtil.replaceServiceCustomer(mGroupInfo.getGroupName()));
                    try {
                        // The group description is parsed as JSON; an "avatar" key supplies the
                        // image URL, and a parse failure is only printed, leaving the default
                        // icon.
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(mGroupInfo.getGroupDescription());
                        if (jsonObject.has("avatar")) {
                            basicChatView.setUserAvatarUrl(jsonObject.getString("avatar"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    basicChatView.setName(StringUtil.replaceServiceGroup(mGroupInfo.getGroupName()));
                    // Members come from the session cache keyed by the group id as a string; the
                    // composite avatar is generated only when that list is non-empty, with the id
                    // narrowed to int.
                    List<MemberModel> list = CurrentSession.getGroupChatMembers(String.valueOf(mGroupInfo.getGroupID()));
                    if (list!=null&&list.size()>0){
                        new GroupChatAvatarGenerator(mContext,this,basicChatView.getIv_profile(),list,(int)mGroupInfo.getGroupID()).execute();
                    }
                }
            }
        }
        // The preview, time and unread count are all set only when a latest message exists;
        // otherwise none of them is touched here.
        Message lastMsg = convItem.getLatestMessage();
        String contentStr = "";
        if (null != lastMsg) {
            switch (lastMsg.getContentType()) {
                case image:
                    contentStr = this.mContext.getString(R.string.str_photo_message);
                    break;
                case voice:
                    contentStr = this.mContext.getString(R.string.str_voice_message);
                    break;
                case location:
                    contentStr = this.mContext.getString(R.string.str_location_message);
                    break;
                case file:
                    // File messages carrying a non-empty "video" string extra are labelled as
                    // video, others as plain files.
                    if (!TextUtils.isEmpty(lastMsg.getContent().getStringExtra("video"))) {
                        contentStr = this.mContext.getString(R.string.str_video_message);
                    } else {
                        contentStr = this.mContext.getString(R.string.str_file_message);
                    }

                    break;
                case eventNotification:
                    EventNotificationContent eventNotificationContent = (EventNotificationContent) lastMsg.getContent();
                    // Event types not listed here leave the preview empty.
                    switch (eventNotificationContent.getEventNotificationType()) {
                        case group_member_added:
                            contentStr = "群成员加群事件";
                            break;
                        case group_member_removed:
                            contentStr = "群成员被踢事件";
                            break;
                        case group_member_exit:
                            contentStr = "群成员退群事件";
                            break;
                        case group_info_updated:
                            contentStr = "群信息变更事件";
                            break;
                    }
                    break;
                case prompt:
                    contentStr = ((PromptContent) lastMsg.getContent()).getPromptText();
                    break;
                case custom:
                    // Custom messages are checked for each type in order and the first match wins;
                    // an unmatched custom type leaves the preview empty.
                    if (ChattingJMessageListAdapter.isHaveType(lastMsg, "room_product")) {
                        contentStr = this.mContext.getString(R.string.str_product_message);
                    } else if (ChattingJMessageListAdapter.isHaveType(lastMsg, "PaymentAgent")) {
                        contentStr = this.mContext.getString(R.string.str_payment_agent_message);
                    } else if (ChattingJMessageListAdapter.isHaveType(lastMsg, "sandbox_serivce_content")) {
                        contentStr = this.mContext.getString(R.string.str_service_content_message);
                    }
                    break;
                // Every content type not handled above is cast to TextContent and its text shown.
                default:
                    contentStr = ((TextContent) lastMsg.getContent()).getText();
                    break;
            }
            lastMsg.getContent();
            basicChatView.setLastMessageText(contentStr);
            // The displayed time is formatted by TimeFormat from the message's creation time.
            basicChatView.setLastMessageTime(new TimeFormat(mContext,lastMsg.getCreateTime()).getTime());
            basicChatView.setUnreadCounter(convItem.getUnReadMsgCnt());
        }
        return convertView;
    }

    /**
     * Checks the in-memory image cache, keyed by the group id string, and uses the cached bitmap
     * directly; on a miss it starts GroupChatAvatarForJMessage to build the composite icon from
     * the given users.
     */
    private void setGroupIcon(int groupId, ImageView imageView, List<UserInfo> userAvatarUrls) {
        Bitmap bitmap = ImageController.getFromMemory(String.valueOf(groupId));
        if (null != bitmap) {
            imageView.setImageBitmap(bitmap);
        } else {
            GroupChatAvatarForJMessage avatarGenerator = new GroupChatAvatarForJMessage(mContext,
                    imageView, userAvatarUrls, groupId);
            avatarGenerator.execute();
        }
    }

    /**
     * Required by GroupChatAvatarInterface; the adapter takes no action when generation starts or
     * finishes.
     */
    @Override
    public void onAvatarGenerationStarted() {

    }

    @Override
    public void onAvatarGenerationFinished() {

    }
}
