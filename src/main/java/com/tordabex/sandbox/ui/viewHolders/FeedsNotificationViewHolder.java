/*
 * Binds one FeedNotificationModel to a notification row. The row shows the author's avatar, name
 * and notification time, the session user's profile name as a title, the feed text, and a banner
 * that holds either the liked icon or the comment text. Each bind clears the cached feedModel and
 * requests the full feed, with this holder as the callback. A "get_feed" response is used only if
 * its reference equals the feed id of the model bound now, so a recycled row ignores answers for
 * an earlier feed. That response fills feedModel and shows the first attachment's preview. Tapping
 * the row opens the feed detail with feedModel, which is still null if no response has arrived.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.AttachmentItem;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.FeedModel;
import com.caltevan.models.FeedNotificationModel;
import com.caltevan.network.parsers.FeedParser;
import com.caltevan.utils.BitmapUtils;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.serverRequests.FeedsRequests;
import com.tordabex.sandbox.ui.adapters.FeedsNotifcationAdapter;
import com.tordabex.sandbox.ui.views.BasicMemberView;
import com.tordabex.sandbox.utils.DateUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedsNotificationViewHolder extends BaseViewHolder implements View.OnClickListener, NetworkResponseInterface {

    /**
     * This action value marks a like notification. Any other action is treated as a comment.
     */
    private static final String LIKE = "like";
    private View ll_root;
    private AppCompatTextView tv_notification_banner;
    private AppCompatTextView tv_feed_title;
    private AppCompatTextView tv_feed_desc;
    private ImageView iv_feed_avatar;
    private BasicMemberView bmv_author;
    private ImageView iv_play_icon;
    private View rl_preview;
    /**
     * Set only by the "get_feed" response handler and cleared on every bind.
     */
    private FeedModel feedModel;
    private FeedsNotifcationAdapter adapter;

    public FeedsNotificationViewHolder(View itemView, Activity activity, FeedsNotifcationAdapter adapter) {
        super(itemView, activity);
        this.adapter = adapter;
    }

    @Override
    protected void findViews(View v) {
        super.findViews(v);
        ll_root = (View) v.findViewById(R.id.ll_root);
        tv_notification_banner = (AppCompatTextView) v.findViewById(R.id.tv_notification_banner);
        iv_feed_avatar = (ImageView) v.findViewById(R.id.iv_feed_avatar);
        tv_feed_title = (AppCompatTextView) v.findViewById(R.id.tv_feed_title);
        tv_feed_desc = (AppCompatTextView) v.findViewById(R.id.tv_feed_desc);
        iv_play_icon = (ImageView) v.findViewById(R.id.iv_play_icon);
        bmv_author = (BasicMemberView) v.findViewById(R.id.bmv_author);
        rl_preview = v.findViewById(R.id.rl_preview);
    }

    @Override
    public FeedNotificationModel getModel() {
        return (FeedNotificationModel) super.getModel();
    }

    @Override
    public void updateView() {
        super.updateView();
        FeedNotificationModel model = getModel();
        if (model != null) {
            // Cleared so that a tap before the new response arrives sends null, not the feed from
            // this row's previous binding.
            feedModel = null;
            // Load feed object
            FeedsRequests.getFeed(activity, this, model.getFeedId());
            bmv_author.setUserAvatarUrl(MemberAvatarController.largeUrl(model.getAuthorId()));
            bmv_author.setName(model.getAuthorName());
            // The title is the current session user's profile name, looked up through the
            // adapter's preferences. It is not the author's name.
            tv_feed_title.setText(adapter.getPreferences().getProfileById(activity,String.valueOf(CurrentSession.getCurrentRestUserId())).getName());
            tv_feed_desc.setText(model.getFeedContent());

            String date = model.getTime();
            // Long.decode accepts decimal, a hexadecimal value prefixed with 0x or #, or octal
            // with a leading 0. The number is then handed to DateUtils.parse. For a time today,
            // only hours and minutes are passed, so 9:05 gives the arguments 9 and 5.
            Date notificationDate = DateUtils.parse(Long.decode(date));
            if (DateUtils.isToday(date)) {
                bmv_author.setDesc(activity.getString(R.string.today_date_time, notificationDate.getHours(), notificationDate.getMinutes()));
            } else {
                // Date.getMonth() is zero-based and getDay() is the weekday, so the month is shifted
                // by one and the day of month comes from getDate().
                bmv_author.setDesc(activity.getString(R.string.mont_date_time, notificationDate.getMonth() + 1, notificationDate.getDate(), notificationDate.getHours(), notificationDate.getMinutes()));
            }

            // Like notifications show only the liked icon; other actions show the comment text.
            // The icon is cleared for other actions, so it does not stay on a recycled row.
            if (model.getAction().equals(LIKE)) {
                tv_notification_banner.setText("");
                tv_notification_banner.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_liked, 0, 0, 0);
            } else {
                tv_notification_banner.setText(model.getComment());
                tv_notification_banner.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // The preview stays hidden until the feed response arrives and shows it.
            ViewController.hideView(rl_preview);
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(ll_root, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.ll_root:

                FeedNotificationModel model = getModel();
                if (model != null) {
                    Bundle data = new Bundle();
                    // Like notifications pass only the feed. Every other action also passes the
                    // notification model under "FEED_NOTIFICATION_MODEL".
                    data.putSerializable("fragment_object", feedModel);
                    if (!model.getAction().equals(LIKE)) {
                        data.putSerializable("FEED_NOTIFICATION_MODEL", model);
                    }
                    NavigationController.goToFragmentInDetailActivityWithNoCollapsing(activity, FragmentType.FEED, data);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String tag, Object reference, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object reference, JSONObject response) {

        // Only get_feed responses for the feed this row shows now are handled. The parsed feed must
        // have a non-null attachment list and first-attachment type, or this throws.
        if ("get_feed".equals(tag) && getModel() != null && reference.equals(getModel().getFeedId())) {
            feedModel = FeedParser.parseFeed(activity, response);
            List<AttachmentItem> attachmentItems = feedModel.getAttachments();
            if (attachmentItems.size() > 0) {
                ViewController.showView(rl_preview);
                ViewController.setVisibility(iv_feed_avatar, View.VISIBLE);
                ViewController.showView(iv_feed_avatar);
                AttachmentItem attachmentItem = attachmentItems.get(0);
                String contentType = attachmentItem.getType();
                // A video shows its base64 preview bitmap and the play icon. Any other type always
                // loads the full image from its URL, even though this is a list row.
                if (contentType.contains("video")) {
                    Bitmap bm = BitmapUtils.base64ToBitmap(attachmentItem.getPreView());
                    if (bm != null)
                        iv_feed_avatar.setImageBitmap(bm);
                    ViewController.showView(iv_play_icon);
                } else {
                    ViewController.hideView(iv_play_icon);
                    ImageController.setImageBitmap(activity, iv_feed_avatar, attachmentItem.getUrl());
                }
            } else {
                ViewController.hideView(rl_preview);
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object reference, String response) {

    }

    /**
     * Errors, other response types and an unavailable network are all ignored, so the preview
     * stays hidden.
     */
    @Override
    public void onError(String tag, Object reference, int responseCode, VolleyError volleyError) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isSpecificResponseCode) {

    }
}
