/*
 * Shows one feed post followed by its comments in a RecyclerView, with an input bar for posting a
 * comment on the post or a reply aimed at a comment's owner. The items list keeps the post in slot
 * 0 and comments after it. It is first filled from comments cached in SandboxPreferences, then
 * refreshed from the server on every resume through getFeed and getComments. Server results come
 * back through the onSuccess overloads, keyed by request tag. The swipe layout's refreshing state
 * doubles as a busy flag: loading more comments, sending a comment and starting a refresh all
 * check it first, and the success and error handlers clear it. onAddComment arms reply mode, and
 * sendTextByInputBar uses it up.
 */
package com.tordabex.sandbox.modules.feeds.fragments;

import android.content.DialogInterface;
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
import com.tordabex.sandbox.modules.feeds.adapters.UniversalFeedAdapter;
import com.tordabex.sandbox.modules.feeds.views.CommentInputBar;
import com.tordabex.sandbox.modules.media.fragments.FragmentMedia;
import com.tordabex.sandbox.network.serverRequests.FeedsRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.FragmentCreateFeed;
import com.tordabex.sandbox.ui.views.InputBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class FragmentFeedDetail extends FragmentMedia   implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, InputBar.TextInputListener, KeyboardInterface, CommentsInterface {

    private RecyclerView rv_items;
    private SwipeRefreshLayout srl_main;
    private UniversalFeedAdapter feedAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Passed as the "last id" to getComments to ask for the first page; onSuccess compares the
     * callback object with it using equals to recognise a full reload.
     */
    Integer NO_ID = -1;
    /**
     * Slot 0 holds the post and later slots hold comments in load order; the adapter wraps this
     * same list object, so changes show up only after refreshAdapter.
     */
    private List<FeedModel> items = new ArrayList<>();
    /**
     * Target of the next reply. It is set by onAddComment and cleared once sendTextByInputBar
     * sends the reply.
     */
    private FeedCommentModel replyToCommentModel;
    private FeedModel feedModel;
    private InputBar inputBar;
    private boolean isReplying = false;
    /**
     * Keeps repeated refreshes of a missing post from stacking more than one "deleted" dialog.
     */
    private boolean isShowingDialog = false;

    private final static String FEED = "feed";
    private final static String FEED_NOTIFICATION = "feed_notification";

    private FeedNotificationModel feedNotificationModel;

    /**
     * Packs the post and the optional notification under the keys that onCreate reads back.
     */
    public static Bundle makeArguments(FeedModel feedModel, FeedNotificationModel feedNotificationModel) {
        Bundle args = new Bundle();
        args.putSerializable(FEED, feedModel);
        args.putSerializable(FEED_NOTIFICATION, feedNotificationModel);
        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            feedModel = (FeedModel) args.getSerializable(FEED);
            feedNotificationModel = (FeedNotificationModel) args.getSerializable(FEED_NOTIFICATION);
        }
        // Fills items from the cache before any network result arrives, so the list has content as
        // soon as the adapter is attached.
        populateCommentsFromDBList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View v) {
        srl_main = (SwipeRefreshLayout) v.findViewById(R.id.srl_refresh_layout);
        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));
        rv_items = (RecyclerView) v.findViewById(R.id.rv_items);

        // The adapter is built over the shared items list, which later steps change in place.
        feedAdapter = new UniversalFeedAdapter(baseActivity, items, this);
        rv_items.setAdapter(feedAdapter);
        layoutManager = new LinearLayoutManager(baseActivity);
        rv_items.setLayoutManager(layoutManager);


        // The input bar must exist before the startup-keyboard check below, because that check
        // reads its edit text.
        setInputBar(new CommentInputBar(rootView, sendFileHandler, this));
        if (sandboxPreferences.needToShowKeyboardOnStartUp()) {
            ViewController.showKeyboard(context, inputBar.getInputEditTextView());
            // The startup keyboard is a one-shot preference, cleared as soon as it has been used.
            sandboxPreferences.showKeyboardOnStarUp(false);
        }

        if (feedNotificationModel != null) {
            // Prefill the reply target from the notification's author
            if (replyToCommentModel == null) {
                replyToCommentModel = new FeedCommentModel();
            }
            replyToCommentModel.setFeed_id(feedNotificationModel.getFeedId());
            replyToCommentModel.setReply_to_user_id(feedNotificationModel.getAuthorId());
            replyToCommentModel.setReply_to(feedNotificationModel.getAuthorName());
            replyToCommentModel.setIsReply(true);
            // An owner is attached because onAddComment reads the owner's name for the hint, and
            // addReplyToFeedComment reads the owner's user id.
            UserProfileModel userProfileModel = new UserProfileModel();
            userProfileModel.setName(feedNotificationModel.getAuthorName());
            userProfileModel.setUser_id(feedNotificationModel.getAuthorId());
            replyToCommentModel.setOwner(userProfileModel);

            // Puts the screen into reply mode aimed at the notification's author, so the first
            // send becomes a reply rather than a top-level comment.
            onAddComment(replyToCommentModel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_posts);
        // Reloads the post and the first page of comments on every resume, unless a request is
        // already in flight.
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

            // Asks for the next page when scrolling settles with the last item visible. For
            // example, with 5 items and last visible position 4, 4 >= 4 triggers onLoadMore. An
            // empty list never triggers it.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int totalItemCount1 = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                if (totalItemCount1 != 0 && lastVisibleItem >= totalItemCount1 - 1) {
                    onLoadMore();
                }
            }
        });
    }

    public void setInputBar(InputBar inputBar) {
        this.inputBar = inputBar;
    }

    @Override
    public void handleMessage(Message msg) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The add button opens the create-post screen in a detail activity.
            case R.id.fab_add:
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentCreateFeed.class.getName(), null,true);
                break;
        }
    }

    /**
     * With no post to show, it warns that the post was deleted. Otherwise it requests the post and
     * the first comment page (NO_ID), whose response replaces the list and the cache.
     */
    @Override
    public void onRefresh() {
        if (feedModel == null) {
            showDeletedDialog();
        } else {
            int feedId = feedModel.getId();
            FeedsRequests.getFeed(activity, this, feedId);
            FeedsRequests.getComments(activity, this, feedId, NO_ID);
        }
    }

    protected void refreshAdapter() {
        // Notifies only while the fragment is visible; the list itself is already updated, so
        // hidden changes appear on the next notify.
        if (feedAdapter != null && isVisible()) feedAdapter.notifyDataSetChanged();
    }

    protected void populateCommentsFromDBList() {
        items.clear();
        // The post goes into slot 0 before the null check, so the list always starts with the post
        // slot.
        items.add(feedModel);
        if(feedModel == null) {
            showDeletedDialog();
        }else{
            items.addAll(SandboxPreferences.getInstance(context, CurrentSession.getCurrentUserUsername())
                    .getFeedComments(context, feedModel.getId()));
        }
    }

    private void showDeletedDialog(){
        if(!isShowingDialog) {
            // Confirming leaves the screen and resets the flag so a later refresh can warn again.
            showMessageDialog(context, getString(R.string.str_blog_deleted), getString(R.string.str_warning), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.onBackPressed();
                    dialog.dismiss();
                    isShowingDialog = false;
                }
            });
            // Set after the dialog is requested, so calls made while it is open are ignored.
            isShowingDialog = true;
        }
    }

    protected void onRequestRefresh() {
        // A visible spinner means a request is pending, so no second refresh is started.
        synchronized (srl_main){
            if(srl_main.isRefreshing()) return;
        }

        onRefresh();
    }


    /**
     * Loads the comments after the last one held, marking the screen busy in the same block that
     * checks it.
     */
    public void onLoadMore() {
        synchronized (srl_main){
            if(srl_main.isRefreshing()) return;
            srl_main.setRefreshing(true);
        }
        Integer lastId = NO_ID;
        int size = items.size();
        // A size above 1 means at least one comment follows the post. For example, [post, c10,
        // c11] gives c11's id as lastId. With the post alone it sends NO_ID, which the response
        // handler treats as a full reload.
        if(size > 1) {
            lastId = items.get(size - 1).getId();
        }

        FeedsRequests.getComments(activity, this, feedModel.getId(), lastId);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        // A NO_ID response clears the list back to the post and stores the raw JSON as the cache
        // for this feed id. Any parsed comments are then appended, and an empty page leaves the
        // list unchanged.
        if ("get_feed_comments".equals(tag)) {
            srl_main.setRefreshing(false);
            List<FeedCommentModel> newItems = FeedParser.parseFeedCommentList(context, response);
                if(NO_ID.equals(object)){
                    items.clear();
                    items.add(feedModel);
                    SandboxPreferences.getInstance(context, CurrentSession.getCurrentUserUsername())
                            .saveFeedComments(response.toString(), feedModel.getId());
                    refreshAdapter();
                }

                if(newItems.size() != 0){
                    items.addAll(newItems);
                    refreshAdapter();
                }
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        // A parsed post replaces slot 0 (or fills an empty list); a null parse keeps the existing
        // post but still refreshes the adapter.
        if ("get_feed".equals(tag)) {
            srl_main.setRefreshing(false);
            FeedModel feedModelResponse = FeedParser.parseFeed(context, response);
            if(feedModelResponse != null){
                feedModel = feedModelResponse;
                if(items.size() == 0){
                    items.add(feedModelResponse);
                }else {
                    items.set(0, feedModelResponse);
                }
            }

            refreshAdapter();
        }
        else if ("add_comment".equals(tag)) {
            // The comment count is raised locally instead of refetching the post. The spinner is
            // cleared before onLoadMore so that its busy check passes and it fetches the new
            // comment.
            feedModel.setComments_count(feedModel.getComments_count() + 1);
            srl_main.setRefreshing(false);
            inputBar.setTextInput("");
            enableViews();
            onLoadMore();
            inputBar.getInputEditTextView().setHint("");
            rv_items.smoothScrollToPosition(items.size() + 1);
        }
        else if ("add_reply".equals(tag)) {
            // The same handling as a new comment: bump the count locally, reset the input and
            // reply hint, then fetch the page that contains the new reply.
            feedModel.setComments_count(feedModel.getComments_count() + 1);
            srl_main.setRefreshing(false);
            inputBar.setTextInput("");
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
    public void onError(String tag, Object object, int errorCodeHttp, VolleyError error) {
        super.onError(tag, object, errorCodeHttp, error);
        // Clearing the spinner lifts the busy gate; otherwise every later refresh, load or send
        // would return early.
        srl_main.setRefreshing(false);
    }

    @Override
    protected void addNewFileAttachment(String fileType, String fileFormat) {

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
        // Guests get a login prompt and empty text gets a toast. The remaining text goes out as a
        // reply when reply mode has a target, and as a top-level comment otherwise.
        if (baseActivity.isGuestUser()) {
            baseActivity.showLoginAlert(context, null);
        } else if (TextUtils.isEmpty(inputString)) {
            ToastUtil.showToastShort(activity, R.string.error_message_is_empty);
        } else {
            if(isReplying && replyToCommentModel != null) {
                // While busy it returns before clearing the reply state, so the same reply can be
                // sent again once the request finishes.
                if(srl_main.isRefreshing()) return;
                addReplyToFeedComment(replyToCommentModel, inputString);
                isReplying = false;
                replyToCommentModel = null;
            }else {
                addReplyToFeed(inputString);
            }
        }
    }

    @Override
    public void onInputAt(int index) {

    }

    @Override
    public void onTextDelete(int start, int end) {

    }

    @Override
    public void onTextAdd(int start, int end) {

    }

    @Override
    public void onTextAdded(int pos, int startPos, String content) {

    }

    @Override
    public void onLeftTextDelete(int start, int end) {

    }


    /**
     * Posts a top-level comment. The input stays disabled until the add_comment success handler
     * re-enables it.
     */
    public void addReplyToFeed(String inputedText) {
        if (!TextUtils.isEmpty(inputedText)) {
            synchronized (srl_main){
                if(srl_main.isRefreshing()) return;
            }
            srl_main.setRefreshing(true);
            disableViews();

            FeedsRequests.addComment(activity, this, feedModel.getId(), inputedText);
        }
    }

    /**
     * Sends a reply to the post, addressed to the user id of the comment's owner; the owner must
     * be set.
     */
    public void addReplyToFeedComment(FeedCommentModel feedCommentModel, String inputedText) {
        if(feedCommentModel != null && !TextUtils.isEmpty(inputedText)) {
            synchronized (srl_main){
                if(srl_main.isRefreshing()) return;
            }
            srl_main.setRefreshing(true);
            disableViews();

            FeedsRequests.addReply(activity, this, feedModel.getId(), inputedText, feedCommentModel.getOwner().getUser_id());
        }
    }

    private void setSendBtnEnabled(boolean status) {
        // Safe to call before the input bar exists, since both helpers skip a null inputBar.
        if (inputBar != null) {
            inputBar.setSendBtnEnabled(status);
        }
    }

    private void setInputEnabled(boolean status) {
        if (inputBar != null) {
            inputBar.setTextInputEnabled(status);
        }
    }

    @Override
    protected void enableViews() {
        super.enableViews();

        setSendBtnEnabled(true);
        setInputEnabled(true);
    }

    @Override
    protected void disableViews() {
        super.disableViews();

        setSendBtnEnabled(false);
        setInputEnabled(false);
    }

    @Override
    public void onShowKeyBoard() {
        ViewController.showKeyboard(activity, inputBar.getInputEditTextView());
    }

    @Override
    public void onHideKeyBoard() {

    }

    /**
     * Shows the keyboard and sets the hint from str_reply_to with the owner's name, using an empty
     * name if none is given. It then records the comment as the reply target; the owner must not
     * be null.
     */
    @Override
    public void onAddComment(FeedCommentModel feedCommentModel) {
        if (feedCommentModel != null) {
            EditText et = inputBar.getInputEditTextView();
            if (et != null) {
                ViewController.showKeyboard(context, et);
                String userName = feedCommentModel.getOwner().getName();
                if (TextUtils.isEmpty(userName)) userName = "";
                String temp = String.format(getString(R.string.str_reply_to), userName);
                et.setHint(temp);
            }
            replyToCommentModel = feedCommentModel;
            isReplying = true;
        }
    }
}
