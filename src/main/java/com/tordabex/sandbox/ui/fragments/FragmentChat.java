/*
 * Drives one chat screen, for a single contact or a group room. It picks the chat target from the
 * fragment arguments or from the session, loads that conversation's messages from the local
 * database on a background task, and sends outgoing text, location and file messages to the XMPP
 * service. Service events arrive through handleMessage, which turns numeric codes into list
 * refreshes, delivery-status changes and title updates. messageListSourceMap, keyed by message ID,
 * is the store from which messageListSource, the list given to the adapter, is rebuilt after each
 * refresh, and refreshChatListAsync starts at most one RefreshChatListTask at a time. Mention
 * spans typed into the InputBar are kept in pointModels, shifted or dropped as the text is edited,
 * and attached to outgoing text.
 */
package com.tordabex.sandbox.ui.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.asynctasks.RosterLoadAsync;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.controller.ChatModelController;
import com.caltevan.akario.controller.FileModelController;
import com.caltevan.akario.controller.GroupChatModelController;
import com.caltevan.akario.controller.MediaController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.controller.contentdata.ContentDataController;
import com.caltevan.akario.controller.contentdata.FileContentDataController;
import com.caltevan.akario.db.controller.HistoryrecordlabelDBController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.group_chats.GroupChatXMPPServiceListener;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.group_chats.model.HistoryRecordLabel;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.akario.model.EmailAccountSettingResponse;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.akario.model.Parent;
import com.caltevan.akario.model.PointModel;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.akario.model.contentdata.PushToTalkContentData;
import com.caltevan.akario.model.contentdata.TargetType;
import com.caltevan.common.CurrentSession;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.AudioUtils;
import com.caltevan.utils.FileTypeTable;
import com.caltevan.utils.MLog;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.caltevan.utils.Utils;
import com.caltevan.voip.ClientUser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.EventMessageController;
import com.tordabex.sandbox.controllers.GroupChatRequestController;
import com.tordabex.sandbox.controllers.MemberController;
import com.tordabex.sandbox.controllers.TopicFragmentController;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.ui.activities.LocationActivity;
import com.tordabex.sandbox.ui.adapters.ChatRecyclerAdapter;
import com.tordabex.sandbox.ui.views.InputBar;
import com.tordabex.sandbox.utils.StretchAnimation;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;

public class FragmentChat extends FragmentMedia implements InputBar.TextInputListener, InputBar.ImageInputListener, InputBar.VideoInputListener, InputBar.AudioInputListener, BaseFragment.SelectedItemCallBackListener, InputBar.LocationListener, ChatRecyclerAdapter.AvatarClickCallBackListener, RosterLoadAsync, AdapterView.OnItemClickListener, ChatRecyclerAdapter.TopicClickCallBackListener, InputBar.EmailListener, InputBar.VoipListener, StretchAnimation.AnimationListener {
    private static final String TAG = FragmentChat.class.getSimpleName();
    /**
     * Random per instance and returned by getListenerId, so each fragment instance reports its own
     * listener identity to the InputBar machinery.
     */
    private final String inputBarActionListenerId = UUID.randomUUID().toString();
    /**
     * The chat target. It is set in onCreate from the "jid" argument or the session's current
     * chat, and later replaced only through setReceiverJIDObject.
     */
    protected JIDObject receiverJIDObject;
    /**
     * The list instance handed to the adapter in getChatAdapter. It is refilled in place (clear
     * plus addAll) rather than reassigned, so the field always refers to that same instance.
     */
    protected List<ChatMessage> messageListSource = new ArrayList<>();
    protected ClientUser clientUser;
    protected boolean selectEmail = false;
    protected boolean videoClick = false;
    private ChatRecyclerAdapter listAdapter;
    private InputBar inputBar;
    private RecyclerView listView = null;
    private RefreshChatListTask refreshChatListTask = null;
    /**
     * Messages keyed by message ID. A later message with the same ID replaces the earlier one, and
     * each refresh rebuilds messageListSource from these values.
     */
    private Map<String, ChatMessage> messageListSourceMap = new HashMap<>();
    /**
     * Mention spans (JID plus start and end character index) for the text currently in the input
     * bar. They are attached to outgoing text and cleared after a successful send.
     */
    private List<PointModel> pointModels = new ArrayList<>();
    private SandboxPreferences sandboxPreferences;
    private boolean isRequestHisztory = false;
    private boolean isFirstInitChats = true;
    private ListView listTopic = null;
    /**
     * The gap range stored by requestRefresh when both message IDs are present. It is consumed and
     * reset to 0 by getGepMessages.
     */
    private long getpHistoryStartTime;
    private long getpHistoryEndTime;
    /**
     * Set by addPoints so that the next onTextAdd, caused by inserting the mention name itself,
     * neither shifts nor drops the point just created.
     */
    private boolean isAddAt = false;
    private LinearLayoutManager layoutManager;

    protected BareJID getBareJID() {
        BareJID result = null;
        if (receiverJIDObject != null) {
            result = receiverJIDObject.getBareJID();
        }
        return result;
    }

    protected Integer getRoomId() {
        JIDObject groupChatJidObject = getVisibleObject();
        int roomId = 0;
        String jidString;
        Integer resultRoomId;
        if (!(groupChatJidObject instanceof GroupChatModel)) {
            resultRoomId = null;
        } else {
            GroupChatModel groupChatModel = (GroupChatModel) groupChatJidObject;
            roomId = groupChatModel.getRoomId();
            jidString = groupChatModel.getRoomJID();
            if (roomId > 0) {
                resultRoomId = roomId;
            } else {
                resultRoomId = Integer.valueOf(jidString.substring(0, jidString.indexOf("@")));
            }
        }

        return resultRoomId;
    }

    protected String getBareJIDString() {
        String bareJIDString;
        BareJID bareJID = getBareJID();
        if (!StringUtil.notNull(bareJID)) {
            bareJIDString = null;
        } else {
            bareJIDString = bareJID.toString();
        }
        return bareJIDString;
    }

    protected JID getJID() {
        return receiverJIDObject != null ? receiverJIDObject.getJID() : null;
    }

    /**
     * Conference JIDs are looked up in the session's group chat models, and other JIDs in the
     * roster, with this fragment passed as the RosterLoadAsync callback so onRosterLoadComplete
     * can update the receiver later. If the lookup finds nothing, it falls back to
     * receiverJIDObject, which may itself be null.
     */
    protected JIDObject getVisibleObject() {
        JIDObject checkJidObject = null;
        BareJID bareJID = getBareJID();
        if (StringUtil.isConferenceJid(bareJID)) {
            checkJidObject = CurrentSessionController.getGroupChatModel(bareJID);
        } else {
            checkJidObject = CurrentSession.getRosterModelByJidObject(getActivity(), receiverJIDObject, this);
        }
        if (checkJidObject == null) {
            checkJidObject = receiverJIDObject;
        }
        return checkJidObject;
    }

    public void setInputBar(InputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are scoped to the logged-in username, so stored user profiles are read per
        // account.
        sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
        Bundle args = getArguments();
        ContentData forwardContentData = null;
        if (args != null) {
            receiverJIDObject = (JIDObject) args.getSerializable("jid");
            // The content extra is optional, and a failed cast is only logged, leaving
            // forwardContentData null so nothing is forwarded.
            try {
                forwardContentData = (ContentData) args.getSerializable("content");
            } catch (Exception e) {
                MLog.i(TAG, e.getMessage());
            }
        }
        // Without a "jid" argument, the chat target is taken from the session's current chat.
        if (receiverJIDObject == null) {
            receiverJIDObject = CurrentSession.getCurrentChatTo();
        }
        XMPPServiceController.showLog("Chating to: " + getBareJID());

        // Forwarded content from the arguments is sent when the fragment is first created.
        if (forwardContentData != null && savedInstanceState == null) {
            sendContentData(forwardContentData);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before inflating menu_chat, so items added earlier for this menu are
        // not shown twice.
        if (menu != null) {
            menu.clear();
        }
        inflater.inflate(R.menu.menu_chat, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.profile:
                // The profile item opens the group detail page for rooms, and the member profile
                // for one-to-one chats.
                if (isRoom()) {
                    goToChatGroupDetailPage(getRoomId());
                } else {
                    goToDetailsFragment();
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    protected UserProfileModel getUserProfile() {
        JIDObject visibleObject = getVisibleObject();
        // The profile is read from the per-account preferences by the visible object's JID string.
        // It is null when no visible object exists or nothing is stored.
        return visibleObject == null ? null : sandboxPreferences.getUserProfileWithJid(context, visibleObject.getJIDString());
    }

    public void goToDetailsFragment() {
        UserProfileModel profile = getUserProfile();
        // No profile means no navigation. Otherwise a MemberModel is built from the stored profile
        // and its user ID.
        if (profile != null) {
            MemberModel member = new MemberModel();
            member.setProfile(profile);
            member.setId(profile.getUser_id());
            MemberController.openMemberProfile(activity, member, null);
        }
    }


    /** The chat target and content to forward, read back in onCreate. */
    public static Bundle makeArguments(JIDObject jidObject, ContentData contentData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("jid", jidObject);
        bundle.putSerializable("content", contentData);
        return bundle;
    }

    public void goToChatGroupDetailPage(int groupId) {
        Bundle bundle = new Bundle();
        // FragmentGroupChatDetail reads the room ID under this key.
        bundle.putInt(
                "GROUP_CHAT_ID",
                groupId);
        FragmentGroupChatDetail frag = new FragmentGroupChatDetail();
        frag.setArguments(bundle);
        baseActivity.navigateToFragment(frag);
    }


    @Override
    protected void findViews(View rootView) {
        // Order matters: the input bar and the layout manager must exist before initChats attaches
        // the adapter, and hiddenSecurityInputBar needs inputBar to be set.
        super.findViews(rootView);
        setInputBar(initInputBar());
        inputBar.setAnimationListener(this);
        listView = (RecyclerView) rootView.findViewById(R.id.listview_chats);
         layoutManager = new LinearLayoutManager(activity);
        listView.setLayoutManager(layoutManager);
        listTopic = (ListView) rootView.findViewById(R.id.list_topic);
        initChats();
        hiddenSecurityInputBar();
    }

    protected InputBar initInputBar() {
        // The fragment itself is passed as each of the input bar's listener interfaces, and
        // sendFileHandler comes from the parent media fragment.
        return new InputBar(rootView, sendFileHandler, this, this, this, this, this);
    }

    protected void hiddenSecurityInputBar() {
        // For secured targets, as judged by ViewController, the whole input bar is hidden, so the
        // user cannot compose messages there.
        if (isSecurity()) {
            inputBar.setInputBarVisible(View.GONE);
        }
    }

    protected boolean isSecurity() {
        return ViewController.isSecurity(receiverJIDObject);
    }


    /**
     * True only when the adapter's final item is completely visible. For example, with 10 items, a
     * last fully visible position of 9 gives true and 8 gives false. An empty or unset list gives
     * false, so new messages then do not force a scroll.
     */
    protected boolean getReceivedMessageIsScrollToBottom() {
        boolean isAtBottom = true;
        if (layoutManager == null || listAdapter == null || listAdapter.getItemCount() < 1) {
            isAtBottom = false;
        } else {
            int visiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
            int count =  listAdapter.getItemCount() - 1;
            if (visiblePosition != count) {
                isAtBottom = false;
            }
        }
        return isAtBottom;
    }

    protected void sendEmail(Object result) {
        // Acts only while email selection is active and the result is a RosterModel, handing its
        // email address to the other sendEmail overload.
        if (selectEmail && result != null) {
            if (result instanceof RosterModel) {
                RosterModel rosterModel = (RosterModel) result;
                sendEmail(rosterModel.getEmail());
            }
        }
    }

    protected void sendEmail(JIDObject resultJidObject) {
        if (selectEmail && resultJidObject instanceof GroupChatModel) {
            GroupChatModel model = (GroupChatModel) resultJidObject;
        }
    }

    public void changeTitle(String title) {
    }

    //handle connection service message.
    @Override
    public void handleMessage(Message msg) {
        // Dispatches service messages by their what code. Some cases deliberately share code by
        // falling through to the next case.
        switch (msg.what) {
            case 203:
                // For code 203, msg.obj is a message ID. The matching map entry gets delivery
                // status 2, and the list is redrawn.
                String unSendMessageId = (String) msg.obj;
                ChatMessage unSendChatMessage = messageListSourceMap.get(unSendMessageId);
                if (unSendChatMessage != null) {
                    unSendChatMessage.setDeliveryStatus(2);
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 205:
                XMPPServiceController.showLog("recieve message success.");
                // Code 205 refreshes the list first. When the payload is a ChatMessage for this
                // chat, it is also merged into the list and refreshed again. The second call
                // starts a task only if the first has already finished.
                refreshChatListAsync(true, getReceivedMessageIsScrollToBottom());
                if (msg.obj != null && msg.obj instanceof ChatMessage) {
                    ChatMessage message = (ChatMessage) msg.obj;
                    if (message != null) {
                        BareJID remoteUserJID = message.getRemoteUserBareJID();
                        if (!StringUtil.isNull(remoteUserJID) && remoteUserJID.equals(getBareJID())) {
                            addMessageToMessageList(message, true);
                            refreshChatListAsync(true, getReceivedMessageIsScrollToBottom());
                        }
                    }
                }
                break;
            case 503:
            case 504:
            case 3801:
                // Codes 503, 504 and 3801 update the title and then fall through to the 209
                // refresh.
                changeTitle(getUpTitle());
            case 209:
                XMPPServiceController.showLog("message list updated.");
                refreshChatListAsync(true, getReceivedMessageIsScrollToBottom());
                break;
            case 211:
                // Code 211 reloads using the gap range stored by requestRefresh, without
                // scrolling.
                refreshChatListAsync(true, false, getpHistoryStartTime, getpHistoryEndTime);
                break;
            case 212:
                // Code 212 loads without the refresh flag, which lets doInBackground ask the
                // service for older history when the database has none.
                refreshChatListAsync(false, false);
                break;
            case 213:
            case 214:
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                break;
            case 217:
                // Code 217 carries a bare JID string, and the title changes only when it matches
                // this chat.
                if (isCurrentReceiver((String) msg.obj)) {
                    changeTitle(getUpTitle());
                }
                break;
            case 7501:
                // Code 7501 runs the email handler and then falls through into the receiver update
                // shared with 2601 and 9601.
                sendEmail((JIDObject) msg.obj);
            case 2601:
            case 9601:
                Object resultObject = msg.obj;
                if (resultObject instanceof JIDObject) {
                    JIDObject resultJidObject = (JIDObject) resultObject;
                    // Only a JID object identifying the same person as the current receiver
                    // replaces it.
                    if (isCurrentReceiver(resultJidObject)) {
                        setReceiverJIDObject(resultJidObject);
                    }
                }
                break;
            case 6601:
                // Code 6601 marks every message still at delivery status 0 as status 2, then
                // redraws.
                markCurrentSendingMessageToUnSent();
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
                break;
            case 10901:

                break;
            case 11301:
                // Code 11301 expects an EmailAccountSettingResponse in msg.obj. Code 11302 reports
                // an inactive account.
                EmailAccountSettingResponse accountSettingResponse = (EmailAccountSettingResponse) msg.obj;
                onEmailResponse(accountSettingResponse.isActive());
                break;
            case 11302:
                onEmailResponse(false);
                break;
            case 13201:
                // Code 13201 opens a video or voice call screen for the received ClientUser,
                // depending on the videoClick flag.
                ClientUser callClientUser = (ClientUser) msg.obj;
                if (videoClick) {
                    goToVideoActivity(getVisibleObject(), callClientUser);
                } else {
                    goToVoiceActivity(getVisibleObject(), callClientUser);
                }
                break;
            default:
                // Every other code is passed on to the group-chat kicked-out handler together with
                // this chat's bare JID.
                EventMessageController.dealWithGroupChatKickedOut(baseActivity, msg, getBareJIDString());
                break;
        }
    }

    protected void onEmailResponse(boolean isActive) {

    }

    private void markCurrentSendingMessageToUnSent() {
        // Iterates the map values, not messageListSource, so it changes the same ChatMessage
        // objects that the next rebuild puts back into the list.
        Collection<ChatMessage> messages = messageListSourceMap.values();
        for (ChatMessage chatMessage : messages) {
            int currentStatus = chatMessage.getDeliveryStatus();
            if (currentStatus == 0) {
                chatMessage.setDeliveryStatus(2);
            }
        }
    }

    private boolean isCurrentReceiver(JIDObject jidObject) {
        // Compares by person through CurrentSessionController, not by object identity.
        return CurrentSessionController.isOnePeople(receiverJIDObject, jidObject);
    }

    private boolean isCurrentReceiver(String bareJIdString) {
        String currentBareJIDString = getBareJIDString();
        // A null or empty current JID never matches, so title updates are ignored until a receiver
        // is known.
        return StringUtil.isNull(currentBareJIDString) ? false : currentBareJIDString.equals(bareJIdString);
    }

    public void setReceiverJIDObject(JIDObject receiverJIDObject) {
        // The receiver is replaced only when both old and new are non-null and
        // StringUtil.isValidString accepts their two bare JID strings. A fragment that has no
        // receiver yet is never given one here.
        boolean isValidString = false;
        if (receiverJIDObject != null && this.receiverJIDObject != null) {
            String receiverCompanyJidString = receiverJIDObject.getBareJIDString();
            String currentReveiverCompanyJidString = this.receiverJIDObject.getBareJIDString();
            isValidString = StringUtil.isValidString(receiverCompanyJidString, currentReveiverCompanyJidString);
            if (isValidString) {
                this.receiverJIDObject = receiverJIDObject;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // While resumed, this chat is recorded as the session's current chat target. onPause
        // clears it again.
        CurrentSession.setCurrentChatTo(getVisibleObject());
        refreshChatInfo();
        // Initial load without a gap range. Whether it scrolls to the bottom depends on
        // isFirstInitChats.
        refreshChatListAsync(true, isFirstInitChats);
    }

    @Override
    public void onPause() {
        super.onPause();
        CurrentSession.setCurrentChatTo(null);
        MediaController.closeAllOperate();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        if (listTopic != null) {
            listTopic.setOnItemClickListener(this);
        }
    }


    protected void refreshChatInfo() {
        JIDObject visibleObject = getVisibleObject();
        // Groups take their title from the model name. One-to-one chats use the stored profile
        // name, and the title stays unchanged when no profile is stored.
        if (visibleObject instanceof GroupChatModel) {
            setTitle(visibleObject.getName());
        } else {
            UserProfileModel profile = getUserProfile();
            if (profile != null) {
                setTitle(profile.getName());
            }
            if (visibleObject instanceof GroupChatModel) {
                GroupChatRequestController.sendRequestGroupChatInfoMessage(baseActivity, (GroupChatModel) visibleObject);
            }
        }
    }

    private void initChats() {
        listAdapter = getChatAdapter();
        listView.setAdapter(listAdapter);
    }

    protected ChatRecyclerAdapter getChatAdapter() {
        // The adapter is created with messageListSource itself, with the fragment passed as its
        // listener and callback arguments, and with the room and security flags as they are when
        // the views are built.
        return new ChatRecyclerAdapter(getActivity(), this, messageListSource, this, isRoom(), isSecurity(), this);
    }


    private void scrollToBottom() {
        if (listView != null && listAdapter != null) {
            // Scrolls to the adapter's last position. With zero items this asks for position -1.
            listView.scrollToPosition(listAdapter.getItemCount() - 1);
        }
    }


    /**
     * Convenience form with no gap range: both times are 0, so getMessages takes the
     * saved-messages path.
     */
    public synchronized void refreshChatListAsync(boolean isRefresh, boolean isScrollToBottom) {
        refreshChatListAsync(isRefresh, isScrollToBottom, 0, 0);
    }

    public synchronized void refreshChatListAsync(boolean isRefresh, boolean isScrollToBottom, long startTime, long endTime) {
        // A request made while a task is running is dropped, not queued. The field is reset only
        // in onPostExecute, so another refresh can start only after the running task has finished.
        if (refreshChatListTask == null) {
            refreshChatListTask = new RefreshChatListTask(isRefresh, startTime, endTime, isScrollToBottom);
            AsyncTaskController.startTask(refreshChatListTask);
        }
    }

    class RefreshChatListTask extends AsyncTask<Object, Void, Boolean> {
        private boolean isRefresh;
        private long startTime;
        private long endTime;
        private boolean isScrollToBottom;
        /**
         * Filled on the background thread and applied to the map only in onPostExecute, which runs
         * on the UI thread.
         */
        private Collection<ChatMessage> loadedMessages = null;
        private boolean clearRequested = false;

        public RefreshChatListTask(boolean isRefresh, long startTime, long endTime, boolean isScrollToBottom) {
            this.isRefresh = isRefresh;
            this.startTime = startTime;
            this.endTime = endTime;
            this.isScrollToBottom = isScrollToBottom;
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            boolean result = true;
            try {
                // The size is taken before loading. The comparison at the end uses the same list,
                // which this method does not change, so that result depends only on whether other
                // code changed the list meanwhile.
                int initialCount = messageListSource.size();
                Collection<ChatMessage> resultChatMessages = getMessages(startTime, endTime, isRefresh);
                boolean isNoData = resultChatMessages == null || resultChatMessages.size() <= 0;
                // A refresh that finds nothing asks onPostExecute to clear the list, and
                // clearCurrentMessageList clears it only when the database also holds no messages
                // for this JID.
                if (isRefresh && isNoData) {
                    clearRequested = true;
                }
                // A non-refresh load with no local data requests one more page from the service,
                // starting at the last message's time and ID, unless the history label marks this
                // chat's history as complete.
                if (isNoData && !isRefresh && canLoadMore()) {
                    sendMessageToService(0, getLastMessageTime(), false, null, getLastMessageId());
                    result = true;
                } else if (isNoData) {
                    result = false;
                } else {
                    loadedMessages = resultChatMessages;
                    markMessageAsRead();
                    result = !(initialCount == messageListSource.size());
                }
            } catch (Exception e) {
                XMPPServiceController.printStackTrace(e);
                result = false;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The clear runs before adding, so freshly loaded messages survive it.
            if (clearRequested) {
                clearCurrentMessageList();
            }
            if (loadedMessages != null) {
                for (ChatMessage chatMessage : loadedMessages) {
                    // Merging by ID means messages loaded again overwrite their earlier map
                    // entries instead of being duplicated.
                    addToMessageSource(chatMessage);
                }
            }
            // The displayed list is rebuilt entirely from the map, then sorted by remote time in
            // refreshChatList before the adapter is notified.
            messageListSource.clear();
            messageListSource.addAll(messageListSourceMap.values());
            refreshChatList();
            if (isScrollToBottom) {
                scrollToBottom();
            }
            // Releasing the guard last lets the next refreshChatListAsync call start a new task.
            refreshChatListTask = null;
        }
    }


    private boolean canLoadMore() {
        // More history can be loaded when no history label is stored for this chat or the stored
        // label is not marked completed.
        HistoryRecordLabel historyRecordLabel = HistoryrecordlabelDBController.loadHistoryrecordlabelFromDB(activity, getBareJIDString());
        return historyRecordLabel == null || !historyRecordLabel.isCompleted();
    }

    protected boolean isRoom() {
        return ChatModelController.isRoom(getBareJID());
    }

    private void clearCurrentMessageList() {
        // The in-memory list is kept whenever the database still holds messages for this JID, so
        // an empty query result alone does not blank the screen.
        int currentDBMessageCount = MessageDBController.getAllMessageCountByRemoveJid(activity, getJID());
        if (currentDBMessageCount <= 0) {
            messageListSourceMap.clear();
            messageListSource.clear();
        }
    }


    private void refreshChatList() {
        GroupChatModelController.sortMessagesByRemoteTime(messageListSource);
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    private Collection<ChatMessage> getMessages(long gepHistoryStartTime, long gepHistoryEndTIme, boolean isRefresh) {
        Collection<ChatMessage> result;
        // A gap range is used only when both times are nonzero. Otherwise it falls back to the
        // saved-messages query.
        if (gepHistoryStartTime != 0 && gepHistoryEndTIme != 0) {
            result = getGepMessages(gepHistoryStartTime);
        } else {
            result = getSaveMessages(isRefresh);
        }
        return result;
    }

    private Collection<ChatMessage> getGepMessages(long getpHistoryStartTime) {
        Collection<ChatMessage> resultChatMessages = MessageDBController.getNextChatMessagesByReceiver(activity, getJID(), getpHistoryStartTime);
        // The stored gap range is cleared as soon as it is used, so a later refresh does not
        // reload the same gap.
        this.getpHistoryStartTime = 0;
        this.getpHistoryEndTime = 0;
        return resultChatMessages;
    }

    private Collection<ChatMessage> getSaveMessages(boolean isRefresh) {
        Collection<ChatMessage> resultChatMessages;
        long lastMessageTime = getLastMessageTime();
        // When refreshing, or when no message time is known, it loads messages after the time of
        // the list's final element (0 for an empty list). Otherwise it loads messages by the time
        // of the list's first element, or of the chat model's last message when the list is empty.
        if (isRefresh || lastMessageTime <= 0) {
            resultChatMessages = MessageDBController.getNextChatMessagesByReceiver(activity, getJID(), Long.valueOf(getFirstMessageTime()));
        } else {
            resultChatMessages = MessageDBController.getTopChatMessagesByReceiver(activity, getJID(), Long.valueOf(getLastMessageTime()));
        }
        return resultChatMessages;
    }


    @Override
    public void onServiceInitSuccess() {
        super.onServiceInitSuccess();
        // Once the service is ready, the read receipt and notification cancel from
        // markMessageAsRead are sent.
        markMessageAsRead();
    }

    public void addMessageToMessageList(ChatMessage chatMessage, boolean mayNeedRefresh) {
        boolean needScroll = true;
        if (messageListSource != null && chatMessage != null) {
            BareJID bareJID = getBareJID();
            // Messages whose remote bare JID does not match this chat are ignored.
            if (!StringUtil.isNull(bareJID) && bareJID.equals(chatMessage.getRemoteUserBareJID())) {
                // Locks the shared list while checking for and adding the message.
                synchronized (messageListSource) {
                    int newReceiveStatus = 0;
                    ChatMessage inListMessage = listContainsMessage(chatMessage);
                    if (inListMessage == null) {
                        messageListSource.add(chatMessage);
                    } else if (inListMessage != null && inListMessage.getDeliveryStatus() != 6) {
                        newReceiveStatus = chatMessage.getDeliveryStatus();
                        inListMessage.setDeliveryStatus(newReceiveStatus);
                        if (mayNeedRefresh) {
                            // With mayNeedRefresh true this always yields false, so the refresh
                            // triggered by a status change never scrolls.
                            needScroll = mayNeedRefresh ? false : needScroll;
                            refreshChatListAsync(true, needScroll);
                        }
                    }
                }
            }
        }
    }

    private void addToMessageSource(ChatMessage chatMessage) {
        if (chatMessage != null) {
            messageListSourceMap.put(chatMessage.getMessageID(), chatMessage);
        }
    }

    /**
     * Linear, case-insensitive search by message ID. It stops and returns null at the first list
     * element that is null or has an empty ID, and also when the incoming ID is empty. Any
     * exception is logged and gives null.
     */
    public ChatMessage listContainsMessage(ChatMessage chatMessage) {
        ChatMessage message = null;
        if (chatMessage == null) {
            return null;
        }
        try {
            if (messageListSource == null) {
                return null;
            }
            for (int i = 0; i < messageListSource.size(); i++) {
                message = messageListSource.get(i);
                if (message == null) {
                    return null;
                }
                if (StringUtil.isNull(message.getMessageID())) {
                    return null;
                }
                if (StringUtil.isNull(chatMessage.getMessageID())) {
                    return null;
                }
                if (message.getMessageID().equalsIgnoreCase(chatMessage.getMessageID())) {
                    return message;
                }
            }
        } catch (Exception e) {
            XMPPServiceController.printStackTrace(e);
        }
        message = null;
        return message;
    }

    private void markMessageAsRead() {
        // Tells the service that messages with this JID are read, then cancels this chat's
        // notifications of kinds 0 and 3.
        sendMessageToService(XMPPServiceController.createUpdateReceiveStatusMessage("read", getJID()));
        cancelNotification(getBareJIDString(), 0);
        cancelNotification(getBareJIDString(), 3);
    }

    private String getUpTitle() {
        String upTitle = "";
        String bareJIDString = getBareJIDString();
        // When the chat JID equals the XMPP domain, the title is the admin name string. Otherwise
        // it is the roster or group name, or the unknown string when no visible object exists.
        if (bareJIDString != null && bareJIDString.equalsIgnoreCase(XMPPServiceController.getDomainString())) {
            upTitle = getString(R.string.admin_name);
        } else {
            JIDObject visibleObject = getVisibleObject();
            if (visibleObject instanceof RosterModel) {
                upTitle = visibleObject.getNameForChats(activity);
            } else if (visibleObject instanceof GroupChatModel) {
                upTitle = visibleObject.getName();
            } else {
                upTitle = visibleObject != null ? visibleObject.getNameForChats(activity) : getString(R.string.str_unknown);
            }
        }
        return upTitle;
    }

    private synchronized boolean sendText(String inputContent, boolean sendAt) {
        boolean result = false;
        // Text is trimmed unless sendAt is set, so an empty or blank message shows the
        // empty-message toast instead of being sent.
        if (inputContent != null && !sendAt) {
            inputContent = inputContent.trim();
        }
        if (StringUtil.notNull(inputContent)) {
            result = sendContentData(ContentDataController.createContentData(inputContent, pointModels, null));
        } else {
            ToastUtil.showToastShort(getActivity(), CurrentSession.getToast(), R.string.toast_message_empty_error);
        }
        return result;
    }

    private boolean sendContentData(ContentData contentData) {
        boolean result = false;
        // Nothing is sent without content, or when isMyFriend rejects the target, which also shows
        // a snackbar.
        if (contentData != null && isMyFriend(getBareJID())) {
            JID jid = null;
            RosterModel currentUser = CurrentSession.getCurrentUser();
            if (currentUser != null) {
                jid = currentUser.getJID();
            }
            // The sender is the current user's JID, or null when no user is loaded. Each message
            // gets a fresh random UUID as its ID plus the session message counter, together with
            // the numeric arguments 0 and 5 and an empty FileModel.
            ChatMessage chatMessage = new ChatMessage(jid, getJID(), jid, contentData, 0, 5, CurrentSession.getMessageCounter(), UUID.randomUUID().toString(), new FileModel());
            chatMessage.setTimeStamp(System.currentTimeMillis());
            // The message is saved and shown before it is handed to the service, so it appears in
            // the list even while sending is still pending.
            updateList(chatMessage);
            sendChatMessageToService(chatMessage);
            result = true;
        }
        return result;
    }

    private void updateList(ChatMessage chatMessage) {
        // Only messages flagged as from the current user are saved here, and then merged and
        // refreshed with a scroll to the bottom.
        if (chatMessage.getIsFromMe()) {
            saveToDB(chatMessage);
        }
        addMessageToMessageList(chatMessage, false);
        refreshChatListAsync(true, true);
    }


    private void saveToDB(ChatMessage chatMessage) {
        MessageDBController.saveMessageToDB(activity, chatMessage);
    }

    private boolean isMyFriend(BareJID remoteBareJID) {
        boolean result = false;
        // Conference JIDs always pass. Other JIDs pass only when the session knows them as
        // friends. Any rejection, including a null JID, shows the can-not-send snackbar, so
        // callers need not show their own message.
        if (StringUtil.isNull(remoteBareJID)) {
            result = false;
        } else if (StringUtil.isConferenceJid(remoteBareJID)) {
            return true;
        } else if (CurrentSession.getFriendByJID(remoteBareJID.toString()) != null) {
            result = true;
        } else {
            result = false;
        }
        if (!result) {
            SnackUtils.showSnackToast(parentView, getString(R.string.can_not_send_message), true);
        }
        return result;
    }

    private void sendChatMessageToService(ChatMessage chatMessage) {
        Message msg = null;
        BareJID bareJID = getBareJID();
        // Rooms use the group-chat outgoing message. Other chats use the one-to-one form, both
        // addressed to this chat's bare JID.
        if (isRoom()) {
            msg = GroupChatXMPPServiceListener.createOutgoingGroupChatMessage(bareJID, chatMessage);
        } else {
            msg = XMPPServiceController.createOutgoingChatMessage(bareJID, chatMessage);
        }
        sendMessageToService(msg);
    }

    @Override
    public synchronized void sendTextByInputBar(String inputString) {
        // Trimming is skipped while mentions exist, because removing leading spaces would shift
        // the text away from the stored point indexes.
        if (inputString != null && (pointModels == null || pointModels.size() <= 0)) {
            inputString = inputString.trim();
        }
        if (StringUtil.isNull(inputString)) {
            ToastUtil.showToastShort(getActivity(), CurrentSession.getToast(), R.string.toast_message_empty_error);
        } else {
            ContentData messageContentData = ContentDataController.createMessageContentData(inputString, pointModels);
            // The input and the mention points are cleared only after a successful send, so a
            // rejected send keeps the typed text.
            if (sendContentData(messageContentData)) {
                inputBar.setTextInput(R.string.str_null);
                pointModels.clear();
            }
        }
    }


    public void requestRefresh(long startTime, long endTime, String startMessageId, String endMessageId) {
        // The gap range is stored only when both message IDs are present. The history request is
        // sent in every case, with the refresh flag set.
        if (StringUtil.notNull(startMessageId) && StringUtil.notNull(endMessageId)) {
            getpHistoryStartTime = startTime;
            getpHistoryEndTime = endTime;
        }
        sendMessageToService(startTime, endTime, true, startMessageId, endMessageId);
    }

    private void sendMessageToService(long startTime, long endTime, boolean isRefresh, String startMessageId, String endMessageId) {
        // Requests chat history for this JID, 20 messages per request.
        Message msg = XMPPServiceController.createRequestChatHistoryMessage(getJID(), startTime, endTime, isRefresh, 20, startMessageId, endMessageId);
        sendMessageToService(msg);
    }

    @Override
    public String getListenerId() {
        return inputBarActionListenerId;
    }

    @Override
    public FileModel sendFile(String path, String mimeType, String fileType, Integer companyId, String userId) {
        FileModel fileModel = null;
        if (!isMyFriend(getBareJID())) {
            return null;
        }
        try {

            // Offline shows a toast and returns null. An empty path returns null silently.
            if (!isOnline()) {
                ToastUtil.showToastShort(activity, CurrentSession.getToast(), R.string.network_unavailable);
            } else if (StringUtil.isNull(path)) {
                return null;
            } else {

                // The superclass call starts the upload and returns the FileModel that the new
                // message references.
                fileModel = super.sendFile(path, mimeType, fileType, companyId, userId);
                File file = new File(path);
                int duration = 0;
                // For audio MIME types the duration is the file length divided by 2, e.g. 8000
                // bytes gives 4000. For video it is read from the file, and any other type keeps
                // 0.
                if (FileTypeTable.audioMimeTypeMap.containsValue(mimeType)) {
                    duration = (int) (file.length() / 2L);
                } else if (FileTypeTable.videoMimeTypeMap.containsValue(mimeType)) {
                    duration = (int) Utils.getVideoDuration(path);
                }
                MLog.d(TAG, "duration=" + duration);

                FileContentData fileContentData = new FileContentData(null, null, FileContentDataController.getPreviewBase64(path, mimeType),
                        fileModel.getDownloadUrl(), mimeType, false, FileModelController.getFileID(fileModel), file.getName(), (int) file.length(), duration,
                        null, null, null);
                JID jid = null;
                RosterModel currentUser = CurrentSession.getCurrentUser();
                if (currentUser != null) {
                    jid = currentUser.getJID();
                }
                ChatMessage chatMessage = new ChatMessage(jid, getJID(), jid, fileContentData, 0, 5, CurrentSession.getMessageCounter(), UUID.randomUUID().toString(), fileModel);
                chatMessage.setTimeStamp(System.currentTimeMillis());
                // The message is saved and shown here but not sent. It goes to the service in
                // onUploadFinished, which adds the upload details once the FileModel's parent is
                // this ChatMessage.
                chatMessage.setRequiresFileID(true);
                updateList(chatMessage);
            }

        } catch (Exception e) {
            XMPPServiceController.printStackTrace(e);
            fileModel = null;
        }
        return fileModel;
    }

    @Override
    protected void addNewFileAttachment(String path, String mimeType) {
        if (isMyFriend(getBareJID())) {
            sendFile(path, mimeType, TargetType.Generic, null, null);
            // Redraws so the new attachment message and its upload state appear.
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void handleMediaUploadProgress(FileModel fileModel) {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected synchronized void onUploadFinished(FileModel fileModel) {
        if (isMyFriend(getBareJID())) {
            // Only uploads whose FileModel parent is a ChatMessage with file content are completed
            // here. Others are ignored.
            Object fileModelParent = fileModel.getParent();
            if (fileModelParent instanceof ChatMessage) {
                ChatMessage chatMessage = (ChatMessage) fileModelParent;
                ContentData contentData = chatMessage.getContentData();
                if (contentData != null && contentData instanceof FileContentData) {
                    FileContentData fileContentData = (FileContentData) contentData;
                    if (com.tordabex.sandbox.controllers.MediaController.isMediaAudio(fileContentData.getType())) {
                        // Audio uploads are resent as push-to-talk content: title, message, size
                        // and description come from the file content, with a fresh preview and the
                        // audio duration computed from the uploaded file path.
                        PushToTalkContentData pushToTalkContentData = new PushToTalkContentData(fileContentData.getTitle(), fileContentData.getMessage(), FileContentDataController.getPreviewBase64(fileModel), Long.valueOf(fileContentData.getSize()), Long.valueOf(AudioUtils.calcAudioDuration(fileModel.getFilePath())), fileContentData.getDescription());
                        chatMessage.setContentData(pushToTalkContentData);
                        saveToDB(chatMessage);
                        sendChatMessageToService(chatMessage);
                    } else {
                        // Other files are completed and sent only while their URL is still empty,
                        // so a message whose URL is already set is not sent again.
                        if (StringUtil.isNull(fileContentData.getUrl())) {
                            fileContentData.setPreview(FileContentDataController.getPreviewBase64(fileModel));
                            fileContentData.setUrl(fileModel.getDownloadUrl());
                            fileContentData.setFilename(fileModel.getFileName());
                            fileContentData.setFileid(FileModelController.getFileID(fileModel));
                            chatMessage.setContentData(fileContentData);
                            saveToDB(chatMessage);
                            sendChatMessageToService(chatMessage);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void sendVideo() {
        if (isMyFriend(getBareJID())) {
            videoSourcePickerDialog().create().show();
        }
    }

    @Override
    public void sendImage() {
        if (isMyFriend(getBareJID())) {
            pictureSourcePickerDialog().show();
        }
    }

    @Override
    public void sendAudio() {
    }

    @Override
    protected void audioRecordTaskFinished() {
        // Hides the recorder and calls enableChat, which subclasses may override.
        inputBar.setAudioRecorderVisibility(View.GONE);
        enableChat();
    }

    protected void enableChat() {
    }

    protected Parent getParent() {
        return null;
    }

    protected String getRemoteString() {
        // Both branches give a bare JID string, one read through getBareJID for rooms and one read
        // from the receiver object directly, and the result is null when no receiver is set.
        return isRoom() ? getBareJIDString() : receiverJIDObject == null ? null : receiverJIDObject.getBareJIDString();
    }

    protected String getSenderString() {
        RosterModel currentModel = CurrentSession.getCurrentUser();
        return currentModel == null ? null : currentModel.getBareJIDString();
    }


    @Override
    public void onItemSelected(Object selectedItem) {
        if (selectedItem instanceof JIDObject) {
            JIDObject etJidObject = (JIDObject) selectedItem;
            // A trailing space is appended so the mention is separated from following text. For
            // example, "Ann " has length 4, and at cursor 7 the point spans 7 to 11.
            String etName = etJidObject.getDisplayName() + " ";
            // The point must be recorded before chaseInputText inserts the name, because addPoints
            // reads the cursor position as the span start.
            addPoints(etJidObject.getJID(), etName);
            chaseInputText(etName);
        }
    }


    @Override
    public void selectLocation() {
        if (isMyFriend(getBareJID())) {
            Intent intent = new Intent(getActivity(), LocationActivity.class);
            startActivityForResult(intent, 101);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the location picker's request code 101 with result code 102. The
        // "location_result" JSON string is sent as ordinary text, trimmed because sendAt is false.
        if (requestCode == 101 && resultCode == 102 && data != null) {
            Bundle resultBundle = data.getExtras();
            if (resultBundle != null) {
                String locationJsonStr = resultBundle.getString("location_result");
                sendText(locationJsonStr, false);
            }
        }
    }

    @Override
    public void onAvatarClick(RosterModel rosterModel) {
        if (rosterModel == null || activity == null) {
            return;
        }

    }

    private long getLastMessageTime() {
        ChatMessage lastChatMessage = getLastMessage();
        return lastChatMessage != null ? lastChatMessage.getTimeStampValue() : 0L;
    }

    private ChatMessage getLastMessage() {
        ChatMessage message = null;
        boolean noData = true;
        // Returns the first element of messageListSource. When the list is empty, it returns the
        // last chat message of the session's group or single chat model, or null.
        noData = (messageListSource == null || messageListSource.size() <= 0);
        if (!noData) {
            message = messageListSource.get(0);
        } else {
            ChatModel chatModel = null;
            if (isRoom()) {
                chatModel = CurrentSession.getGroupChatModelByRoomJID(getBareJID());
            } else {
                chatModel = CurrentSession.getSingeChatModelByGroupId(receiverJIDObject);
            }
            if (chatModel != null) {
                ChatMessage lastChatMessage = chatModel.getLastChatMessage();
                if (lastChatMessage != null) {
                    message = lastChatMessage;
                }
            }
        }
        return message;
    }

    private void chaseInputText(String chaseValue) {
        if (inputBar != null) {
            inputBar.chaseInputText(chaseValue, inputBar.getInputEditTextView());
        }
    }

    private String getLastMessageId() {
        ChatMessage lastChatMessage = getLastMessage();
        // An empty string stands for no known message when the ID is passed in a history request.
        return lastChatMessage != null ? lastChatMessage.getMessageID() : "";
    }

    private long getFirstMessageTime() {
        long firstTime = 0L;
        boolean noData = true;
        noData = (messageListSource == null || messageListSource.size() <= 0);
        if (!noData) {
            // Uses the final element of messageListSource, or 0 when the list is empty.
            ChatMessage chatMessage = messageListSource.get(messageListSource.size() - 1);
            if (chatMessage != null) {
                firstTime = chatMessage.getTimeStampValue();
            }
        }
        return firstTime;
    }


    @Override
    public void onRosterLoadComplete(RosterModel rosterModel) {
        // Goes through setReceiverJIDObject, so the loaded roster entry replaces the receiver only
        // when the JID check there passes.
        setReceiverJIDObject(rosterModel);
    }


    @Override
    public void onInputAt(int etIndex) {
        if (isRoom() && activity != null) {
            Parent parent = getParent();
        }
    }

    @Override
    public void onTextDelete(int startIndex, int deleteEndIndex) {
        // Mentions touched by the deletion are dropped and their remaining text removed, and the
        // topic list is hidden.
        removePoints(startIndex, deleteEndIndex);
        ViewController.setVisible(false, listTopic);
    }

    private void addPoints(JID jid, String displayName) {
        // Skipped when the JID is empty or the input bar is not set. A null name counts as length
        // 0, giving an empty span at the cursor.
        if (!StringUtil.isNull(jid) && inputBar != null) {
            int nameLength = 0;
            if (displayName != null) {
                nameLength = displayName.length();
            }
            int startIndex = inputBar.getSelectionStart(inputBar.getInputEditTextView());
            if (nameLength >= 0) {
                int endIndex = startIndex + nameLength;
                PointModel pointModel = new PointModel();
                pointModel.setJID(jid);
                pointModel.setStartIndex(startIndex);
                pointModel.setEndIndex(endIndex);
                pointModels.add(pointModel);
                isAddAt = true;
            }
        }
    }


    private void removePoints(int startIndex, int endIndex) {
        // Points are split into kept and deleted sets first, and the field list is then refilled,
        // so pointModels is not changed while it is being iterated.
        Collection<PointModel> pointModelCollection = new ArrayList<>();
        Collection<PointModel> deleteCollection = new ArrayList<>();
        for (PointModel pointModel : pointModels) {
            if (pointModel.isIn(startIndex, endIndex)) {
                deleteCollection.add(pointModel);
            } else {
                pointModelCollection.add(pointModel);
            }
        }
        pointModels.clear();
        pointModels.addAll(pointModelCollection);
        for (PointModel pointModel : deleteCollection) {
            // The remaining text of each dropped mention is deleted from the input, so a partly
            // deleted name disappears as a whole.
            inputBar.deleteText(pointModel.getStartIndex(), pointModel.getEndIndex());
        }
    }

    @Override
    public void onLeftTextDelete(int startIndex, int count) {
        for (PointModel pointModel : pointModels) {
            // Points for which isDeleteLeft is true for the deletion start are moved with
            // deleteSetRight by the deleted count.
            if (pointModel.isDeleteLeft(startIndex)) {
                pointModel.deleteSetRight(count);
            }
        }
    }

    @Override
    public void onTextAdd(int startIndex, int after) {
        // The first text addition after addPoints is the mention name itself, so it only clears
        // the flag.
        if (isAddAt) {
            isAddAt = false;
        } else {
            for (PointModel pointModel : pointModels) {
                // Points that isAlignLeft matches for the insertion start are moved right by the
                // inserted length.
                if (pointModel.isAlignLeft(startIndex)) {
                    pointModel.offsetRight(after);
                }
            }
            Collection<PointModel> pointModelCollection = new ArrayList<>();
            // The inserted range is inclusive. For example, inserting 3 characters at 5 covers 5
            // to 7, and points that isIn places in that range are dropped.
            int endIndex = startIndex + (after - 1);
            for (PointModel pointModel : pointModels) {
                if (!pointModel.isIn(startIndex, endIndex)) {
                    pointModelCollection.add(pointModel);
                }
            }
            pointModels.clear();
            pointModels.addAll(pointModelCollection);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Collects distinct match positions by searching again from every start index. For example,
     * "a#b#" finds positions {1, 3} and returns 2. A null or empty input gives 0.
     */
    private int sameCount(String inputString, String sameString) {
        if (StringUtil.isNull(inputString)) {
            return 0;
        }
        Set<Integer> integers = new HashSet<>();
        int next = 0;
        for (int start = 0; start < inputString.length(); start++) {
            next = inputString.indexOf(sameString, start);
            if (next >= 0) {
                integers.add(next);
            }
        }
        return integers.size();
    }


    private boolean isLoadTopic(String s) {
        int sameCount = sameCount(s, "#");
        // True only for an odd, nonzero number of '#' characters, as in "#abc" with 1 or "#a# #b"
        // with 3.
        return sameCount > 0 && sameCount % 2 != 0;
    }

    @Override

    public void onTextAdded(int startIndex, int endIndex, String s) {
        if (inputBar == null) {
            return;
        }
        if (isLoadTopic(s)) {

        } else {
            // With an even number of '#', or none, the topic list is hidden.
            ViewController.setVisible(false, listTopic);

        }
    }

    /**
     * Returns the index of the last '#', 0 when there is none, and -1 for null or empty input. For
     * example, "ab#cd#e" gives 5.
     */
    protected int getTopicInputIndex(String inputString) {
        int index = -1;
        if (StringUtil.isNull(inputString)) {
            return index;
        } else {
            index = 0;
            for (int charIndex = 0; charIndex < inputString.length(); charIndex++) {
                String newChar = inputString.substring(charIndex, charIndex + 1);
                if ("#".equals(newChar)) {
                    index = charIndex;
                }
            }
        }
        return index;
    }

    protected String getTopicInputString(String inputString) {
        String topicInputString = null;
        int endTopicIndex = getTopicInputIndex(inputString);
        if (endTopicIndex < 0) {
            topicInputString = null;
        } else {
            // Returns the text from the last '#' to the end, e.g. "#e" for "ab#cd#e". Without any
            // '#' the whole string is returned.
            topicInputString = inputString.substring(endTopicIndex, inputString.length());
        }
        return topicInputString;
    }

    @Override
    public void onTopicItemClick(String topicKey) {
        // Opens the topic detail screen for this chat's bare JID, passing the topic key for both
        // the key and the title arguments.
        TopicFragmentController.goToTopicDetailFragment(baseActivity, getRemoteString(), topicKey, topicKey);
    }


    @Override
    public void selectEmail() {
    }

    @Override
    public void selectVoIP() {
    }

    protected void goToVideoActivity(JIDObject callJidObject, ClientUser callClientUser) {
    }

    protected void goToVoiceActivity(JIDObject callJidObject, ClientUser callClientUser) {
    }


    @Override
    public void animationEnd(boolean isOpen) {
        // Scrolls to the newest message only when the input-bar animation has finished opening.
        if (isOpen) {
            scroollToBottom();
        }
    }

    private void scroollToBottom(){
        if (listView != null && listAdapter != null) {
            listView.scrollToPosition(listAdapter.getItemCount() - 1);
        }
    }

}
