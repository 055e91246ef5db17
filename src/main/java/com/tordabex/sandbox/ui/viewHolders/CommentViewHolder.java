/*
 * Binds one feed comment to a row: author name and avatar, formatted creation time, and the
 * message, with a reply-to prefix when the current user wrote a reply. Tapping the row starts a
 * reply to someone else's comment, and tapping the avatar opens the author's profile. A long press
 * lets the author delete their own comment through a server request. Ownership is checked on each
 * event by comparing the owner's user id with the session's REST user id.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.FeedCommentModel;
import com.caltevan.models.FeedModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.CommentsInterface;
import com.tordabex.sandbox.controllers.MemberController;
import com.tordabex.sandbox.network.serverRequests.FeedsRequests;
import com.tordabex.sandbox.ui.adapters.UniversalFeedAdapter;
import com.tordabex.sandbox.utils.DateUtils;

public class CommentViewHolder extends BaseViewHolder implements View.OnLongClickListener, View.OnClickListener {
    protected RelativeLayout rl_comments;
    protected ImageView civ_profile_pic;
    protected TextView tv_author_name;
    protected TextView tv_content;
    protected TextView tv_time;
    /**
     * Vertical line beside the comment, shown unless hideVerticalDivider is called.
     */
    protected View v_comments_vertical_line;

    protected UniversalFeedAdapter adapter;
    private CommentsInterface commentsInterface;

    public CommentViewHolder(View itemView, Activity baseActivity, UniversalFeedAdapter adapter, CommentsInterface commentsInterface) {
        super(itemView, baseActivity);
        this.adapter = adapter;
        this.commentsInterface = commentsInterface;
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        rl_comments = ((RelativeLayout) itemView.findViewById(R.id.rl_comments));
        civ_profile_pic = ((ImageView) itemView.findViewById(R.id.civ_profile_pic));
        tv_author_name = ((TextView) itemView.findViewById(R.id.tv_author_name));
        tv_content = ((TextView) itemView.findViewById(R.id.tv_content));
        tv_time = ((TextView) itemView.findViewById(R.id.tv_time));
        v_comments_vertical_line = itemView.findViewById(R.id.v_comments_vertical_line);
    }

    public void hideVerticalDivider() {
        ViewController.hideView(v_comments_vertical_line);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        rl_comments.setOnLongClickListener(this);
        rl_comments.setOnClickListener(this);
        civ_profile_pic.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        super.updateView();
        FeedModel model = getModel();

        // A null model clears the text fields and loads the guest avatar drawable as the fallback
        // image.
        if (model == null) {
            tv_time.setText("");
            tv_author_name.setText("");
            tv_content.setText("");

            ImageController.setImageThumbnail(activity, civ_profile_pic,
                    "http://fake-url.com", R.drawable.ic_default_guestuser);
        } else {
            UserProfileModel profile = model.getOwner();
            String name = profile.getName();
            ViewController.setText(tv_author_name, name);

            // The avatar URL is derived from the owner's user id, with the default avatar drawable
            // as fallback.
            ImageController.setImageThumbnail(activity, civ_profile_pic, MemberAvatarController.largeUrl(profile.getUser_id()), R.drawable.ic_default_avatar);

            // creation_date is parsed as an ISO 8601 string, and its epoch milliseconds are
            // formatted for display.
            tv_time.setText(StringUtil.formatDate(DateUtils.getDateFromISO8601String(model.getCreation_date()).getTime()));

            Integer currUserId = CurrentSession.getCurrentRestUserId();
            StringBuilder sb = null;
            // A prefix is built only for a reply whose owner is the current user and whose
            // reply_to is non-empty; with reply_to "x", the text becomes the str_reply_to format
            // filled with "x", then " : ", then the message.
            if (currUserId != null && getModel().isReply() && getModel().getOwner().getUser_id() == currUserId) {
                String reply_to = getModel().getReply_to();
                if (TextUtils.isEmpty(reply_to)) {
                    sb = null;
                } else {
                    sb = new StringBuilder();
                    sb.append(String.format(activity.getString(R.string.str_reply_to), reply_to));
                }
            } else {
                sb = null;
            }

            // TextUtils.isEmpty accepts the null builder, so every case without a prefix falls
            // through to the plain message.
            if (!TextUtils.isEmpty(sb)) {
                tv_content.setText(sb.toString() + " : " + model.getContent().getMessage());
            } else {
                tv_content.setText(model.getContent().getMessage());
            }
        }
    }

    @Override
    public FeedCommentModel getModel() {
        return ((FeedCommentModel) super.getModel());
    }

    /**
     * Confirms deletion; OK sends the delete request with the feed id, comment id and adapter,
     * while cancel only closes the dialog.
     */
    private void showDeleteDialog(final int feed_id, final int comment_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.SandboxDialogBox);
        builder.setTitle(R.string.action_delete);
        builder.setMessage(R.string.message_delete_post);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FeedsRequests.deleteComment(activity, adapter, feed_id, comment_id);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public boolean onLongClick(View v) {
        FeedCommentModel model = getModel();
        Integer currUserId = CurrentSession.getCurrentRestUserId();
        // Only the comment's owner gets the delete dialog.
        if (currUserId != null && model.getOwner().getUser_id() == Integer.valueOf(currUserId)) {
            showDeleteDialog(model.getFeed_id(), model.getId());
        }

        // Returning false leaves the long press unconsumed, so onClick can also run on release;
        // for the owner's own comment that click does nothing.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_comments:
                if (commentsInterface != null) {
                    FeedCommentModel model = getModel();
                    Integer currUserId = CurrentSession.getCurrentRestUserId();
                    // The empty branch makes taps on one's own comment do nothing; other users'
                    // comments start a reply through the interface.
                    if (currUserId != null && model.getOwner().getUser_id() == Integer.valueOf(currUserId)) {
                    } else {
                        commentsInterface.onAddComment(model);
                    }
                }
                break;
            case R.id.civ_profile_pic:
                // Opens the author's profile with no extra argument.
                MemberController.openMemberProfile(activity, getModel().getOwner(), null);
                break;
        }
    }
}
