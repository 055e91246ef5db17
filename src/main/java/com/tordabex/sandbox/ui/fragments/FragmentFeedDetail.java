/*
 * Shows one post followed by its comments in a RecyclerView, and posts comments or replies typed
 * in an input bar. onCreate fills the shared items list with the post plus comments cached in
 * preferences for the current user. onResume fetches the post and the newest comments, and
 * scrolling to the end pages in older ones using the last item's id. The swipe layout's refreshing
 * flag works as a busy lock: onRequestRefresh, onLoadMore and both send methods return early while
 * it is set. onAddComment arms a reply by storing the target comment and setting a hint, and a
 * notification model in the arguments arms one at startup. Responses are handled by tag.
 */
package com.tordabex.sandbox.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.FeedCommentModel;
import com.caltevan.models.FeedModel;
import com.caltevan.models.FeedNotificationModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.FeedParser;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.ToastUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.CommentsInterface;
import com.tordabex.sandbox.callbacks.KeyboardInterface;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.serverRequests.FeedsRequests;
import com.tordabex.sandbox.ui.activities.DetailActivity;
import com.tordabex.sandbox.ui.adapters.UniversalFeedAdapter;
import com.tordabex.sandbox.ui.views.CommentInputBar;
import com.tordabex.sandbox.ui.views.InputBar;
import com.tordabex.sandbox.utils.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A feed fragment containing a list of all comments to a post.
 */
public class FragmentFeedDetail extends FragmentMedia
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, NetworkResponseInterface, InputBar.TextInputListener,KeyboardInterface,CommentsInterface {

    /**
     * Also compared against the response object to tell a newest-comments page from an older page.
     */
    Integer NO_ID = -1; // Requests the latest comments instead of the ones before a given id
    private FeedModel feedModel;
    private Bundle bundle;
    private RecyclerView rv_items;

    private UniversalFeedAdapter feedAdapter;
    /**
     * Index 0 holds the post, and later entries hold comments. The adapter gets this same list, so
     * changes show only after refreshAdapter.
     */
    private List<FeedModel> items = new ArrayList<>();
    private SwipeRefreshLayout srl_main;
    private LinearLayoutManager layoutManager;

    /**
     * Set true when a page comes back empty, and reset to false when a newest page arrives.
     */
    private boolean endOfListReached;
    private InputBar inputBar;
    /**
     * A reply is sent only when replyToCommentModel is non-null and isReplying is true. Both are
     * set together in onAddComment and cleared after an add_reply success.
     */
    private FeedCommentModel replyToCommentModel;
    private boolean isReplying = false;
    private ViewGroup  vg_input_bar;
    private FeedNotificationModel feedNotificationModel;
    /**
     * Keeps a second "post deleted" dialog from stacking, since both onCreate and onRefresh can
     * ask for one.
     */
    private boolean isShowingDialog = false;

    public InputBar getInputBar() {
        return inputBar;
    }

    public void setInputBar(InputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        if (bundle != null) {
            feedModel = (FeedModel) bundle.getSerializable("fragment_object");
            feedNotificationModel = (FeedNotificationModel) bundle.getSerializable("FEED_NOTIFICATION_MODEL");
        }
        // Runs before any views exist, so it only fills the list. The adapter built later in
        // findViews wraps this same list.
        populateCommentsFromDBList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        // The adapter receives items itself, not a copy, so in-place edits are visible after a
        // notify.
        feedAdapter = new UniversalFeedAdapter(baseActivity, items,this);
        rv_items.setAdapter(feedAdapter);
        layoutManager = new LinearLayoutManager(baseActivity);
        rv_items.setLayoutManager(layoutManager);
        vg_input_bar = (ViewGroup) rootView.findViewById(R.id.frame_inputbar);
        // Passing this as the text listener routes the send button to sendTextByInputBar.
        // onAddComment below needs the input bar to exist first.
        setInputBar(new CommentInputBar(rootView, sendFileHandler, this));
        // The keyboard-on-startup preference is one-shot: it is cleared as soon as it has been
        // used.
        if(sandboxPreferences.needToShowKeyboardOnStartUp()){
            ViewController.showKeyboard(context, inputBar.getInputEditTextView());
            sandboxPreferences.shwoKeyboardOnStarUp(false);
        }
        // When the screen opens from a notification, a reply to the notification's author is
        // armed. The minimal owner profile is needed because onAddComment reads the owner's name
        // and addReplyToFeedComment reads the owner's user id.
        if (feedNotificationModel != null) {
            if (replyToCommentModel == null) {
                replyToCommentModel = new FeedCommentModel();
            }
            replyToCommentModel.setFeed_id(feedNotificationModel.getFeedId());
            replyToCommentModel.setReply_to_user_id(feedNotificationModel.getAuthorId());
            replyToCommentModel.setReply_to(feedNotificationModel.getAuthorName());
            replyToCommentModel.setIsReply(true);
            UserProfileModel profile = new UserProfileModel();
            profile.setName(feedNotificationModel.getAuthorName());
            profile.setUser_id(feedNotificationModel.getAuthorId());
            replyToCommentModel.setOwner(profile);
            onAddComment(replyToCommentModel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_posts);
        // Every resume reloads the post and newest comments, unless a request already holds the
        // refreshing lock.
        onRequestRefresh();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        feedAdapter.setKeyboardInterface(this);
        srl_main.setOnRefreshListener(this);
        rv_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more when the last item is visible. For example, with 12 items and last
                // visible position 11, 11 >= 11 triggers onLoadMore, while an empty list is
                // skipped.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (totalItemCount != 0 && lastVisibleItem >= totalItemCount - 1) {
                    onLoadMore();
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
    }

    //******************************************************
    //************** FLOATING BUTTON LISTENERS *******************

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_add: {
                Intent intent = new Intent(activity, DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fragment_type", FragmentType.CREATE_POST);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            default: {

            }
        }
    }

    //******************************************************
    //************** NETWORK REQUESTS AND LISTENERS ********

    @Override
    public void onRefresh() {
        // With no post from the arguments there is no id to request, so the deleted dialog is
        // shown instead. Otherwise the post and its newest comments are fetched in two requests.
        if (feedModel == null) {
            showDeletedDialo();
        } else {
            int id = feedModel.getId();
            FeedsRequests.getFeed(activity, this, id);
            FeedsRequests.getComments(activity, this, id, NO_ID);
        }
    }

    protected void refreshAdapter() {
        // While the fragment is not visible the list still changes and only the notify is skipped.
        if (feedAdapter != null && isVisible()) {
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the list with the post and its locally cached comments
     */
    protected void populateCommentsFromDBList() {
        // The post goes in first, even if null. Cached comments follow only when a user with a
        // non-empty username is logged in.
        items.clear();
        items.add(feedModel);

        RosterModel currentUser = CurrentSession.getCurrentUser();
        if (currentUser != null) {
            String username = currentUser.getUsername();
            if (!TextUtils.isEmpty(username)) {
                if (feedModel == null) {
                    showDeletedDialo();
                } else {
                    items.addAll(SandboxPreferences.getInstance(context, username).getFeedComments(context, feedModel.getId()));
                }
            }
        }
    }

    private void showDeletedDialo(){
        // The flag is set after showing the dialog and cleared in its click handler, which also
        // goes back.
        if (!isShowingDialog) {
            showMessageDialog(context, getString(R.string.str_blog_deleted), getString(R.string.str_warning), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    activity.onBackPressed();
                    dialogInterface.dismiss();
                    isShowingDialog = false;
                }
            });
            isShowingDialog = true;
        }
    }

    protected void onRequestRefresh() {
        // Only the check is guarded. A refresh already in progress makes this a no-op.
        synchronized (srl_main) {
            if (srl_main.isRefreshing()) {
                return;
            }
        }
        onRefresh();
    }

    public void onLoadMore() {
        // onLoadMore takes the lock itself. It is released by the get_feed_comments success or
        // error handlers.
        synchronized (srl_main) {
            if (srl_main.isRefreshing()) {
                return;
            }
            srl_main.setRefreshing(true);
        }
        // With only the post in the list, NO_ID asks for the newest comments. Otherwise the last
        // item's id is used: with [post, c40, c37] the request passes 37. Needs feedModel to be
        // non-null.
        Integer lastId = NO_ID;
        int size = items.size();
        if (size > 1) {
            lastId = items.get(size - 1).getId();
        }
        FeedsRequests.getComments(activity, this, feedModel.getId(), lastId);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if ("get_feed_comments".equals(tag)) {
            srl_main.setRefreshing(false);
            List<FeedCommentModel> newItems = FeedParser.parseFeedCommentList(context, response);
            // A newest page resets the list to just the post and caches the raw JSON for the next
            // onCreate. Older pages append to what is there.
            if (NO_ID.equals(object)) {
                endOfListReached = false;
                items.clear();
                items.add(feedModel);
                // Save list if latest list
                SandboxPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).saveFeedComments(response.toString(), feedModel.getId());
            }
            if (newItems.size() == 0) {
                endOfListReached = true;
            } else {
                items.addAll(newItems);
            }
            refreshAdapter();
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        if ("get_feed".equals(tag)) {
            srl_main.setRefreshing(false);
            // A parsed post replaces index 0, or is added to an empty list. If parsing returns
            // null, the old post is kept.
            FeedModel feedModel = FeedParser.parseFeed(context, response);
            if (feedModel != null) {
                this.feedModel = feedModel;
                if (items.size() == 0) {
                    items.add(feedModel);
                } else {
                    items.set(0, feedModel);
                }
            }
            refreshAdapter();
        } else if ("add_comment".equals(tag)) {
            // The comment count is bumped locally without refetching the post. Refreshing must be
            // cleared before onLoadMore, or its busy check would return at once.
            feedModel.setComments_count(feedModel.getComments_count() + 1);
            srl_main.setRefreshing(false);
            inputBar.setTextInput("");
            enableViews();
            onLoadMore();
            inputBar.getInputEditTextView().setHint("");
            rv_items.smoothScrollToPosition(items.size() + 1);
        } else if ("add_reply".equals(tag)) {
            feedModel.setComments_count(feedModel.getComments_count() + 1);
            srl_main.setRefreshing(false);
            inputBar.setTextInput("");
            // Clearing the reply target sends the next message to the post itself.
            isReplying = false;
            replyToCommentModel = null;
            enableViews();
            onLoadMore();
            inputBar.getInputEditTextView().setHint("");
            rv_items.smoothScrollToPosition(items.size() + 1);
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        super.initNoNetworkSequence(isConnectedToInternet);
    }

    /**
     * Every handled error clears the refreshing lock so later requests can run. Send errors also
     * re-enable the input disabled by the send methods.
     */
    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        if ("get_feed".equals(tag)) {
            srl_main.setRefreshing(false);
            VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
        } else if ("get_feed_comments".equals(tag)) {
            srl_main.setRefreshing(false);
            VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
        } else if ("add_comment".equals(tag) || "add_reply".equals(tag)) {
            srl_main.setRefreshing(false);
            VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
            enableViews();
        }
    }

    @Override
    protected void addNewFileAttachment(String path, String string) {

    }

    @Override
    protected void handleMediaUploadProgress(FileModel fileModel) {

    }

    @Override
    protected void onUploadFinished(FileModel fileModel) {

    }

    @Override
    protected void audioRecordTaskFinished() {

    }

    @Override
    public String getListenerId() {
        return null;
    }

    @Override
    public void sendTextByInputBar(String inputString) {
        // Guests get a login prompt, and empty text only a toast. Neither reaches a request.
        if (baseActivity.isGuestUser()) {
            baseActivity.showLoginAlert(context, null);
        } else if (TextUtils.isEmpty(inputString)) {
            ToastUtil.showToastShort(activity, R.string.error_message_is_empty);
        } else {
            // A reply is sent only if a target comment was chosen. The target is cleared
            // once the reply is sent, so the next message goes to the post itself.
            if (isReplying && replyToCommentModel != null) {
                addReplyToFeedComment(replyToCommentModel, inputString);
            } else {
                addReplyToFeed(inputString);
            }
        }
    }

    @Override
    public void onInputAt(int etIndex) {

    }

    @Override
    public void onTextDelete(int deleteIndex, int deleteEndIndex) {

    }

    @Override
    public void onTextAdd(int startIndex, int endIndex) {

    }

    @Override
    public void onTextAdded(int startIndex, int endIndex, String s) {

    }

    @Override
    public void onLeftTextDelete(int startIndex, int count) {

    }

    // ******************************************************
    // ************** NETWORK REQUESTS AND LISTENERS *******

    public void addReplyToFeed(String replyContent) {
        // If the lock is held, the message is dropped without notice and stays in the input bar.
        // Otherwise input stays disabled until the add_comment response or error.
        if (!TextUtils.isEmpty(replyContent)) {
            synchronized (srl_main) {
                if (srl_main.isRefreshing()) {
                    return;
                }
            }
            srl_main.setRefreshing(true);
            disableViews();
            FeedsRequests.addComment(activity, this, feedModel.getId(), replyContent);
        }
    }

    public void addReplyToFeedComment(FeedCommentModel commentModel, String replyComment) {
        if (commentModel != null && !TextUtils.isEmpty(replyComment)) {
            synchronized (srl_main) {
                if (srl_main.isRefreshing()) {
                    return;
                }
            }
            srl_main.setRefreshing(true);
            disableViews();
            // The reply goes to the post's id plus the target owner's user id, so the comment
            // model must carry an owner.
            FeedsRequests.addReply(activity, this, feedModel.getId(), replyComment, commentModel.getOwner().getUser_id());
        }
    }

    /**
     * Both helpers tolerate a missing input bar, so enabling or disabling views works before
     * findViews has run.
     */
    private void setSendBtnEnabled(boolean enabled){
        if(inputBar != null){
            inputBar.setSendBtnEnabled(enabled);
        }
    }

    private void setInputEnabled(boolean status){
        if(inputBar != null){
            inputBar.setTextInputEnabled(status);
        }
    }

    @Override
    protected void enableViews(){
        super.enableViews();
        setSendBtnEnabled(true);
        setInputEnabled(true);
    }

    @Override
    protected void disableViews(){
        super.disableViews();
        setSendBtnEnabled(false);
        setInputEnabled(false);
    }

    //***************************************************
    //************** KEYBOARD LISTENERS *****************

    @Override
    public void onShowKeyBoard() {
        // Requires the input bar, so it can work only after findViews has created it.
        ViewController.showKeyboard(activity, inputBar.getInputEditTextView());
    }

    @Override
    public void onHideKeyBoard() {
    }

    //****************************************************
    //******************* COMMENTS LISTENERS *************************
    @Override
    public void onAddComment(FeedCommentModel feedCommentModel) {
        // Needs inputBar set and an owner on the comment. An owner with no name gives a hint built
        // from "".
        if(feedCommentModel != null){
            EditText et = inputBar.getInputEditTextView();
            if(et != null){
                ViewController.showKeyboard(context, et);
                String owner = feedCommentModel.getOwner().getName();
                if(TextUtils.isEmpty(owner)){
                    owner = "";
                }
                String reply_to = String.format(getString(R.string.str_reply_to), owner);
                et.setHint(reply_to);
            }
            // Storing the target together with the flag is what makes the next send a reply.
            replyToCommentModel = feedCommentModel;
            isReplying = true;
        }
    }
}
