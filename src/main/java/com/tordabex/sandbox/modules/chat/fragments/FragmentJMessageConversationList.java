/*
 * Shows the chat conversation list screen: a connection-status banner, a pinned customer-service
 * row and a list of the user's other conversations from the JMessage SDK. onResume,
 * incoming-message and roaming events, and successful quit-group or remove-group requests all call
 * refreshConversation. It reads the SDK's conversation list and drops two kinds of entry: group
 * conversations the current user is no longer a member of, and the "service" conversation. It then
 * hands the rest to the adapter, sorts them and toggles the empty banner, all on the UI thread.
 * The static ChatConstant.jmessage_connect_status is shared state that login events and the retry
 * tap update before refreshNetStatus redraws the banner. Tapping a row opens a chat and a long
 * press offers deletion.
 */
package com.tordabex.sandbox.modules.chat.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.chat.ChatConstant;
import com.tordabex.sandbox.modules.buddies.fragments.FragmentContactList;
import com.tordabex.sandbox.modules.chat.adapters.ChatJMessageConversationAdapter;
import com.tordabex.sandbox.modules.chat.adapters.ChattingJMessageListAdapter;
import com.tordabex.sandbox.modules.chat.controllers.ChatController;
import com.tordabex.sandbox.modules.chat.event.CustomEvent;
import com.tordabex.sandbox.modules.chat.utils.CacheGroupImage;
import com.tordabex.sandbox.modules.chat.utils.SortConvList;
import com.tordabex.sandbox.modules.chat.utils.TimeFormat;
import com.tordabex.sandbox.modules.chat.views.BasicChatView;
import com.tordabex.sandbox.modules.chat.views.DialogCreator;
import com.tordabex.sandbox.network.LoginController;
import com.tordabex.sandbox.network.serverRequests.ChatGroupRequest;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentJMessageConversationList extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private View view_status_fail, view_status_loading, view_my_friend,
            view_service, view_add_conversation, view_conversation_list,
            view_empty_banner;

    private ListView lv_conversation_list;
    /** 客服会话行 */
    private BasicChatView buv_service;

    /** 是否是第一次打开页面 */
    private boolean isFirst = true;

    /**
     * Replaced as a whole by refreshConversation rather than edited in place; onItemClick and
     * onItemLongClick index into it by list position.
     */
    private List<Conversation> mDatas = new ArrayList<Conversation>();
    private ChatJMessageConversationAdapter mListAdapter;
    /**
     * Built around the list adapter and fed group ids by cacularMultiHead to compose group
     * avatars.
     */
    private CacheGroupImage cacheGroupImage;
    /**
     * Reused buffer of group ids, cleared before each fill, so ids from an earlier pass never
     * linger.
     */
    private List<Integer> groupListId = new ArrayList<Integer>();

    /**
     * Holds the most recent delete dialog so that its own button listener can dismiss it after
     * deleting.
     */
    private Dialog mDialog;

    @Override
    protected void findViews(View view) {
        setTitle(R.string.title_chat_list);
        view_status_fail = view.findViewById(R.id.view_status_fail);
        view_status_loading = view.findViewById(R.id.view_status_loading);
        view_my_friend = view.findViewById(R.id.view_my_friend);
        view_service = view.findViewById(R.id.view_service);
        view_add_conversation = view.findViewById(R.id.view_add_conversation);
        view_conversation_list = view.findViewById(R.id.view_conversation_list);
        view_empty_banner = view.findViewById(R.id.view_empty_banner);

        lv_conversation_list = (ListView) view
                .findViewById(R.id.lv_conversation_list);
        buv_service = (BasicChatView) view.findViewById(R.id.buv_service);

        // 适配器
        mListAdapter = new ChatJMessageConversationAdapter(activity, mDatas);
        lv_conversation_list.setAdapter(mListAdapter);

        //合成多头像
        cacheGroupImage = new CacheGroupImage(activity, mListAdapter);
    }


    /**
     * Maps the shared connection status onto two views. Loading shows the spinner, success hides
     * both, and any other value shows the fail view, which setListeners makes tappable to retry
     * the login.
     */
    private void refreshNetStatus() {
        if (ChatConstant.jmessage_connect_status == ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_LOADING_CONNECT) {
            ViewController.showView(view_status_loading);
            ViewController.hideView(view_status_fail);
        } else if (ChatConstant.jmessage_connect_status == ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_SUCCESS_CONNECT) {
            ViewController.hideView(view_status_loading);
            ViewController.hideView(view_status_fail);
        } else {
            ViewController.hideView(view_status_loading);
            ViewController.showView(view_status_fail);
        }
    }

    /**
     * 此方法只是为了将服务号置顶，没有其他意义
     */
    private void refreshServiceCustomerConversation() {
        // 客服会话
        final Conversation serviceConversation = JMessageClient.getSingleConversation("service");
        // Null when no conversation with "service" exists; the pinned row is then left exactly as
        // it was.
        if (serviceConversation != null) {

            final UserInfo serviceInfo = (UserInfo) serviceConversation.getTargetInfo();

            // Posted to the UI thread because refreshConversation is also reached from the onEvent
            // handlers, which unlike the onEventMainThread ones need not run on the main thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (serviceInfo != null) {
                        Message lastMsg = serviceConversation.getLatestMessage();
                        buv_service.setName(GetResourceUtil.getString(activity, R.string.sb_sandbox_service_name));
                        buv_service.setUnreadCounter(serviceConversation.getUnReadMsgCnt());
                        if (lastMsg != null) {
                            MessageContent messageContent = lastMsg.getContent();
                            // Text messages show their text. Custom messages update the preview
                            // only when they carry the service-content type, otherwise the
                            // previous preview text stays.
                            if (messageContent instanceof TextContent) {
                                buv_service.setLastMessageText(((TextContent) lastMsg.getContent()).getText());
                            } else if (messageContent instanceof CustomContent) {
                                if (ChattingJMessageListAdapter.isHaveType(
                                        lastMsg, "sandbox_serivce_content")) {
                                    String str = activity
                                            .getString(R.string.str_service_content_message);
                                    buv_service.setLastMessageText(str);
                                }
                            }

                            TimeFormat timeFormat = new TimeFormat(activity,
                                    lastMsg.getCreateTime());
                            buv_service.setLastMessageTime(timeFormat.getTime());
                        }

                        // The avatar arrives asynchronously; result code 0 means success, and any
                        // other code falls back to the default service icon.
                        serviceInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                            @Override
                            public void gotResult(int i, String s, Bitmap bitmap) {
                                if (i == 0) {
                                    buv_service.getIv_profile().setImageBitmap(bitmap);
                                } else {
                                    buv_service.getIv_profile().setImageResource(R.drawable.ic_service_default);
                                }
                            }
                        });
                    } else {
                        // Without target info only the avatar is reset; name, unread count and
                        // preview are not touched.
                        buv_service.getIv_profile().setImageResource(R.drawable.ic_service_default);
                    }
                }
            });

        }
    }


    private void refreshConversation() {
        refreshServiceCustomerConversation();

        // mDatas is replaced with a new list on the UI thread below, so the adapter only sees it
        // after setmDatas; notifyDataSetChanged alone would show the old list.
        final List<Conversation> convList = JMessageClient.getConversationList();
        final UserInfo userInfo = JMessageClient.getMyInfo();
        // A null list or an empty list skips filtering and reaches the UI step below, which then
        // shows the empty banner.
        if (convList != null && convList.size() > 0) {
            List<Conversation> templeRemoveList = new ArrayList<Conversation>();
            for (Conversation cov : convList) {
                if (cov.getType() == ConversationType.group) {
                    GroupInfo groupInfo = (GroupInfo) cov.getTargetInfo();
                    // A null member record for the current user means they are no longer in the
                    // group. The conversation is then deleted from the SDK as well as hidden here.
                    UserInfo info = groupInfo.getGroupMemberInfo(userInfo.getUserName(), userInfo.getAppKey());
                    if (info == null) {
                        templeRemoveList.add(cov);
                        JMessageClient.deleteGroupConversation(groupInfo.getGroupID());
                    }
                } else if ("service".equals(((UserInfo) cov.getTargetInfo()).getUserName())) {
                    templeRemoveList.add(cov);
                }
            }
            // Removals are collected and applied after the loop, since removing from convList
            // while iterating it with for-each would throw ConcurrentModificationException.
            convList.removeAll(templeRemoveList);
        }

        // 数据显示
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs after any pending refreshServiceCustomerConversation post, because both are
                // queued on the same UI thread in that order.
                mDatas = convList;
                if (mDatas != null && mDatas.size() > 0) {
                    mListAdapter.setmDatas(mDatas);

                    SortConvList sortConvList = new SortConvList();
                    // Sorted with SortConvList after the list is handed to the adapter. The
                    // notifyDataSetChanged below then redraws it in sorted order.
                    Collections.sort(mDatas, sortConvList);

                    ViewController.setVisible(false, view_empty_banner);
                    ViewController.setVisible(true, view_conversation_list);
                } else {
                    ViewController.setVisible(true, view_empty_banner);
                    ViewController.setVisible(false, view_conversation_list);
                }

                // 重要：刷新界面
                mListAdapter.notifyDataSetChanged();

                // Runs inside the posted Runnable, so it reads mDatas as already filtered and
                // sorted.
                cacularMultiHead();//合成头像
            }
        });
    }

    /**
     * Composes group avatars only while isFirst is set and the list is non-empty, then clears the
     * flag so later refreshes skip it. An empty list leaves isFirst true, so the next non-empty
     * refresh still does the work. A group-created event sets the flag again.
     */
    private void cacularMultiHead() {
        if (isFirst && mDatas != null && mDatas.size() > 0) {
            isFirst = false;

            // 多头像缓存
            groupListId.clear();
            for (Conversation conversation : mDatas) {
                if (conversation.getType() == ConversationType.group) {
                    GroupInfo groupInfo = (GroupInfo) conversation.getTargetInfo();
                    // Group ids are narrowed from long to int because the id list holds Integer
                    // values.
                    groupListId.add((int) groupInfo.getGroupID());
                }
            }

            cacheGroupImage.setCatcheImage(groupListId);
        }
    }

    @Override
    public void onResume() {// 加载数据
        // Both refreshes run on every return to this screen, so the banner and list reflect
        // changes made in other screens.
        super.onResume();

        refreshNetStatus();

        refreshConversation();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        view_my_friend.setOnClickListener(this);
        view_service.setOnClickListener(this);
        view_add_conversation.setOnClickListener(this);
        lv_conversation_list.setOnItemClickListener(this);
        lv_conversation_list.setOnItemLongClickListener(this);
        view_status_fail.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.view_add_conversation:// 添加群聊
                DetailActivityNoCollapsing.openWithFragment(context,
                        FragmentCreateChat.class.getName(), null, false);
                break;
            case R.id.view_status_fail:
                // The login is started and the status set to loading right away, so the spinner
                // replaces the fail view at once. A later login-success CustomEvent switches it to
                // success.
                LoginController.loginJMessage(context, null);
                ChatConstant.jmessage_connect_status = ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_LOADING_CONNECT;
                refreshNetStatus();
                break;
            case R.id.view_my_friend:
                DetailActivityNoCollapsing.openWithFragment(context, FragmentContactList.class.getName(),
                        FragmentContactList.makeArguments(), false);
                break;
            case R.id.view_service:
                // The service chat is opened by the fixed user name "service" with group id 0.
                ChatController.openJMessageChat(activity, "service", 0L, GetResourceUtil.getString(activity, R.string.sb_sandbox_service_name));
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        // Quitting or removing a group is confirmed by these request tags; the list is reloaded so
        // the group disappears.
        if (ChatGroupRequest.TAG_QUIT_GROUP_CHAT.equals(tag)
                || ChatGroupRequest.TAG_REMOVE_CHAT_GROUP.equals(tag)) {
            //  退群、删除群 刷新
            refreshConversation();
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    public void handleMessage(android.os.Message msg) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        Conversation conv = mDatas.get(position);
        String title = conv.getTitle();
        if (conv.getType() == ConversationType.group) {
            long groupId = ((GroupInfo) conv.getTargetInfo()).getGroupID();
            // Customer group chats carry JSON in the group description, e.g. {"building_id":12}
            // opens the building chat with buildingId 12. If parsing fails, the stack trace is
            // printed and no chat opens.
            if (StringUtil.isContainCustomer(title)) {
                String desc = ((GroupInfo) conv.getTargetInfo()).getGroupDescription();
                try {
                    int buildingId = JsonUtils.getInt(NBSJSONObjectInstrumentation.init(desc), "building_id");
                    ChatController.openJMessageChatFromBuild(activity, null, groupId, title, buildingId, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                ChatController.openJMessageChat(activity, null, groupId, title);
            }
        } else {
            // Single chats are addressed by user name with group id 0L and titled with the
            // target's nickname.
            String targetId = ((UserInfo) conv.getTargetInfo()).getUserName();
            ChatController.openJMessageChat(activity, targetId, 0L, ((UserInfo) conv.getTargetInfo()).getNickname());
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        final Conversation conv = mDatas.get(position);
        if (conv == null)
            return true;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                switch (view.getId()) {
                    case R.id.jmui_delete_conv_ll:
                        if (conv.getType() == ConversationType.group) {
                            GroupInfo groupInfo = (GroupInfo) conv.getTargetInfo();

                            // For a group, a server request quits and deletes it, and the local
                            // conversation is removed at once. The request's onSuccess later
                            // triggers another refresh.
                            ChatGroupRequest.quitAndDeleteGroupChat(activity, FragmentJMessageConversationList.this, (int) groupInfo.getGroupID());
                            JMessageClient.deleteGroupConversation(((GroupInfo) conv.getTargetInfo()).getGroupID());
                        } else {
                            JMessageClient.deleteSingleConversation(((UserInfo) conv.getTargetInfo()).getUserName());
                        }
                        // Reloads straight away from the SDK's local state so the deleted row
                        // vanishes without waiting for the server.
                        refreshConversation();
                        mListAdapter.notifyDataSetChanged();
                        mDialog.dismiss();
                        break;
                    default:
                        break;
                }
                NBSEventTraceEngine.onClickEventExit();
            }

        };
        mDialog = DialogCreator.createDelConversationDialog(activity, listener);
        mDialog.show();
        // The window size is set after show(), at 80% of mWidth wide, e.g. mWidth 1080 gives 864.
        mDialog.getWindow().setLayout((int) (0.8 * mWidth),
                LayoutParams.WRAP_CONTENT);

        // Returning true marks the long press as consumed, so the same touch does not also fire
        // onItemClick.
        return true;
    }

/*jmessage*/
    @Override
    public void onEventMainThread(LoginStateChangeEvent event) {
        // The base class handles the event first and the banner is redrawn from the current
        // status. On logout the status becomes fail and the banner is redrawn again.
        super.onEventMainThread(event);
        refreshNetStatus();

        final LoginStateChangeEvent.Reason reason = event.getReason();
        event.getMyInfo();
        switch (reason) {
            case user_logout:// 登出
                ChatConstant.jmessage_connect_status = ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_FAIL_CONNECT;
                refreshNetStatus();
                break;

            default:
                break;
        }
    }


    /**
     * A login success marks the connection as succeeded. Creating a group sets isFirst again so
     * the next refresh recomposes group avatars, including the new group's.
     */
    public void onEventMainThread(final CustomEvent event) {
        if (event.getMe() == CustomEvent.MyEvent.EVENT_Login_SUCCESS) {
            ChatConstant.jmessage_connect_status = ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_SUCCESS_CONNECT;
            refreshNetStatus();
        } else if (event.getMe() == CustomEvent.MyEvent.EVENT_CREATE_GROUP) {
            isFirst = true;
        }
    }

    /**
     * 收到新消息时刷新会话列表
     */
    public void onEvent(MessageEvent event) {
        // Each incoming message reloads and re-sorts the whole list, which also updates unread
        // counts and previews.
        refreshConversation();
    }

    public void onEvent(ConversationRefreshEvent event) {
        event.getConversation();

        ConversationRefreshEvent.Reason reason = event.getReason();
        switch (reason) {
            // Only completion of message roaming triggers a reload; every other reason is ignored.
            case MSG_ROAMING_COMPLETE:
                refreshConversation();
                break;
        }
    }

    public void onEvent(ContactNotifyEvent event) {
        Log.i("mkw", "sdfdsfsdfsf");
    }

}
