/*
 * Shows the user's single and group chats in a list, filtered by a search box and ordered by
 * ChatModel's new-message-count comparator. Every refresh request goes through
 * refreshChatListAsync, whether it comes from resume, a typed query, an incoming message or
 * certain handler messages. That method stores its arguments in one shared runnable and posts it
 * after DELAY_TIME. The runnable starts a RefreshChatListAsync task only when the
 * refreshChatListAsync field is null, so at most one task it started is in flight at a time. The
 * task gathers chats from CurrentSession in the background, then on completion rebuilds
 * visibleChats, fills in each chat's last message and unread count, and redraws through
 * refreshAdapter.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.caltevan.akario.asynctasks.XMPPAsyncTask;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.db.controller.MessageDBController;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.managers.RunnableManager;
import com.tordabex.sandbox.ui.adapters.ChatsAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class FragmentChatList extends BaseFragment
        implements View.OnClickListener, SearchView.OnQueryTextListener, ChatsAdapter.ChatInterface

{
    /**
     * Delay passed to RunnableManager.postDelayed, both for a new refresh request and for each
     * retry while a refresh task is still in flight.
     */
    private static final long DELAY_TIME = 100;
    private FloatingActionButton fab_add;

    private SearchView sv_search;

    private RecyclerView rv_chat_list;
    private ChatsAdapter chatListAdapter;
    /**
     * Non-null exactly while a refresh task is running: it is set when ChatListRefreshRunnable
     * starts a task and cleared in onPostExecute, and the runnable checks it to avoid starting
     * overlapping tasks.
     */
    private RefreshChatListAsync refreshChatListAsync;

    private LinearLayoutManager layoutManager;
    /**
     * The same list instance is handed to ChatsAdapter in findViews, so it is cleared and refilled
     * in place rather than reassigned; assigning a new list would leave the adapter showing the
     * old one.
     */
    private List<ChatModel> visibleChats = new ArrayList<>();

    private ChatModel.ChatComparatorByNewMessageCount chatModelComparatorByNewMessageCount = new ChatModel.ChatComparatorByNewMessageCount();
    private TextView tv_empty_banner;
    /**
     * One instance is reused for every request, so a later call overwrites the search string of a
     * still-pending one and the newest query is the one that runs.
     */
    private ChatListRefreshRunnable refreshListAsyncRunnable = new ChatListRefreshRunnable();
    /**
     * Text shown in the empty banner; processHint switches it between the no-chats text and the
     * no-search-results text.
     */
    private int hintResId = R.string.str_no_chat;
    /**
     * Last query from onQueryTextChange, reused by onNewMessage so that an incoming message keeps
     * the current filter.
     */
    private String mSearchString = null;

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
        super.findViews(view);

        // The wait dialog is hidden again by refreshAdapter once the refresh started from onResume
        // completes.
        showWaitDialog();

        sv_search = view.findViewById(R.id.sv_search);
        rv_chat_list = view.findViewById(R.id.rv_chat_list);

        chatListAdapter = new ChatsAdapter(baseActivity, visibleChats, this);
        rv_chat_list.setAdapter(chatListAdapter);

        layoutManager = new LinearLayoutManager(baseActivity);
        rv_chat_list.setLayoutManager(layoutManager);

        fab_add = view.findViewById(R.id.fab_add);
        tv_empty_banner = view.findViewById(R.id.tv_empty_banner);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_chat_list);

        showWaitDialog();

        refreshChatListAsync(false, null);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        sv_search.setOnQueryTextListener(this);
        ViewsController.setClickListener(fab_add, this);
    }

    @Override
    public void handleMessage(Message msg) {
        // Each of these message codes triggers a refresh with a null search string, not
        // mSearchString.
        switch (msg.what) {
            case 179:
            case 218:
            case 2601:
                refreshChatListAsync(false, null);
                break;
        }
    }

    @Override
    public void onNewMessage() {
        super.onNewMessage();

        refreshChatListAsync(false, mSearchString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_add:
                NavigationController.goToFragmentInDetailActivityWithNoCollapsingWithoutMemory(context, FragmentType.CREATE_CHAT, null, null);
                break;
        }
    }

    /**
     * Sorts visibleChats, redraws the adapter only while the fragment is visible, and swaps
     * between the list and the empty banner. The banner text comes from hintResId, so it reflects
     * the last query passed to processHint.
     */
    protected void refreshAdapter() {
        showWaitDialog();

        Collections.sort(visibleChats, chatModelComparatorByNewMessageCount);

        if (chatListAdapter != null && isVisible()) {
            chatListAdapter.notifyDataSetChanged();
        }

        if (visibleChats == null || visibleChats.isEmpty()) {
            tv_empty_banner.setText(hintResId);
            ViewController.showView(tv_empty_banner);
            ViewController.hideView(rv_chat_list);
        } else {
            ViewController.hideView(tv_empty_banner);
            ViewController.showView(rv_chat_list);
        }

        hideWaitDialog();
    }

    /**
     * Fills a chat with its newest stored message and its unread count from MessageDBController.
     * The last message is cleared first so that a chat with no stored messages does not keep a
     * stale one; in that case the unread count is left unchanged.
     */
    protected void addMessageToSingChat(ChatModel chatModel) {
        if (chatModel != null) {
            ChatMessage lastChatMessage = MessageDBController.getLastMessageByRemoteuser(activity, chatModel.getJID());

            chatModel.setLastChatMessage(null);

            if (lastChatMessage != null)

            {
                chatModel.setLastChatMessage(lastChatMessage);

                int unreadMessageCount = MessageDBController.getUnreadMessageCountByReceiver(getActivity(), chatModel.getJID());
                chatModel.setUnreadMessageCount(unreadMessageCount);
            }
        }
    }

    /**
     * Keeps the search string captured when the runnable started it, so a query typed afterwards
     * does not change this run.
     */
    class RefreshChatListAsync extends XMPPAsyncTask<Object, Void, List<ChatModel>> {
        private String searchString;

        public RefreshChatListAsync(String searchString) {
            this.searchString = searchString;
        }

        @Override
        protected List<ChatModel> doInBackground(Object... params) {
            return getChatList();
        }

        @Override
        protected void onPostExecute(List<ChatModel> chatList) {
            // Clears visibleChats before anything else, so a null load result shows the empty
            // banner instead of the previous chats.
            visibleChats.clear();
            if (chatList == null) {
                refreshAdapter();
                refreshChatListAsync = null;
            } else {
                for (ChatModel chatModel : chatList) {
                    String displayName;
                    if (!(chatModel instanceof GroupChatModel)) {
                        UserProfileModel userProfileModel = sandboxPreferences.getUserProfileWithJid(context, chatModel.getJIDString());
                        // single chats without a known profile are not listed
                        if (userProfileModel == null) {
                            continue;
                        }
                        displayName = userProfileModel.getName();
                    } else {
                        displayName = chatModel.getDisplayName();
                    }
                    // Only chats whose display name passes StringUtil.isValidString against the
                    // search string are annotated and listed; group chats use their own display
                    // name and single chats use the stored profile name.
                    if (StringUtil.isValidString(searchString, displayName)) {
                        addMessageToSingChat(chatModel);
                        visibleChats.add(chatModel);
                    }
                }
                refreshAdapter();
                // Clearing the field lets the next posted runnable start a new task instead of
                // rescheduling itself.
                refreshChatListAsync = null;
            }
        }
    }

    /**
     * Runs on the task's background thread and returns single chats followed by group chats; the
     * displayed order is then set by the sort in refreshAdapter.
     */
    protected List<ChatModel> getChatList() {
        List<ChatModel> result = new ArrayList<>();
        Collection<ChatModel> chatList = CurrentSession.getUsersSingleChats();
        result.addAll(chatList);

        Collection<GroupChatModel> groupChatList = CurrentSession.getGroupChatModels();
        result.addAll(groupChatList);

        return result;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submit filters by the query but leaves mSearchString unchanged, since only
        // onQueryTextChange stores it; returning true marks the event as handled.
        processHint(s);
        refreshChatListAsync(false, s);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        processHint(s);
        mSearchString = s;
        refreshChatListAsync(false, s);
        return true;
    }

    /**
     * An empty or null query selects the plain no-chats text, and any other query selects the
     * no-results text.
     */
    private void processHint(String searchQurry) {
        if (TextUtils.isEmpty(searchQurry)) {
            hintResId = R.string.str_no_chat;
        } else {
            hintResId = R.string.no_chat_search_result;
        }
    }

    class ChatListRefreshRunnable implements Runnable {
        String searchString = "";
        boolean requestHistory = false;

        public String getSearchString() {
            return searchString;
        }

        public void setSearchString(String searchString) {
            this.searchString = searchString;
        }

        public void setRequestHistory(boolean requestHistory) {
            this.requestHistory = requestHistory;
        }

        @Override
        public void run() {
            // while a refresh is still running, retry later instead of starting a second one
            if (refreshChatListAsync != null) {
                RunnableManager.getInstance().postDelayed(refreshListAsyncRunnable, DELAY_TIME);
            } else {
                // The new task receives whatever search string was stored most recently by
                // refreshChatListAsync.
                refreshChatListAsync = new RefreshChatListAsync(searchString);
                AsyncTaskController.startTask(refreshChatListAsync);
            }
        }
    }

    /**
     * Each call reschedules the shared runnable after DELAY_TIME, and the task itself starts only
     * once no earlier task is running.
     */
    public void refreshChatListAsync(boolean requestHistory, String searchString) {
        refreshListAsyncRunnable.setSearchString(searchString);
        refreshListAsyncRunnable.setRequestHistory(requestHistory);
        RunnableManager.getInstance().postDelayed(refreshListAsyncRunnable, DELAY_TIME);
    }

    @Override
    public void onDeleteChat(ChatModel chatModel) {
        // Re-sorts and redraws the current visibleChats without reloading them from
        // CurrentSession.
        refreshAdapter();
    }
}
