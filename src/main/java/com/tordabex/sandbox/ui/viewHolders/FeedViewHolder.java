/*
 * Binds one FeedModel to a feed row: the owner header (name, avatar, job title, building name,
 * post time), the message text, the like and comment counts, and a preview of the first
 * attachment. findViews fills the view fields, and setListeners and updateView use them, so
 * findViews has to run first. All clicks go to one onClick, which switches on the view id.
 * Depending on the view tapped, it opens the post detail with a shared-element transition, opens
 * the owner's profile, offers to delete the user's own post, opens the attachment, sends a like or
 * unlike request, or opens the detail with the keyboard preference set. Server requests get the
 * adapter as their callback target.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.AttachmentItem;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.FeedModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.BitmapUtils;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.KeyboardInterface;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.MediaController;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.network.serverRequests.FeedsRequests;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.adapters.UniversalFeedAdapter;
import com.tordabex.sandbox.ui.views.BasicFeedHeaderView;
import com.tordabex.sandbox.ui.views.FeedInfoView;
import com.tordabex.sandbox.utils.DateUtils;

import java.util.List;

public class FeedViewHolder extends BaseViewHolder implements View.OnClickListener {

    protected BasicFeedHeaderView bfhv_item;
    protected View cv_root;
    protected FeedInfoView fiv_comments;
    protected FeedInfoView fiv_likes;
    protected ImageView iv_preview;
    protected ImageView iv_play_icon;
    protected TextView tv_content;

    protected final UniversalFeedAdapter adapter;
    protected boolean isDetail = false;
    /**
     * Copied from the adapter once, at construction. A value of 2 leaves the message line count as
     * it is. onClick reads adapter.viewType directly instead of this copy.
     */
    private int viewType;
    private View rl_feed_preview;
    private boolean likeInitiated = false;
    protected KeyboardInterface keyboardInterface;

    public FeedViewHolder(View view, BaseActivity activity, UniversalFeedAdapter adapter) {
        super(view, activity);
        this.adapter = adapter;
        this.viewType = adapter.viewType;
        this.activity = activity;
    }

    public void isDetail(boolean value) {
        isDetail = value;
    }

    public KeyboardInterface getKeyboardInterface() {
        return keyboardInterface;
    }

    public void setKeyboardInterface(KeyboardInterface keyboardInterface) {
        this.keyboardInterface = keyboardInterface;
    }

    public BasicFeedHeaderView getBasicMemberView() {
        return bfhv_item;
    }

    public void setgetBasicMemberView(BasicFeedHeaderView bmv_member) {
        this.bfhv_item = bmv_member;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        cv_root = view.findViewById(R.id.cv_root);
        bfhv_item = (BasicFeedHeaderView) view.findViewById(R.id.bfhv_item);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        iv_preview = (ImageView) view.findViewById(R.id.iv_preview);
        fiv_likes = (FeedInfoView) view.findViewById(R.id.fiv_likes);
        fiv_comments = (FeedInfoView) view.findViewById(R.id.fiv_comments);
        iv_play_icon = (ImageView) view.findViewById(R.id.iv_play_icon);
        rl_feed_preview = view.findViewById(R.id.rl_feed_preview);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // onClick handles these two views through the ids civ_profile_pic and tv_time, so the
        // header's profile image and time views need those ids or their taps do nothing.
        bfhv_item.getIv_profile().setOnClickListener(this);
        bfhv_item.getTimeView().setOnClickListener(this);
        cv_root.setOnClickListener(this);
        fiv_likes.setOnClickListener(this);
        fiv_comments.setOnClickListener(this);
        iv_preview.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        super.updateView();
        FeedModel feedModel = getModel();
        // With no model, only the header is reset. The message, the counts and the preview keep
        // whatever this recycled row showed before.
        if (feedModel == null) {
            bfhv_item.setName("");
            bfhv_item.setUserAvatarUrl("http://fake.jpg");
            bfhv_item.setDescVisibility(View.GONE);
            bfhv_item.setLocationVisibility(View.GONE);
        } else {

            UserProfileModel userProfileModel = feedModel.getOwner();
            String name = userProfileModel.getName();
            bfhv_item.setName(name);
            bfhv_item.setUserAvatarUrl(MemberAvatarController.largeUrl(userProfileModel.getUser_id()));
            String desc = userProfileModel.getJob_title();
            if (TextUtils.isEmpty(desc)) {
                bfhv_item.setDescVisibility(View.GONE);
            } else {
                bfhv_item.setDescVisibility(View.VISIBLE);
                bfhv_item.setDesc(desc);
            }
            BuildingModel buildingModel = userProfileModel.getBuilding();
            String location = null;
            if (buildingModel != null) {
                location = buildingModel.getName();
            }
            if (TextUtils.isEmpty(location)) {
                bfhv_item.setLocationVisibility(View.GONE);
            } else {
                bfhv_item.setLocationVisibility(View.VISIBLE);
                bfhv_item.setLocation(location);

            }
            // The creation date is an ISO 8601 string, and the header gets it as epoch
            // milliseconds.
            bfhv_item.setTime(DateUtils.getDateFromISO8601String(feedModel.getCreation_date()).getTime());

            // The time arrow appears only when the owner's id equals the session user's id. For
            // example, owner 42 and session 42 shows the arrow, and a tap on the time then offers
            // deletion. A null session id hides the arrow.
            int feedUserId = (userProfileModel != null ? userProfileModel.getUser_id() : -1);
            Integer currentUserId = CurrentSession.getCurrentRestUserId();
            if (currentUserId != null && feedUserId == currentUserId.intValue()) {
                bfhv_item.displayTimeRightArrow();
            } else {
                bfhv_item.hideTimeRightArrow();
            }
            // Rows in any view type other than 2 are capped at three lines of message text.
            if (viewType != 2) {
                ViewController.setMaxLines(tv_content, 3);
            }
            tv_content.setText(feedModel.getContent().getMessage());

            fiv_comments.setValue(String.valueOf(feedModel.getComments_count()));
            fiv_likes.setValue(String.valueOf(feedModel.getLikes_count()));
            // A positive my_like_id means the current user has liked the post. Zero or a negative
            // value shows the unliked icon.
            if (feedModel.getMy_like_id() > 0) {
                fiv_likes.setValueIcon(R.drawable.ic_liked);
            } else {
                fiv_likes.setValueIcon(R.drawable.ic_like);
            }
            List<AttachmentItem> attachmentItems = feedModel.getAttachments();
            // Only the first attachment is previewed. If it has an empty type, the whole preview
            // is hidden again. A type containing "video", such as "video/mp4", gets its base64
            // preview and the play icon. Any other type is loaded as an image from its URL.
            if (attachmentItems.size() > 0) {
                ViewController.setVisibility(iv_preview, View.VISIBLE);
                ViewController.showView(rl_feed_preview);
                AttachmentItem attachmentItem = attachmentItems.get(0);
                String contentType = attachmentItem.getType();
                if (TextUtils.isEmpty(contentType)) {
                    ViewController.hideView(rl_feed_preview);
                    //  Hide preview imageview
                    ViewController.setVisibility(iv_preview, View.GONE);

                } else {
                    if (contentType.contains("video")) {
                        Bitmap bm = BitmapUtils.base64ToBitmap(attachmentItem.getPreView());
                        // If decoding yields null, the image view keeps the bitmap it held before.
                        if (bm != null) {
                            iv_preview.setImageBitmap(bm);
                        }
                        ViewController.showView(iv_play_icon);

                    } else {
                        ViewController.hideView(iv_play_icon);

                        // In detail mode the full image is loaded. In the list a thumbnail is
                        // loaded, with the wide photo placeholder shown until it arrives.
                        if(isDetail){
                            ImageController.setImageBitmap(activity, iv_preview, attachmentItem.getUrl());
                        }else{
                            ImageController.setImageThumbnail(activity, iv_preview, attachmentItem.getUrl(), R.drawable.ic_photo_placeholder_wide);
                        }

                    }
                }

            } else {
                ViewController.hideView(rl_feed_preview);
                //  Hide preview imageview
                ViewController.setVisibility(iv_preview, View.GONE);

                // Expand textview with more height
                int margin = (int) activity.getResources().getDimension(R.dimen.small_medium_margin);
                // This cast requires the text view's parent to be a LinearLayout. The top and
                // bottom margins become twice the side margin: for example, 8 px gives 8 px at the
                // sides and 16 px above and below.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_content.getLayoutParams();
                params.setMargins(margin, margin * 2, margin, margin * 2);
                tv_content.setLayoutParams(params);

                String name1 = feedModel.getContent().getMessage();
                tv_content.setText(name1);
            }
        }
    }

    @Override
    public FeedModel getModel() {
        return (FeedModel) super.getModel();
    }

    /**
     * The current model goes into the bundle as a Serializable under "fragment_object". On API 21
     * and above, the avatar, name, text, preview, comment and like views are paired with their
     * transition names, so the detail screen can animate from them. Older devices navigate without
     * the animation.
     */
    public void openModelDetailView() {
        Bundle data = new Bundle();
        data.putSerializable("fragment_object", getModel());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /*
             ** Note, please use SDK 21 or above
             ** to use makeSceneTransitionAnimation
             */
            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(activity,
                    bfhv_item.getAvatarViewPair(),
                    bfhv_item.getNameViewPair(),
                    new Pair<View, String>(tv_content, tv_content.getTransitionName()),
                    new Pair<View, String>(iv_preview, iv_preview.getTransitionName()),
                    new Pair<View, String>(fiv_comments, fiv_comments.getTransitionName()),
                    new Pair<View, String>(fiv_likes, fiv_likes.getTransitionName()));
            NavigationController.goToFragmentInDetailActivityWithNoCollapsing(activity, FragmentType.FEED, data, activityOptions);
        } else {
            NavigationController.goToFragmentInDetailActivityWithNoCollapsing(activity, FragmentType.FEED, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_profile_pic:
                FeedModel avatar_model = getModel();
                if (avatar_model != null) {
                    Bundle childBundle = new Bundle();
                    childBundle.putSerializable("profile", avatar_model.getOwner());
                    NavigationController.goToFragmentInDetailActivityWithNoCollapsing(activity, FragmentType.MEMBER, childBundle);
                }
                break;
            case R.id.cv_root: {
                openModelDetailView();
                break;
            }
            case R.id.tv_time:
                FeedModel model = getModel();
                UserProfileModel userProfileModel = (model != null ? model.getOwner() : null);
                int feedUserId = (userProfileModel != null ? userProfileModel.getUser_id() : -1);

                // Delete is offered only for a post whose owner id equals the session user's id.
                // Other users' time taps do nothing.
                if (feedUserId == CurrentSession.getCurrentRestUserId().intValue()) {
                    showDeletePostPopup(model.getId());
                }
                break;
            case R.id.iv_preview:
                model = getModel();
                if (model != null) {
                    // Only the first attachment opens. The tap does nothing when the model or the
                    // attachment list is null or empty.
                    List<AttachmentItem> attachmentItems = model.getAttachments();
                    AttachmentItem attachmentItem = null;
                    if (attachmentItems != null && attachmentItems.size() > 0) {
                        attachmentItem = attachmentItems.get(0);
                    }
                    if (attachmentItem != null) {
                        MediaController.openFileContentData(attachmentItem.getContentData(), attachmentItem.getUploadFileModel(), activity);
                    }
                }

                break;
            case R.id.fiv_likes:
                // Handle action for guest user
                if (activity instanceof BaseActivity) {

                    // A guest user gets the login alert and no like request is sent.
                    if (((BaseActivity) activity).isGuestUser()) {
                        // alert for guest user
                        ((BaseActivity) activity).showLoginAlert(activity, null);
                        break;
                    }
                }

                model = getModel();
                // The model's like-in-progress flag is set right after a request is sent, so
                // further taps send nothing while it stays true. A positive my_like_id sends an
                // unlike, and anything else sends a like.
                if (!model.isLikeInitiated()) {
                    if (model.getMy_like_id() > 0) {
                        FeedsRequests.unlikeFeed(activity, adapter, model.getId());
                    } else {
                        FeedsRequests.likeFeed(activity, adapter, model.getId());
                    }
                    model.setLikeInitiated(true);
                }
                break;
            case R.id.fiv_comments:
                // In view type 2, or without preferences, a comments tap does nothing. Otherwise
                // the show-keyboard-on-startup preference is set before the detail view is opened.
                if (adapter.viewType != 2&&preferences!=null) {
                    preferences.shwoKeyboardOnStarUp(true);
                    openModelDetailView();
                }
                break;

        }
    }

    /**
     * Builds a confirmation dialog. OK sends the delete request for feedId with the adapter as the
     * callback target, and cancel only dismisses the dialog.
     */
    private void showDeletePostPopup(final int feedId) {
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
                FeedsRequests.deleteFeed(activity, adapter, feedId);
                dialog.dismiss();
            }
        });

        builder.show();
    }
}
