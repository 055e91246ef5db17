/*
 * Binds one feed post to a card and routes taps on it. updateView fills in the header from the
 * owner's profile, the post text, the like and comment counters, and a preview of the first
 * attachment; it marks the current user's posts with a time arrow, and tapping that time offers
 * deletion. Taps on the card open the post in a detail activity, the avatar opens the owner's
 * profile, the preview opens the attachment's content, and the likes counter toggles the like
 * through FeedsRequests, passing the adapter along. The viewType copied from the adapter and the
 * isDetail flag adjust how text and images are shown.
 */
package com.tordabex.sandbox.modules.feeds.viewHolders;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.KeyboardInterface;
import com.tordabex.sandbox.controllers.MediaController;
import com.tordabex.sandbox.controllers.MemberController;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.modules.feeds.adapters.UniversalFeedAdapter;
import com.tordabex.sandbox.modules.feeds.fragments.FragmentFeedDetail;
import com.tordabex.sandbox.modules.feeds.views.BasicFeedHeaderView;
import com.tordabex.sandbox.modules.feeds.views.FeedInfoView;
import com.tordabex.sandbox.network.serverRequests.FeedsRequests;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.tordabex.sandbox.utils.DateUtils;

import java.util.List;

public class FeedViewHolder extends BaseViewHolder<FeedModel> implements View.OnClickListener {

    protected View cv_root;
    private BasicFeedHeaderView bfhv_item;
    private ImageView iv_preview;
    private TextView tv_content;
    private FeedInfoView fiv_likes;
    private FeedInfoView fiv_comments;
    private ImageView iv_play_icon;
    private View rl_feed_preview;

    /**
     * Passed to every FeedsRequests call made from this holder.
     */
    protected final UniversalFeedAdapter adapter;
    private KeyboardInterface keyboardInterface;
    /**
     * Copied from the adapter when the holder is built; updateView reads this copy, while onClick
     * reads adapter.viewType directly. A value of 2 skips the three-line limit on the content and
     * disables the comments tap.
     */
    private int viewType;

    /**
     * Chooses full-size loading via setImageBitmap over a placeholder thumbnail for non-video
     * previews; FeedHeaderViewHolder turns it on.
     */
    private boolean isDetail = false;

    public void isDetail(boolean isDetail) {
        this.isDetail = isDetail;
    }

    public FeedViewHolder(View itemView, BaseActivity activity, UniversalFeedAdapter adapter) {
        super(itemView, activity);
        this.adapter = adapter;
        this.viewType = adapter.viewType;
        this.activity = activity;
    }

    public KeyboardInterface getKeyboardInterface() {
        return keyboardInterface;
    }

    /**
     * When null, FeedHeaderViewHolder skips the keyboard request on a comments tap.
     */
    public void setKeyboardInterface(KeyboardInterface mKeyboardInterface) {
        this.keyboardInterface = mKeyboardInterface;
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
        // onClick matches these header views by R.id.civ_profile_pic and R.id.tv_time, so their
        // taps only have an effect if the views carry those ids.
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

        FeedModel item = getModel();
        // A null model resets only the header; the text, counters and preview keep whatever a
        // recycled holder showed before.
        if (item == null) {
            bfhv_item.setName("");
            bfhv_item.setUserAvatarUrl("http://fake.jpg");
            bfhv_item.setDescVisibility(View.GONE);
            bfhv_item.setLocationVisibility(View.GONE);
        } else {
            UserProfileModel userProfileModel = item.getOwner();
            // The owner may be null: the name then becomes null and the avatar URL is built for
            // user id 0.
            String memberName = userProfileModel != null ? userProfileModel.getName() : null;
            bfhv_item.setName(memberName);
            bfhv_item.setUserAvatarUrl(MemberAvatarController.largeUrl(userProfileModel != null ? userProfileModel.getUser_id() : 0));
            String desc = userProfileModel != null ? userProfileModel.getJob_title() : null;
            // An empty job title or building name hides that line rather than showing blank text.
            if (TextUtils.isEmpty(desc)) {
                bfhv_item.setDescVisibility(View.GONE);
            } else {
                bfhv_item.setDescVisibility(View.VISIBLE);
                bfhv_item.setDesc(desc);
            }
            BuildingModel buildingModel = userProfileModel != null ? userProfileModel.getBuilding() : null;
            String location = buildingModel != null ? buildingModel.getName() : null;
            if (TextUtils.isEmpty(location)) {
                bfhv_item.setLocationVisibility(View.GONE);
            } else {
                bfhv_item.setLocationVisibility(View.VISIBLE);
                bfhv_item.setLocation(location);
            }

            bfhv_item.setTime(DateUtils.getDateFromISO8601String(item.getCreation_date()).getTime());
            // -1 stands for no owner, so an ownerless post matches the current user only if that
            // id is also -1; for example, owner 17 and current user 17 show the arrow.
            int item_user_id = userProfileModel != null ? userProfileModel.getUser_id() : -1;
            Integer curr_user_id = CurrentSession.getCurrentRestUserId();
            if (item_user_id == curr_user_id) {
                bfhv_item.displayTimeRightArrow();
            } else {
                bfhv_item.hideTimeRightArrow();
            }

            // The three-line limit is only ever set here, never lifted.
            if (viewType != 2) {
                ViewController.setMaxLines(tv_content, 3);
            }
            // Missing content or an empty message clears the text, so a recycled view shows
            // nothing stale.
            if (item.getContent() != null && !TextUtils.isEmpty(item.getContent().getMessage())) {
                tv_content.setText(item.getContent().getMessage());
            } else {
                tv_content.setText("");
            }
            fiv_comments.setValue(String.valueOf(item.getComments_count()));
            fiv_likes.setValue(String.valueOf(item.getLikes_count()));
            // Any my_like_id above zero counts as liked; zero or below shows the unliked icon.
            if (item.getMy_like_id() > 0) {
                fiv_likes.setValueIcon(R.drawable.ic_liked);
            } else {
                fiv_likes.setValueIcon(R.drawable.ic_like);
            }

            List<AttachmentItem> attachmentItemList = item.getAttachments();
            // Only the first attachment is previewed, and getAttachments() must not return null.
            // The preview is shown first, then hidden again when the type is empty. A type
            // containing video decodes the embedded base64 preview, with a film placeholder, and
            // shows the play icon; any other type loads the URL.
            if (attachmentItemList.size() > 0) {
                ViewController.setVisibility(iv_preview, View.VISIBLE);
                ViewController.showView(rl_feed_preview);
                AttachmentItem attachmentItem = attachmentItemList.get(0);
                String type = attachmentItem.getType();
                if (TextUtils.isEmpty(type)) {
                    ViewController.hideView(rl_feed_preview);
                    ViewController.setVisibility(iv_preview, View.GONE);
                } else if (type.contains("video")) {
                    ViewsController.populateImageViewFromBase64Data(iv_preview, attachmentItem.getPreView(),
                            R.drawable.icon_film_fake_preview);
                    ViewController.showView(iv_play_icon);
                } else {
                    ViewController.hideView(iv_play_icon);
                    if (isDetail) {
                        ImageController.setImageBitmap(activity, iv_preview, attachmentItem.getUrl());
                    } else {
                        ImageController.setImageThumbnail(activity, iv_preview, attachmentItem.getUrl(),
                                R.drawable.ic_photo_placeholder_wide);
                    }
                }
                // getDimension returns pixels as a float and the cast truncates, so with 4.5 px
                // the margins become 4, 8, 4, 8 for left, top, right and bottom. The cast to
                // LinearLayout.LayoutParams requires tv_content to sit in a LinearLayout.
                int padding = (int) activity.getResources().getDimension(R.dimen.super_small_spacing);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_content.getLayoutParams();
                params.setMargins(padding, padding * 2, padding, padding * 2);
                tv_content.setLayoutParams(params);
            } else {
                ViewController.hideView(rl_feed_preview);
                ViewController.setVisibility(iv_preview, View.GONE);
                // Same margins as the attachment branch, so the text spacing does not depend on
                // whether a preview shows.
                int padding = (int) activity.getResources().getDimension(R.dimen.super_small_spacing);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_content.getLayoutParams();
                params.setMargins(padding, padding * 2, padding, padding * 2);
                tv_content.setLayoutParams(params);
            }
        }
    }


    /**
     * Passes the current model into the detail fragment's arguments; the second argument is null.
     */
    private void openModelDetailView() {
        DetailActivityNoCollapsing.openWithFragment(activity, FragmentFeedDetail.class.getName(),
                FragmentFeedDetail.makeArguments(getModel(), null), true);
    }

    @Override
    public void onClick(View view) {
        // Only the preview case fills this; it stays null when the post has no first attachment.
        AttachmentItem attachmentItem = null;
        switch (view.getId()) {
            case R.id.cv_root: {
                openModelDetailView();
                break;
            }
            case R.id.civ_profile_pic: {
                FeedModel avatar_model = getModel();
                // Without a model there is no owner to open, so the tap is dropped.
                if (avatar_model == null) {
                    return;
                }
                MemberController.openMemberProfile(activity, avatar_model.getOwner(), null);
                break;
            }
            case R.id.tv_time: {
                FeedModel post = getModel();
                if (post != null) {
                    UserProfileModel userProfileModel = post.getOwner();
                    int item_user_id = userProfileModel != null ? userProfileModel.getUser_id() : -1;
                    Integer curr_user_id = CurrentSession.getCurrentRestUserId();
                    // Only the post's author is offered deletion; ids are compared as in
                    // updateView, with -1 for a missing owner.
                    if (item_user_id == curr_user_id) {
                        showDeletePostPopup(post.getId());
                    }
                }
                break;
            }

            case R.id.iv_preview: {
                FeedModel modelPreview = getModel();
                if (modelPreview == null) {
                    return;
                }
                List<AttachmentItem> attachmentPreviewItemList = modelPreview.getAttachments();
                // validPosition guards index 0, so when that index is not valid the tap ends
                // without opening anything.
                if (CollectionUtils.validPosition(attachmentPreviewItemList, 0)) {
                    attachmentItem = attachmentPreviewItemList.get(0);
                }
                if (attachmentItem == null) {
                    return;
                }
                MediaController.openFileContentData(attachmentItem.getContentData(), attachmentItem.getUploadFileModel(),
                        activity);
                break;
            }

            case R.id.fiv_likes: {
                // Guest users get the login alert, and no request is sent.
                if(activity instanceof BaseActivity && ((BaseActivity) activity).isGuestUser()) {
                    ((BaseActivity)activity).showLoginAlert(activity, null);
                    return;
                }

                FeedModel item = getModel();
                // Blocks repeat requests while one is pending; this class only sets the flag, so
                // further taps do nothing until something clears it on the model. getModel() is
                // dereferenced without a null check here.
                if (item.isLikeInitiated()) {
                    return;
                }
                // Toggles by current state: a positive my_like_id means the post is already liked,
                // so it is unliked; otherwise it is liked.
                if (item.getMy_like_id() > 0) {
                    FeedsRequests.unlikeFeed(activity, adapter, item.getId());
                } else {
                    FeedsRequests.likeFeed(activity, adapter, item.getId());
                }
                item.setLikeInitiated(true);
                break;
            }

            case R.id.fiv_comments: {
                // Nothing happens when viewType is 2 or preferences is null; otherwise the
                // keyboard flag is stored before the detail view opens.
                if (adapter.viewType != 2 && preferences != null) {
                    preferences.showKeyboardOnStarUp(true);
                    openModelDetailView();
                }
                break;
            }
        }

    }

    /**
     * Cancel only dismisses; OK sends deleteFeed for this post id with the adapter, then
     * dismisses.
     */
    private void showDeletePostPopup(final int feed_id) {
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
                FeedsRequests.deleteFeed(activity, adapter, feed_id);
                dialog.dismiss();
            }
        });
        builder.show();
    }

}
