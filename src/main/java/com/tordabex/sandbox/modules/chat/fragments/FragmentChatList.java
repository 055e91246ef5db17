/*
 * Shows the chat list: single chats, ordinary group chats, and either one merged service-center
 * entry or, in service mode, the separate service group chats. Every refresh goes through
 * refreshChatListAsync, which posts the shared ChatListRefreshRunnable. That runnable starts a
 * RefreshChatListAsync only when no task is already running, and retries otherwise. The task
 * builds the list in getChatList inside doInBackground. onPostExecute then filters the list by
 * search text, loads each chat's last message and unread count from the database, and passes
 * visibleChats to refreshAdapter. A fixed service row is filled separately by setServiceItemInfo,
 * and network callbacks that fill in group names or room ids lead back to refreshAdapter or to
 * another refresh.
 */
package com.tordabex.sandbox.modules.chat.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.caltevan.akario.asynctasks.XMPPAsyncTask;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.db.controller.ChatModelDBController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.SandboxServiceMessageContentData;
import com.caltevan.common.CurrentSession;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.ChatGroupParser;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.managers.RunnableManager;
import com.tordabex.sandbox.modules.buddies.fragments.FragmentContactList;
import com.tordabex.sandbox.modules.buildings.models.CustomerServiceGroupModel;
import com.tordabex.sandbox.modules.buildings.parsers.CustomerServiceGroupParser;
import com.tordabex.sandbox.modules.chat.adapters.ChatsAdapter;
import com.tordabex.sandbox.modules.chat.controllers.ChatController;
import com.tordabex.sandbox.modules.chat.viewModels.ChatViewModel;
import com.tordabex.sandbox.modules.chat.views.BasicChatView;
import com.tordabex.sandbox.modules.user.views.BasicUserView;
import com.tordabex.sandbox.network.serverRequests.ChatGroupRequest;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.JID;

/**
 * 聊天大厅
 */
@NBSInstrumented
public class FragmentChatList  extends BaseFragment implements View.OnClickListener,SearchView.OnQueryTextListener,ChatsAdapter.ChatInterface,View.OnTouchListener{
	/**
	 * Delay passed to RunnableManager.postDelayed for each refresh request and for each retry
	 * while a task is still running.
	 */
	private static final long DELAY_TIME = 100;
	private LinearLayout linear_add;
	private LinearLayoutManager layoutManager;
	private RecyclerView rv_chat_list;
	/**
	 * Chats currently on screen; onPostExecute clears and refills this list, and refreshAdapter
	 * sorts it with the new-message comparator.
	 */
	private List<ChatModel> visibleChats = new ArrayList<>();
	private ChatsAdapter chatListAdapter;
	private RelativeLayout tv_empty_banner;
	private ChatModel.ChatComparatorByNewMessageCount chatModelComparatorByNewMessageCount = new ChatModel.ChatComparatorByNewMessageCount();
	/**
	 * Non-null while a refresh task is running; ChatListRefreshRunnable checks it so that no
	 * second task starts, and onPostExecute clears it.
	 */
	private RefreshChatListAsync refreshChatListAsync;
	/**
	 * Single shared runnable: each call to refreshChatListAsync overwrites its search string, so a
	 * run uses the latest values set.
	 */
	private ChatListRefreshRunnable chatListRefreshRunnable = new ChatListRefreshRunnable();
	private int hintResId = R.string.str_no_chat;
	private View relative_my_friend;
	private View relative_service;
	private BasicUserView buv_contact_request;
	public static final String  IS_SERVICE_CHATEGORUP = "IS_SERVICE_CHATEGORUP";
	/**
	 * When true, the list shows only service group chats and the friend and service rows are
	 * hidden; onCreate sets it from the fragment arguments.
	 */
	private boolean isServiceChateGroup = false;
	private BasicChatView buv_service;
	public static final String BUILDINGID = "buildingid";
	/**
	 * Single chats whose JID contains this text are left out of the list; the service conversation
	 * has its own row.
	 */
	private final static String SERVICE_FINAL_NAME = "service@";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments may be absent, and then the fragment stays in normal mode.
		Bundle bundle = getArguments();
		if(bundle != null){
			isServiceChateGroup = bundle.getBoolean(IS_SERVICE_CHATEGORUP,false);
		}
	}
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_chat_list;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void findViews(View view) {
		showWaitDialog();
		rv_chat_list = (RecyclerView) view.findViewById(R.id.rv_chat_list);
		// The adapter starts empty; updateViewModels later replaces its data with view models
		// built from visibleChats.
		chatListAdapter = new ChatsAdapter(new ArrayList<ChatViewModel>());
		rv_chat_list.setAdapter(chatListAdapter);
		layoutManager = new LinearLayoutManager(baseActivity);
		rv_chat_list.setLayoutManager(layoutManager);
		linear_add = (LinearLayout) view.findViewById(R.id.linear_add);
		tv_empty_banner = (RelativeLayout) view.findViewById(R.id.tv_empty_banner);
		relative_my_friend = view.findViewById(R.id.relative_my_friend);
		relative_service = view.findViewById(R.id.relative_service);
		buv_contact_request = (BasicUserView) view.findViewById(R.id.buv_contact_request);
		buv_service = (BasicChatView) view.findViewById(R.id.buv_service);
		// Service mode hides the entry rows for friends and for the service conversation.
		if(isServiceChateGroup){
			ViewController.setVisible(false,relative_my_friend);
			ViewController.setVisible(false,relative_service);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.title_chat_list);
		showWaitDialog();
		// Each resume starts a full, unfiltered refresh and rereads the service row from the
		// database.
		refreshChatListAsync(false, null);
		setServiceItemInfo();
	}

	/**
	 * Fills the fixed service row from the first chat stored for the service JID. If no such chat
	 * exists, or it has no last message, the row keeps whatever it showed before.
	 */
	private void setServiceItemInfo() {
		List<ChatModel> chatModels = (List<ChatModel>) ChatModelDBController.loadChatModelsFromDBOp(activity,InstanceModel.getServiceXmppJid());
		if(chatModels != null && chatModels.size()>0){
			ChatModel chatModel = chatModels.get(0);
			addMessageToSingChat(chatModel);
			if(chatModel.getLastChatMessage() == null){
				return;
			}
			ContentData contentData = chatModel.getLastChatMessage().getContentData();
			// Service content messages show their title; other content shows the message text.
			if(contentData instanceof SandboxServiceMessageContentData){
				buv_service.setLastMessageText(contentData.getTitle());
			}else {
				buv_service.setLastMessageText(contentData.getMessage());
			}

			buv_service.setLastMessageTime(chatModel.getLastChatMessage().getTimeStampValue());
			buv_service.setUnreadCounter(chatModel.getUnreadMessageCount());

		}

	}

	@Override
	protected void setListeners() {
		super.setListeners();
		relative_my_friend.setOnClickListener(this);
		relative_service.setOnClickListener(this);
		ViewsController.setClickListener(linear_add, this);
	}
	@Override
	public void handleMessage(Message msg) {
		// These three message codes all cause an unfiltered refresh; other codes are ignored.
		switch (msg.what){
			case 179:
			case 218:
			case 2601:
				refreshChatListAsync(false, null);
				break;
			default:
				break;
		}
	}

	@Override
	public void onNewMessage() {
		super.onNewMessage();
		// Passes the stored search text so that a new message does not clear an active filter.
		refreshChatListAsync(false, mSearchString);
		setServiceItemInfo();

	}
	@Override
	public void onClick(View v) {
		// Enter and exit trace calls wrap the click handling.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()){
			case R.id.relative_my_friend:
				DetailActivityNoCollapsing.openWithFragment(context,FragmentContactList.class.getName(), FragmentContactList.makeArguments(), false);
				break;
			// Opens a one-to-one chat with the service JID, using a profile built only from that
			// JID.
			case R.id.relative_service:
				UserProfileModel userProfileModel = new UserProfileModel();
				userProfileModel.setJid(InstanceModel.getServiceXmppJid());
				ChatController.openChat(activity, userProfileModel);
				break;
			case R.id.linear_add:
				DetailActivityNoCollapsing.openWithFragment(context,FragmentCreateChat.class.getName(), null, false);
				break;
            default:
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Sorts visibleChats and switches between the empty banner and the list. View models are
	 * rebuilt only when there is something to show, so for an empty list the adapter keeps its old
	 * items while the list is hidden.
	 */
	protected void refreshAdapter() {
		showWaitDialog();
		Collections.sort(visibleChats, chatModelComparatorByNewMessageCount);
		// Notifies the adapter only while the fragment is visible.
		if(chatListAdapter != null && isVisible()){
			chatListAdapter.notifyDataSetChanged();
		}
		if (CollectionUtils.isEmpty(visibleChats)) {
			ViewController.showView(tv_empty_banner);
			ViewController.hideView(rv_chat_list);

		}else {
			ViewController.hideView(tv_empty_banner);
			ViewController.showView(rv_chat_list);
			updateViewModels();
		}
		hideWaitDialog();
	}
	/**
	 * Builds one ChatViewModel for each visible chat, with this fragment as its callback, and
	 * replaces the adapter's data set in a single call.
	 */
	private void updateViewModels() {
		List<ChatViewModel> items = new ArrayList<>();
		for (int i = 0; i < CollectionUtils.size(visibleChats); i++) {
			items.add(new ChatViewModel(activity, visibleChats.get(i), this));
		}
		chatListAdapter.updateDataSet(items);
	}

	/**
	 * Loads the newest message for the chat's JID from the database. The unread count is refreshed
	 * only when such a message exists; otherwise the model keeps its previous count.
	 */
	protected void addMessageToSingChat(ChatModel chatModel) {
		if(chatModel != null){
			ChatMessage lastChatMessage = MessageDBController.getLastMessageByRemoteuser(activity, chatModel.getJID());
			// Cleared first so that a chat with no stored messages does not keep an old last
			// message.
			chatModel.setLastChatMessage(null);
			if(lastChatMessage != null){
				chatModel.setLastChatMessage(lastChatMessage);
				int unreadMessageCount = MessageDBController.getUnreadMessageCountByReceiver(getActivity(), chatModel.getJID());
                chatModel.setUnreadMessageCount(unreadMessageCount);
			}
		}

	}

	/**
	 * Builds the unfiltered list for the current mode. In normal mode it holds single chats
	 * without service JIDs, then non-service group chats, then one synthetic service-center group
	 * if any service group chat has a message. In service mode it holds only the service group
	 * chats that have a message.
	 */
	protected List<ChatModel> getChatList() {
		List<ChatModel> result = new ArrayList<>();
		if(!isServiceChateGroup){
			Collection<ChatModel> chatList = new ArrayList<>(CurrentSession.getUsersSingleChats());
			Iterator<ChatModel>iterator = chatList.iterator();
			while (iterator.hasNext()){
				ChatModel chatModel = iterator.next();
				if(chatModel.getJIDString().contains(SERVICE_FINAL_NAME)){
					// Removes from a copy of the session's collection, through the open iterator.
					iterator.remove();
				}
			}
			result.addAll(chatList);

			result.addAll(filterGetCommonChatModel());
			// The second call below builds a fresh list and rereads the last messages, in order to
			// pick the JID of the service chat with the most recent activity.
			if(filterGetServiceChatModel().size()>0){
				GroupChatModel serviceChat = new GroupChatModel();
				serviceChat.setName(GetResourceUtil.getString(activity,R.string.str_chat_service_center));
				serviceChat.setDirectOpenChat(false);
				serviceChat.setJID(getLastChatModel(filterGetServiceChatModel()));
				result.add(serviceChat);
			}
		}else {
			result.addAll(filterGetServiceChatModel());
		}
		return result;
	}

	/**
	 * Returns the JID of the chat whose last message has the largest timestamp, or null when no
	 * chat has a message. For timestamps 500, 900 and 700 it returns the JID of the chat at 900. A
	 * recordTime of zero means nothing has been recorded yet.
	 */
	private JID getLastChatModel(Collection<ChatModel> chatModels) {
		long recordTime=0;
		JID jid = null;
		Iterator<ChatModel>iterator = chatModels.iterator();
		while (iterator.hasNext()){
			ChatModel groupChatModel = iterator.next();
			addMessageToSingChat(groupChatModel);
			if(groupChatModel.getLastChatMessage()==null){
				continue;
			}
			if(recordTime == 0){
				jid = groupChatModel.getJID();
				recordTime = groupChatModel.getLastChatMessage().getTimeStampValue();
			}else {
				if(groupChatModel.getLastChatMessage().getTimeStampValue()>recordTime){
					recordTime = groupChatModel.getLastChatMessage().getTimeStampValue();
					jid = groupChatModel.getJID();
				}
			}

		}
		return jid;
	}

	/**
	 * Returns each session group chat that is not a custom-service group. A group whose room id is
	 * still 0 is returned as it is, and it also triggers a request for its full data, which this
	 * fragment's onSuccess answers.
	 */
	private Collection<ChatModel> filterGetCommonChatModel(){
		List<ChatModel> result = new ArrayList<>();
		Collection<GroupChatModel> groupChatList = CurrentSession.getGroupChatModels();
		Iterator<GroupChatModel>iterator = groupChatList.iterator();
		while (iterator.hasNext()){
			GroupChatModel groupChatModel = iterator.next();
			if (StringUtil.isCustomService(groupChatModel.getBareJID())) {
				continue;
			}
			if(groupChatModel.getRoomId() == 0){
				// Takes the text before the first '@' as a numeric group id, so "17@host" gives
				// 17; parseInt throws if that text is not an integer.
				int groupID = Integer.parseInt(groupChatModel.getJIDString().substring(0,groupChatModel.getJIDString().indexOf("@")));
				ChatGroupRequest.getEverythingInAChatGroup(context,this,groupID,groupChatModel);
			}
			result.add(groupChatModel);
		}
		return result;
	}

	/**
	 * Returns the custom-service group chats that have a stored last message; loading that message
	 * also sets their unread count.
	 */
	private Collection<ChatModel> filterGetServiceChatModel(){
		List<ChatModel> result = new ArrayList<>();
		Collection<GroupChatModel> groupChatList = CurrentSession.getGroupChatModels();
		Iterator<GroupChatModel>iterator = groupChatList.iterator();
		while (iterator.hasNext()){
			GroupChatModel groupChatModel = iterator.next();
			if (StringUtil.isCustomService(groupChatModel.getBareJID())) {
				addMessageToSingChat(groupChatModel);
				if(groupChatModel.getLastChatMessage()!=null) {
					result.add(groupChatModel);
				}
			}

		}

		return result;
	}

	/**
	 * Refreshes never run directly: the settings are stored in the shared runnable, which is
	 * posted after DELAY_TIME.
	 */
	public void refreshChatListAsync(boolean requestHistory,String searchString) {
		chatListRefreshRunnable.setSearchString(searchString);
		chatListRefreshRunnable.setRequestHistory(requestHistory);
		RunnableManager.getInstance().postDelayed(chatListRefreshRunnable, DELAY_TIME);
	}

	/**
	 * Last text seen by onQueryTextChange; refreshes started by new messages, deletions and
	 * service group lookups use it again.
	 */
	private String mSearchString = null;
	@Override
	public boolean onQueryTextSubmit(String query) {
		// Unlike onQueryTextChange, submitting does not store the query in mSearchString.
		processHint(query);
		refreshChatListAsync(false, query);

		return true;
	}
	@Override
	public boolean onQueryTextChange(String newText) {
		processHint(newText);
		mSearchString = newText;
		refreshChatListAsync(false, newText);

		return true;
	}

	/**
	 * An empty or null query selects the no-chat text; any other query selects the
	 * no-search-result text.
	 */
	private void processHint(String searchQuery) {
		if (TextUtils.isEmpty(searchQuery)) {
			hintResId = R.string.str_no_chat;
		} else {
			hintResId = R.string.no_chat_search_result;
		}

	}
	@Override
	public void onDeleteChat(ChatModel model) {
		// Rebuilds the list after a deletion and keeps the current filter.
		refreshChatListAsync(false, mSearchString);
	}

	@Override
	public void onSuccess(String tag, Object object, JSONArray response) {

	}

	@Override
	public void onSuccess(String tag, Object object, JSONObject response) {
		// Answer to the request sent from filterGetCommonChatModel. It stores the parsed group in
		// the session, copies its name and room id onto the model passed as the request object,
		// and redraws without starting a new refresh.
		if(ChatGroupRequest.TAG_GET_EVERYTHING_IN_A_CHAT_GROUP.equals(tag)){
			GroupChatModel model = ChatGroupParser.parseChatGroup(context, response, 0);
			CurrentSession.putGroupChat(context, model, true);
			GroupChatModel chatModel = (GroupChatModel) object;
			chatModel.setName(model.getName());
			chatModel.setRoomId(model.getRoomId());
			refreshAdapter();
		}
	}

	@Override
	public void onSuccess(String tag, Object object, String response) {

	}

	/**
	 * Runs getChatList in doInBackground and applies the search filter in onPostExecute; it also
	 * receives the by-id lookups for unnamed service groups.
	 */
	class RefreshChatListAsync extends XMPPAsyncTask<Object, Void, List<ChatModel>> implements NetworkResponseInterface {

		private String searchString;

		RefreshChatListAsync(String searchString) {
			this.searchString = searchString;
		}

		@Override
		protected List<ChatModel> doInBackground(Object... params) {
			return getChatList();
		}

		@Override
		protected void onPostExecute(List<ChatModel> result) {
			// visibleChats is rebuilt from scratch, so a null result leaves the list empty and
			// shows the banner.
			visibleChats.clear();
			if (result == null) {
				refreshAdapter();
				refreshChatListAsync = null;
			} else {
				for (ChatModel chatModel : result) {
					String displayName;
					// Single chats take their name from the stored user profile and are skipped
					// when no profile exists for the JID; group chats use their own display name.
					if(!(chatModel instanceof  GroupChatModel)){
						UserProfileModel profile = sandboxPreferences.getUserProfileWithJid(context, chatModel.getJIDString());
						if (profile == null) {
							continue;
						}
						displayName = profile.getName();
					}else {
						displayName = chatModel.getDisplayName();
					}
					// A null search string shows every chat; otherwise StringUtil.isValidString
					// decides whether the display name matches.
					if (searchString == null || StringUtil.isValidString(searchString, displayName)) {
						addMessageToSingChat(chatModel);
						visibleChats.add(chatModel);
						// An unnamed service group is looked up by room id; the answer updates the
						// model and schedules another refresh.
						if(TextUtils.isEmpty(chatModel.getName()) && StringUtil.isCustomService(chatModel.getBareJID())){
							ChatGroupRequest.getChatGroupById(activity,this,getRoomId((GroupChatModel) chatModel),(GroupChatModel) chatModel);
						}
					}
				}
				refreshAdapter();
				// Clearing the field lets the next ChatListRefreshRunnable run start a new task.
				refreshChatListAsync = null;
			}
		}
		@Override
		public void onSuccess(String tag, Object object, JSONArray response) {

		}

		@Override
		public void onSuccess(String tag, Object object, JSONObject response) {
			// Copies the service group's avatar and name onto the model, stores it, and queues a
			// refresh with the current search text so that the new name appears.
			if(ChatGroupRequest.TAG_GET_CHAT_GROUP_BY_ID.equals(tag)){
				CustomerServiceGroupModel customerServiceGroupModel = CustomerServiceGroupParser.parseCustomerServiceGroupModel(response);
				GroupChatModel groupChatModel = (GroupChatModel) object;
				groupChatModel.setGroupAvatarUrl(customerServiceGroupModel.getBuildingAvatar());
				groupChatModel.setName(customerServiceGroupModel.getName());
				CurrentSessionController.putGroupChatModel(context,groupChatModel);
				refreshChatListAsync(false, mSearchString);
			}

		}

		@Override
		public void onSuccess(String tag, Object object, String response) {

		}

		@Override
		public void onError(String tag, Object object, int responseCode, VolleyError error) {

		}

		@Override
		public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {

		}
	}
	/**
	 * Posted by refreshChatListAsync. It starts a task with its stored search string, or, if a
	 * task is still running, posts itself again after DELAY_TIME until it can start one.
	 */
	class ChatListRefreshRunnable implements Runnable {
		String searchString = "";
		boolean requestHistory = false;
		void setSearchString(String searchString) {
			this.searchString = searchString;
		}
		void setRequestHistory(boolean requestHistory) {
			this.requestHistory = requestHistory;
		}
		@Override
		public void run() {
			if (refreshChatListAsync != null) {
				RunnableManager.getInstance().postDelayed(chatListRefreshRunnable, DELAY_TIME);
			} else {
				refreshChatListAsync = new RefreshChatListAsync(searchString);
				AsyncTaskController.startTask(refreshChatListAsync);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()){
			default:
		}
		// Passes a finished touch on to performClick; returning false leaves the event unconsumed,
		// so the view's other handling still receives it.
		if(event.getAction() == MotionEvent.ACTION_UP){
			v.performClick();
		}
		return false;
	}

	/**
	 * Uses the model's room id when it is positive; otherwise it parses the text before '@' in the
	 * room JID, so "42@host" gives 42.
	 */
	protected Integer getRoomId(GroupChatModel groupChatModel) {
		int roomId = groupChatModel.getRoomId();
		String jidString = groupChatModel.getRoomJID();
		if(roomId <=0) {
			roomId = Integer.valueOf(jidString.substring(0,jidString.indexOf("@")));
		}
		return roomId;
	}
	/**
	 * Builds the arguments that onCreate reads to choose service mode.
	 */
	public static Bundle makeArguments(boolean isServiceChatGroup) {
		Bundle arguments = new Bundle();
		arguments.putBoolean(IS_SERVICE_CHATEGORUP, isServiceChatGroup);
		return arguments;
	}
}
