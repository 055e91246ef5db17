/*
 * Binds one comment to its row and handles taps on it. updateView fills in the author name,
 * avatar, date and text, and prefixes a reply label when the current user wrote a reply. A long
 * press by the comment's owner opens a delete confirmation that hands the feed and comment ids,
 * with the adapter, to FeedsRequests.deleteComment. A tap on the row by anyone else passes the
 * comment to commentsInterface, and a tap on the avatar opens the author's profile.
 */
package com.tordabex.sandbox.modules.feeds.viewHolders;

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
import com.tordabex.sandbox.modules.feeds.adapters.UniversalFeedAdapter;
import com.tordabex.sandbox.network.serverRequests.FeedsRequests;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;
import com.tordabex.sandbox.utils.DateUtils;

import java.util.Locale;

public class CommentViewHolder extends BaseViewHolder<FeedCommentModel> implements View.OnLongClickListener,
        View.OnClickListener{

    private UniversalFeedAdapter adapter;
    private CommentsInterface commentsInterface;

    private RelativeLayout rl_comments;
    private ImageView civ_profile_pic;
    private TextView tv_author_name;
    private TextView tv_content;
    private TextView tv_time;
    private View v_comments_vertical_line;

    public CommentViewHolder(View itemView, Activity activity, UniversalFeedAdapter adapter,
                             CommentsInterface commentsInterface) {
        super(itemView, activity);

        this.adapter = adapter;
        this.commentsInterface = commentsInterface;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        rl_comments = (RelativeLayout) view.findViewById(R.id.rl_comments);
        civ_profile_pic = (ImageView) view.findViewById(R.id.civ_profile_pic);
        tv_author_name  = (TextView) view.findViewById(R.id.tv_author_name);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_time  = (TextView) view.findViewById(R.id.tv_time);
        v_comments_vertical_line = view.findViewById(R.id.v_comments_vertical_line);
    }

    /**
     * Nothing in this class makes the line visible again, so it stays hidden for this holder once
     * this is called.
     */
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

        // getModel() yields a FeedCommentModel, read here through its FeedModel type; a null model
        // clears the texts and falls back to the guest placeholder image.
        FeedModel item = getModel();
        if (item == null) {
            tv_time.setText("");
            tv_author_name.setText("");
            tv_content.setText("");

            ImageController.setImageThumbnail(activity, civ_profile_pic,
                    "http://fake-url.com", R.drawable.ic_default_guest_user);
        } else {
            // Owner and content are dereferenced without null checks, so a bound comment must
            // carry both.
            UserProfileModel userProfileModel =  item.getOwner();
            String memberName = userProfileModel.getName();
            ViewController.setText(tv_author_name, memberName);

            String avtarUrl = MemberAvatarController.largeUrl(userProfileModel.getUser_id());
            ImageController.setImageThumbnail(activity, civ_profile_pic,
                    avtarUrl, R.drawable.ic_default_avatar);

            // creation_date is parsed as an ISO 8601 string, then formatted by StringUtil from its
            // millisecond value.
            tv_time.setText(StringUtil.formatDate(DateUtils.getDateFromISO8601String(item.getCreation_date()).getTime()));

            String reply_to = null;
            int currUserId = CurrentSession.getCurrentRestUserId();
            // The prefix applies only to a reply written by the current user; an empty reply_to
            // name leaves it null, so the plain message is shown. For example, a reply_to of X
            // gives str_reply_to formatted with X, and the text shown is that label, a colon and
            // the message.
            if(getModel().isReply() && getModel().getOwner().getUser_id() == currUserId) {
                String replier = getModel().getReply_to();
                reply_to = TextUtils.isEmpty(replier) ? null:
                        String.format(activity.getString(R.string.str_reply_to), replier);
            }
            if(!TextUtils.isEmpty(reply_to)) {
                tv_content.setText(String.format(Locale.ENGLISH, "%s: %s", reply_to, item.getContent().getMessage()));
            }else {
                tv_content.setText(item.getContent().getMessage());
            }
        }
    }

    /**
     * Cancel only dismisses; OK sends the delete request, passing the adapter along to
     * FeedsRequests, then dismisses.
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
    public boolean onLongClick(View view) {
        FeedCommentModel comment = getModel();
        int currUserId = CurrentSession.getCurrentRestUserId();
        // Only the author gets the delete dialog; for others a long press does nothing here.
        if (comment.getOwner().getUser_id() == currUserId) {
            showDeleteDialog(comment.getFeed_id(), comment.getId());
        }
        // Returning false leaves the long press unconsumed, so Android also performs a click when
        // the finger lifts; that click reaches onClick, which for a non-owner's comment calls
        // onAddComment.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.civ_profile_pic: {
                MemberController.openMemberProfile(activity, getModel().getOwner(), null);
                break;
            }

            case R.id.rl_comments:
                // With no commentsInterface the tap is ignored; a tap on the current user's own
                // comment returns early, so onAddComment only receives other users' comments.
                if(commentsInterface != null) {
                    FeedCommentModel model = getModel();
                    int currUserId = CurrentSession.getCurrentRestUserId();
                    if (model.getOwner().getUser_id() == currUserId) {
                        return;
                    }
                    commentsInterface.onAddComment(model);
                }
                break;

            default:
                break;
        }
    }
}
