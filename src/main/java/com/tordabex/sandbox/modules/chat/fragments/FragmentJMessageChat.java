/*
 * Chat screen for a single or group conversation, built on the JMessage IM SDK and an emoticon
 * keyboard bar. Arguments are read in onCreate. findViews then either runs allInit at once, if the
 * IM connection is up, or logs in first and replays the setup steps. initData picks the
 * Conversation and list adapter, and initView wires the keyboard and the list. Each send path
 * (text, voice, image, location) builds a message from mConv and appends it to the adapter, then
 * scrolls to the bottom. Incoming MessageEvents are merged into the list on the UI thread, and a
 * pull-down posts a delayed message to UIHandler, which loads earlier history.
 */
package com.tordabex.sandbox.modules.chat.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.chat.ChatConstant;
import com.tordabex.sandbox.controllers.MemberController;
import com.tordabex.sandbox.modules.buildings.fragments.FragmentBuildingDetail;
import com.tordabex.sandbox.modules.chat.activity.MyMapPickerActivity;
import com.tordabex.sandbox.modules.chat.adapters.ChattingJMessageListAdapter;
import com.tordabex.sandbox.modules.chat.bean.TypeBeanJson;
import com.tordabex.sandbox.modules.chat.bean.TypePaymentAgent;
import com.tordabex.sandbox.modules.chat.bean.TypeRoomProduct;
import com.tordabex.sandbox.modules.chat.event.ImageEvent;
import com.tordabex.sandbox.modules.chat.utils.FileUtil;
import com.tordabex.sandbox.modules.chat.utils.ImageUtil;
import com.tordabex.sandbox.modules.chat.utils.StorageType;
import com.tordabex.sandbox.modules.chat.utils.StorageUtil;
import com.tordabex.sandbox.modules.chat.views.SimpleAppsGridView;
import com.tordabex.sandbox.modules.chat.views.listview.DropDownListView;
import com.tordabex.sandbox.network.LoginController;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.PermissionListener;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.ui.fragments.FragmentGroupChatDetail;
import com.tordabex.sandbox.utils.PermissionsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;
import sj.keyboard.widget.RecordVoiceButton;

/**
 * 聊天界面，支持单聊和群聊
 * 通过上一个页面传递的参数（targetId 或 groupId）打开对应的会话
 */

public class FragmentJMessageChat extends BaseFragment implements FuncLayout.OnFuncKeyBoardListener,
        RecordVoiceButton.RecorderFinishListener, XhsEmoticonsKeyBoard.OnInputVoiceListener {

    /**
     * Values for Message.what sent to mUIHandler; UIHandler.handleMessage branches on
     * REFRESH_LAST_PAGE.
     */
    private static final int REFRESH_LAST_PAGE = 4131;
    private static final int REFRESH_CHAT_TITLE = 4132;
    private static final int REFRESH_GROUP_NAME = 4133;
    private static final int REFRESH_GROUP_NUM = 4134;
    /**
     * Created in initData for the chosen conversation, so it is null until allInit has run; every
     * send and receive path appends through it.
     */
    private ChattingJMessageListAdapter chattingJMessageListAdapter;

    /**
     * Set in initData: true whenever targetId is non-empty. It chooses the conversation to enter
     * in onResume and gates single-chat events in onEvent.
     */
    private boolean mIsSingle = true;

    private UserInfo mMyInfo;
    private String mTargetId;
    /**
     * Stays 0 when the arguments carry no group id, because getLong defaults to 0;
     * onCreateOptionsMenu treats any non-zero value as a group chat.
     */
    private long mGroupId;

    private GroupInfo mGroupInfo;
    /**
     * Read from a "fromGroup" argument, which makeArguments does not put, so it is true only for
     * callers that build the bundle themselves.
     */
    private boolean fromGroup = false;
    private String chatTitle;
    private View mainView;
    /**
     * Null until initData runs; it can stay null when findViews waits for the IM login.
     */
    private Conversation mConv;

    /**
     * Holds the fragment only through a weak reference, so delayed pull-down messages do not keep
     * a destroyed fragment alive.
     */
    private final UIHandler mUIHandler = new UIHandler(this);
    /**
     * Set when the camera is launched and read back when request code 99 returns, because the
     * camera result is taken from this Uri, not from the result Intent.
     */
    private Uri uriCameraUri;

    private DropDownListView lvChat;
    /**
     * Passed to the building detail screen from the building menu item; 0 when absent.
     */
    private int buildingId = 0;

    private XhsEmoticonsKeyBoard ekBar;

    public static final String CONTENT_DATA = "CONTENT_DATA";
    public static final String JPG = ".jpg";
    /**
     * Optional card passed in by the caller; when present, allInit posts it into the chat 500 ms
     * after setup.
     */
    private TypeBeanJson contentData;

    /**
     * The keys written here must match the keys parseBundle reads.
     */
    public static Bundle makeArguments(String targetId, long groupId, String covTitle, int buildingId, TypeBeanJson contentData) {
        Bundle bundle = new Bundle();
        bundle.putString("conv_title", covTitle);
        bundle.putString("targetId", targetId);
        bundle.putLong("groupId", groupId);
        bundle.putInt("buildingId", buildingId);
        bundle.putSerializable(CONTENT_DATA, contentData);
        return bundle;
    }

    /**
     * Missing keys fall back to null, 0 or false. A null bundle leaves all fields at their initial
     * values, so the chat is treated as a group chat with id 0.
     */
    private void parseBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTargetId = bundle.getString("targetId");
            mGroupId = bundle.getLong("groupId");
            chatTitle = bundle.getString("conv_title");
            buildingId = bundle.getInt("buildingId", 0);
            fromGroup = bundle.getBoolean("fromGroup", false);
            contentData = (TypeBeanJson) bundle.getSerializable(CONTENT_DATA);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //从上个界面获取targetId && groupId;
        parseBundle();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setListeners() {
        // ekBar is assigned in findViews, so this must run after it. loginSuccess calls it again
        // once a delayed login finishes.
        super.setListeners();
        ekBar.getBtnVoice().setRecorderFinishListener(this);

        ekBar.setOnInputVoiceListener(this);
    }

    @Override
    public void onResume() {

        // Everything here needs the adapter and conversation, so it is skipped until the IM
        // connection is up. Titles that contain the customer-service or group markers are shown
        // with the marker replaced. Entering the conversation tells the SDK which chat is open,
        // and onPause undoes this with exitConversation.
        if (ChatConstant.jmessage_connect_status == ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_SUCCESS_CONNECT) {
            if (StringUtil.isContainCustomer(chatTitle)) {
                setTitle(StringUtil.replaceServiceCustomer(chatTitle));
            } else if (StringUtil.isContainGroup(chatTitle)) {
                setTitle(StringUtil.replaceServiceGroup(chatTitle));
            } else {
                setTitle(chatTitle);
            }
            chattingJMessageListAdapter.notifyDataSetChanged();
            if (mIsSingle) {
                JMessageClient.enterSingleConversation(mTargetId);
            } else {
                JMessageClient.enterGroupConversation(mGroupId);
            }
        }
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clears the unread count for this conversation, leaves it in the SDK and collapses the
        // keyboard panel, under the same connection guard as onResume.
        if (ChatConstant.jmessage_connect_status == ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_SUCCESS_CONNECT) {
            mConv.resetUnreadCount();
            JMessageClient.exitConversation();
            ekBar.reset();
        }

    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jmessage_chat;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Handed to every adapter built in initData.
     */
    private ChattingJMessageListAdapter.ContentLongClickListener longClickListener = new ChattingJMessageListAdapter.ContentLongClickListener() {
        @Override
        public void onContentLongClick(final int position, View view) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Required so the host calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items from piling up when the menu is rebuilt after
        // invalidateOptionsMenu in loginSuccess.
        if (menu != null) {
            menu.clear();
        }

        // Menu choice: a customer-service title gets the building menu, a group id gets the group
        // menu, a single chat gets the profile menu, and a chat with "service" gets no menu. mConv
        // is dereferenced, so the single-chat menu is added only once allInit() has run.
        if (StringUtil.isContainCustomer(chatTitle)) {
            inflater.inflate(R.menu.menu_go_building, menu);
        } else {

            if (mGroupId != 0) {

                inflater.inflate(R.menu.user_group, menu);

            } else if (mConv != null) {
                UserInfo targetUserInfo = (UserInfo) mConv.getTargetInfo();
                if (targetUserInfo.getUserName().equals("service")) {
                } else {
                    inflater.inflate(R.menu.menu_chat, menu);
                }
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value = true;

        // Each case handles one menu resource inflated in onCreateOptionsMenu; unknown ids go to
        // the superclass, whose return value is passed back.
        switch (item.getItemId()) {

            case R.id.profile:
                goToDetailsFragment();
                break;

            case R.id.building:
                BuildingModel buildingModel = new BuildingModel();
                // Only the id is set on the model; the detail screen receives just this id taken
                // from the arguments.
                buildingModel.setId(buildingId);
                DetailActivityNoCollapsing.openWithFragment(activity,
                        FragmentBuildingDetail.class.getName(),
                        FragmentBuildingDetail.makeArguments(buildingModel), false);
                break;

            case R.id.group:  //用户和群聊或者用户和客服
                // The long group id is narrowed to int because
                // FragmentGroupChatDetail.makeArguments takes an int.
                goToChatGroupDetailPage((int) mGroupId);
                break;
            default:
                value = super.onOptionsItemSelected(item);
                break;
        }
        return value;
    }

    protected UserProfileModel getUserProfile() {
        // Looks up a stored profile keyed by the chat target's id; the result may be null.
        return sandboxPreferences.getUserProfileWithJid(context, mTargetId);
    }

    //点击右上角跳转到头像的fragment
    public void goToDetailsFragment() {
        UserProfileModel profile = this.getUserProfile();
        // Without a stored profile for the target, tapping the profile item does nothing.
        if (profile != null) {
            MemberModel member = new MemberModel();
            member.setProfile(profile);
            member.setId(profile.getUser_id());
            MemberController.openMemberProfile(this.activity, member, null);
        }
    }

    public void goToChatGroupDetailPage(int group_id) {
        Bundle bundle = FragmentGroupChatDetail.makeArguments(group_id);
        FragmentGroupChatDetail frag = new FragmentGroupChatDetail();
        frag.setArguments(bundle);
        baseActivity.navigateToFragment(frag);
    }

    @Override
    protected void findViews(View view) {
        lvChat = (DropDownListView) view.findViewById(R.id.lv_chat);
        ekBar = (XhsEmoticonsKeyBoard) view.findViewById(R.id.ek_bar);
        mainView = view;
        // If not connected yet, setup waits for the JMessage login. On success it runs allInit,
        // then replays onResume, setListeners and the menu build. Those steps already ran earlier
        // while the adapter, conversation and listeners were missing. allInit must come first
        // because onResume uses the adapter.
        if (ChatConstant.jmessage_connect_status == ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_SUCCESS_CONNECT) {
            allInit();
        } else {
            LoginController.loginJMessage(activity, new LoginController.LoginInterfaceStatus() {
                @Override
                public void loginSuccess() {
                    allInit();
                    onResume();
                    setListeners();
                    activity.invalidateOptionsMenu();
                }
            });
        }
    }

    private void allInit() {
        // initData must come before initView, because initView and the keyboard setup read mConv
        // and set the adapter it creates.
        initData();
        initView(mainView);

        // The delay lets the list finish loading before the card appears. A room product becomes a
        // local group custom message tagged "service"="ProductTip", which is only added to the
        // list. A payment agent card is sent through mConv with a notification, then added.
        if (contentData != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> hashMap = (HashMap<String, String>) contentData.getHashMapValue();
                    if (contentData instanceof TypeRoomProduct) {
                        hashMap.put("service", "ProductTip");
                        cn.jpush.im.android.api.model.Message ms = JMessageClient.createGroupCustomMessage(mGroupId, hashMap);
                        chattingJMessageListAdapter.addMsgToList(ms);
                    } else if (contentData instanceof TypePaymentAgent) {
                        cn.jpush.im.android.api.model.Message paymentAgentMsg = mConv.createSendCustomMessage(hashMap);
                        MessageSendingOptions options = new MessageSendingOptions();

                        options.setShowNotification(true);

                        JMessageClient.sendMessage(paymentAgentMsg, options);

                        chattingJMessageListAdapter.addMsgToList(paymentAgentMsg);
                    }
                    scrollToBottom();
                }
            }, 500);
        }

    }

    private void initData() {
        //获取一些共同信息到我的自己的本地变量中
        mMyInfo = JMessageClient.getMyInfo();
        // A non-empty targetId makes this a single chat even if a group id was also passed. A
        // missing conversation is created so the chat can start.
        if (!TextUtils.isEmpty(mTargetId)) {
            mIsSingle = true;
            mConv = JMessageClient.getSingleConversation(mTargetId);
            if (mConv == null) {
                mConv = Conversation.createSingleConversation(mTargetId);
            }
            chattingJMessageListAdapter = new ChattingJMessageListAdapter(activity, mConv, longClickListener, this);

        } else {
            mIsSingle = false;
            // On this path the conversation is not created when missing and group info is not
            // fetched. mGroupInfo then stays null, so text messages get no custom notification
            // title.
            if (fromGroup) {  //从聊天详情列表进来的；
                mConv = JMessageClient.getGroupConversation(mGroupId);
                chattingJMessageListAdapter = new ChattingJMessageListAdapter(activity, mConv, longClickListener, this);
            } else {
                mConv = JMessageClient.getGroupConversation(mGroupId);
                if (mConv == null) {
                    mConv = Conversation.createGroupConversation(mGroupId);
                }
                // Group info arrives asynchronously and is stored only on status 0. Until then, or
                // after a failure, OnSendBtnClick sends with default notification options.
                JMessageClient.getGroupInfo(mGroupId, new GetGroupInfoCallback(false) {
                    @Override
                    public void gotResult(int status, String desc, GroupInfo groupInfo) {
                        if (status == 0) {
                            mGroupInfo = groupInfo;
                        }
                    }
                });
                chattingJMessageListAdapter = new ChattingJMessageListAdapter(activity, mConv, longClickListener, this);
            }
        }

        lvChat.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
                // The one-second delay keeps the pull-down indicator showing before UIHandler
                // loads the earlier page.
                UIHandler temp = mUIHandler;
                temp.sendEmptyMessageDelayed(REFRESH_LAST_PAGE, 1000);
            }
        });

        //滚动到底部
        scrollToBottom();

    }

    /**
     * 加载主要内容;其中包括聊天内容区域view && emotionkeyboard
     *
     * @param view
     */
    private void initView(View view) {
        //初始化聊天内容区域View
        initEmoticonsKeyBoardBar();
        initListView();

        // Voice input is hidden for a single chat whose target user name is "service", and for any
        // group whose name contains the customer-service marker.
        if (mConv.getType() == ConversationType.single) {//单聊：和客服或者和另一个跟自己有关联的人聊天；
            //物业客服不能发送语音消息；
            UserInfo targetUserInof = (UserInfo) mConv.getTargetInfo();
            if (targetUserInof.getUserName().equals("service")) {
                ViewController.setVisible(false, ekBar.getBtnVoiceOrText());
            }
        } else {
            GroupInfo groupInfo = (GroupInfo) mConv.getTargetInfo();
            if (StringUtil.isContainCustomer(groupInfo.getGroupName())) {
                ViewController.setVisible(false, ekBar.getBtnVoiceOrText());
            }
        }
    }

    private void initEmoticonsKeyBoardBar() {
        ekBar.addOnFuncKeyBoardListener(this);

        // The location entry in the function grid is hidden only for single chats with the
        // "service" user; group chats always show it.
        boolean isShowLocation = true;
        if (mConv.getType() == ConversationType.single) {
            UserInfo targetUserInfo = (UserInfo) mConv.getTargetInfo();
            if ("service".equals(targetUserInfo.getUserName())) {
                isShowLocation = false;
            }
        }
        ekBar.addFuncView(new SimpleAppsGridView(activity, isShowLocation));
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // Re-scrolls when the input box changes height, so the newest message stays
                // visible above the keyboard.
                scrollToBottom();
            }
        });
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click tracing calls wrap the handler, and the enter and exit calls must stay
                // paired.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                OnSendBtnClick(ekBar.getEtChat().getText().toString());
                //清空输入的内容
                ekBar.getEtChat().setText("");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 发送文本消息
     */
    private void OnSendBtnClick(String msgContent) {
        // Empty text is ignored. For group chats whose fetched name contains the customer-service
        // or group marker, the push notification uses the cleaned group name as title and the
        // message text as body. The message is appended to the list right after sendMessage,
        // without waiting for a send result.
        if (!TextUtils.isEmpty(msgContent)) {
            final cn.jpush.im.android.api.model.Message message = mConv.createSendMessage(new TextContent(msgContent));
            MessageSendingOptions mso = new MessageSendingOptions();
            if (mConv.getType() == ConversationType.group) {
                if (mGroupInfo != null) {
                    if (StringUtil.isContainCustomer(mGroupInfo.getGroupName())) {
                        mso.setNotificationTitle(StringUtil.replaceServiceCustomer(mGroupInfo.getGroupName()));
                        mso.setCustomNotificationEnabled(true);
                        mso.setNotificationText(msgContent);
                    } else if (StringUtil.isContainGroup(mGroupInfo.getGroupName())) {
                        mso.setNotificationTitle(StringUtil.replaceServiceGroup(mGroupInfo.getGroupName()));
                        mso.setCustomNotificationEnabled(true);
                        mso.setNotificationText(msgContent);
                    }
                }
            }
            JMessageClient.sendMessage(message, mso);
            chattingJMessageListAdapter.addMsgToList(message);
            scrollToBottom();
        }
    }

    private void initListView() {
        lvChat.setAdapter(chattingJMessageListAdapter);
        // A touch-driven scroll collapses the keyboard panel; other scroll states are ignored.
        lvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        ekBar.reset();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void OnFuncPop(int height) {
    }

    @Override
    public void OnFuncClose() {

    }

    public void scrollToBottom() {
        // requestLayout followed by post makes the selection run after the pending layout, so
        // newly added rows exist when the list jumps.
        lvChat.requestLayout();
        lvChat.post(new Runnable() {
            @Override
            public void run() {
                lvChat.setSelection(lvChat.getBottom());
            }
        });
    }

    private void handleSendMsg(cn.jpush.im.android.api.model.Message msg) {
        // Image messages go to the adapter's setSendMsgs instead of the
        // addMsgToList-and-sendMessage sequence used by the other send paths.
        chattingJMessageListAdapter.setSendMsgs(msg);
        scrollToBottom();
    }

    /**
     * 发送语音回调
     *
     * @param voiceFile
     * @param duration
     */
    @Override
    public void recorderFinish(File voiceFile, int duration) {
        // VoiceContent throws FileNotFoundException when the recorded file is missing; the
        // exception is printed and nothing is added or sent. On success the message is listed
        // before it is sent, and both conversation types send it the same way.
        try {
            VoiceContent voiceContent = new VoiceContent(voiceFile, duration);
            cn.jpush.im.android.api.model.Message msg = mConv.createSendMessage(voiceContent);
            chattingJMessageListAdapter.addMsgToList(msg);
            if (mConv.getType() == ConversationType.single) {
                UserInfo targetInfo = (UserInfo) msg.getTargetInfo();
                JMessageClient.sendMessage(msg);
            } else {
                JMessageClient.sendMessage(msg);
            }
            scrollToBottom();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void voiceRecorderShow() {
        // Asks for the audio permissions when the voice recorder opens. On denial a toast is built
        // from the generic permission string with the recording permission name filled in.
        baseActivity.requestPermissions(PermissionsUtils.PERMISSIONS_AUDIO, new PermissionListener() {
            public void onGranted() {
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                ToastUtil.showToastShort(activity, String.format(GetResourceUtil.getString(activity, R.string.sb_open_permission), GetResourceUtil.getString(activity, R.string.sb_open_permission_record)));
            }
        });
    }

    public void onEvent(MessageEvent event) {
        final cn.jpush.im.android.api.model.Message message = event.getMessage();
        // Group event notifications are cast to GroupInfo, and their type is read only when they
        // belong to this group.
        if (message.getContentType() == ContentType.eventNotification) {
            GroupInfo group = (GroupInfo) message.getTargetInfo();
            long groupId = group.getGroupID();
            EventNotificationContent.EventNotificationType type = ((EventNotificationContent) message
                    .getContent()).getEventNotificationType();
            if (groupId == mGroupId) {
                switch (type) {
                    default:
                        break;
                }
            }
        }
        // List changes are posted to the UI thread, since the adapter and list view must be
        // touched there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message.getTargetType() == ConversationType.single) {
                    UserInfo userInfo = (UserInfo) message.getTargetInfo();
                    String targetId = userInfo.getUserName();
                    // Only events for the open single chat are shown. If the incoming id matches
                    // the adapter's last message, it is already listed and only a refresh is
                    // needed, which avoids a duplicate row.
                    if (mIsSingle && targetId.equals(mTargetId)) {
                        cn.jpush.im.android.api.model.Message lastMsg = chattingJMessageListAdapter.getLastMsg();
                        if (lastMsg != null
                                && message.getId() == lastMsg.getId()) {
                            chattingJMessageListAdapter.notifyDataSetChanged();
                        } else {
                            chattingJMessageListAdapter.addMsgToList(message);
                        }
                    }
                } else {
                    long groupId = ((GroupInfo) message.getTargetInfo()).getGroupID();
                    if (groupId == mGroupId) {
                        cn.jpush.im.android.api.model.Message lastMsg = chattingJMessageListAdapter.getLastMsg();
                        if (lastMsg != null
                                && message.getId() == lastMsg.getId()) {
                            chattingJMessageListAdapter.notifyDataSetChanged();
                        } else {
                            //客服群中的事件通知消息不显示，直接删除
                            GroupInfo groupInfo = (GroupInfo) message.getTargetInfo();
                            if (StringUtil.isContainCustomer(groupInfo.getGroupName())
                                    && message.getContentType() == ContentType.eventNotification) {
                                // In customer-service groups, event notifications are removed from
                                // the conversation instead of being shown.
                                mConv.deleteMessage(message.getId());
                            } else {
                                chattingJMessageListAdapter.addMsgToList(message);
                            }
                        }

                    }
                }
            }
        });
    }

    public void onEventMainThread(ImageEvent event) {
        // Flag 1 opens the gallery, 2 the camera and 3 the map picker. Each flag first checks its
        // permissions and shows a toast when any is missing. The request codes 4, 99 and 24 are
        // the ones onActivityResult switches on.
        switch (event.getFlag()) {
            case 1:
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showToastShort(activity, "请在应用管理中打开“读写存储”访问权限！");
                } else {
                    requestPictureFromGallery();
                }
                break;
            case 2:
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showToastShort(activity, "请在应用管理中打开“相机,读写存储,录音”访问权限！");
                } else {
                    requestPictureFromCamera();
                }
                break;
            case 3:
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showToastShort(activity, "请在应用管理中打开“位置”访问权限！");
                } else {
                    Intent intent = new Intent(activity, MyMapPickerActivity.class);
                    // The picker gets the same target and group ids so it can work on this
                    // conversation. "sendLocation" asks it to return a location to send.
                    intent.putExtra("targetId", mTargetId);
                    intent.putExtra("groupId", mGroupId);
                    intent.putExtra("sendLocation", true);
                    startActivityForResult(intent, 24);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Gallery result; the picked Uri is read from the returned Intent, and a null Intent
            // sends nothing.
            case 4:
                onPickImageActivityResult(data);
                break;
            case 24:
                // A cancelled picker returns no Intent; this early return also skips the
                // super.onActivityResult call at the end.
                if (data == null) {
                    return;
                }
                // Missing coordinates or mapview default to 0. The picker's "path" value is stored
                // as a string extra on the location content.
                final double latitude = data.getDoubleExtra("latitude", 0);
                final double longitude = data.getDoubleExtra("longitude", 0);
                int mapview = data.getIntExtra("mapview", 0);
                String street = data.getStringExtra("street");
                String path = data.getStringExtra("path");
                LocationContent locationContent = new LocationContent(
                        latitude, longitude, mapview, street);
                locationContent.setStringExtra("path", path);
                cn.jpush.im.android.api.model.Message locationMsg = mConv
                        .createSendMessage(locationContent);
                JMessageClient.sendMessage(locationMsg);
                chattingJMessageListAdapter.addMsgToList(locationMsg);
                // -1 means the picker returned no extra custom message; otherwise that message is
                // loaded from the conversation and listed after the location.
                int customMsgId = data.getIntExtra("customMsg", -1);
                if (-1 != customMsgId) {
                    cn.jpush.im.android.api.model.Message customMsg = mConv.getMessage(customMsgId);
                    chattingJMessageListAdapter.addMsgToList(customMsg);
                }
                scrollToBottom();
                break;
            //照相返回参数
            case 99:
                // The camera result uses the Uri saved when the capture was started, not the
                // returned data. Nothing is sent unless the capture succeeded.
                if (resultCode == Activity.RESULT_OK) {
                    sendImageAfterSelfImagePicker(uriCameraUri);
                }

                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Uri requestPictureFromCamera() {
        final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

        //将拍照结果保存至photo_file的Uri中，不保留在相册中
        String mMyCaptureFile = tempFile();
        Uri uri = Uri.fromFile(new File(mMyCaptureFile));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 99);
        // Saved for the 99 result, since the captured image is read from this Uri rather than from
        // the returned Intent.
        uriCameraUri = uri;
        return uri;
    }

    /**
     * 获取下一个CameraFile
     *
     * @return 临时图片文件的路径
     */
    private static String tempFile() {
        // The random name from get32UUID plus the ".jpg" suffix is resolved to a path in the
        // temporary storage area.
        String filename = StringUtil.get32UUID() + JPG;
        return StorageUtil.getWritePath(filename, StorageType.TYPE_TEMP);
    }

    private void requestPictureFromGallery() {
        Intent imageIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(imageIntent, 4);
    }

    private void onPickImageActivityResult(Intent data) {
        if (data != null) {
            sendImageAfterSelfImagePicker(data.getData());
        }
    }

    private void sendImageAfterSelfImagePicker(Uri uriPath) {
        // The Uri is resolved to a file path, and its extension chooses the format for the scaled
        // copy made by ImageUtil.
        String filePath = FileUtil.getRealFilePath(activity, uriPath);
        String fileType = FileUtil.getExtensionName(filePath);

        File sourceFile = new File(filePath);
        File targetFile = ImageUtil.getScaledImageFileWithMD5(sourceFile, fileType);
        // Image content is built asynchronously. Only responseCode 0 produces a message; any other
        // code drops the image without notice.
        ImageContent.createImageContentAsync(targetFile, new ImageContent.CreateImageContentCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, ImageContent imageContent) {

                if (responseCode == 0) {
                    cn.jpush.im.android.api.model.Message msg = mConv.createSendMessage(imageContent);
                    handleSendMsg(msg);
                }
            }
        });
    }

    /**
     * Static so it holds no implicit reference to the fragment. Messages that arrive after the
     * fragment is collected are ignored.
     */
    private static class UIHandler extends Handler {
        private final WeakReference<FragmentJMessageChat> fragment;

        public UIHandler(FragmentJMessageChat ft) {
            fragment = new WeakReference<FragmentJMessageChat>(ft);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentJMessageChat ft = fragment.get();
            if (ft != null) {
                switch (msg.what) {
                    case REFRESH_LAST_PAGE:
                        // Loads the earlier page into the adapter, then ends the pull-down
                        // animation.
                        ft.chattingJMessageListAdapter.dropDownToRefresh();
                        ft.lvChat.onDropDownComplete();
                        // When isHasLastPage is true, the view jumps to the adapter's offset so
                        // the previous top row stays in place. On API 21 and above
                        // setSelectionFromTop pins it just below the header height; older versions
                        // use setSelection. refreshStartPosition then updates the adapter's start
                        // position. Otherwise the list goes to the first row.
                        if (ft.chattingJMessageListAdapter.isHasLastPage()) {
                            int version = Build.VERSION.SDK_INT;
                            if (version >= 21) {
                                ft.lvChat.setSelectionFromTop(ft.chattingJMessageListAdapter.getOffset(), ft.lvChat.getHeaderHeight());

                            } else {
                                ft.lvChat.setSelection(ft.chattingJMessageListAdapter.getOffset());
                            }
                            ft.chattingJMessageListAdapter.refreshStartPosition();
                        } else {
                            ft.lvChat.setSelection(0);
                        }
                        // The adapter's current offset is copied to the list view after either
                        // branch.
                        ft.lvChat.setOffset(ft.chattingJMessageListAdapter.getOffset());
                        break;
                }
            }
        }
    }
}
