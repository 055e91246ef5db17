/*
 * Binds one feed notification row and then loads the full feed behind it to fill the preview.
 * updateView fills the author, a title taken from the signed-in user's profile, the notification
 * content, a formatted time and a banner, hides the preview, and starts a feed request. onSuccess
 * accepts only the "get_feed" reply for the current feed id, keeps the parsed feed and shows its
 * first attachment if there is one. A row click opens the feed detail with that feed and, unless
 * the action is a like, with the notification too.
 */
package com.tordabex.sandbox.modules.feeds.viewHolders;

import android.app.Activity;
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
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.modules.feeds.adapters.FeedsNotificationAdapter;
import com.tordabex.sandbox.modules.feeds.fragments.FragmentFeedDetail;
import com.tordabex.sandbox.modules.members.views.BasicMemberView;
import com.tordabex.sandbox.network.serverRequests.FeedsRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;
import com.tordabex.sandbox.utils.DateUtils;
import com.tordabex.sandbox.utils.VolleyUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FeedsNotificationViewHolder extends BaseViewHolder<FeedNotificationModel> implements View.OnClickListener, NetworkResponseInterface {

    private View ll_root, rl_preview;
    private ImageView iv_feed_avatar, iv_play_icon;
    private AppCompatTextView tv_feed_title, tv_feed_desc;
    private AppCompatTextView tv_notification_banner;
    private BasicMemberView bmv_author;
    private FeedsNotificationAdapter adapter;
    /**
     * Cleared on each bind and set only by a matching feed reply, so a click before that reply
     * arrives passes null as the feed.
     */
    private FeedModel feedModel;
    /**
     * Compared with exact, case-sensitive equals; any other action value is handled as a comment
     * notification.
     */
    private static final String LIKE = "like";

    public FeedsNotificationViewHolder(View convertView, Activity activity, FeedsNotificationAdapter adapter) {
        super(convertView, activity);
        this.adapter = adapter;
    }

    @Override
    protected void findViews(View convertView) {
        super.findViews(convertView);

        ll_root = convertView.findViewById(R.id.ll_root);
        tv_notification_banner = (AppCompatTextView) convertView.findViewById(R.id.tv_notification_banner);
        iv_feed_avatar = (ImageView) convertView.findViewById(R.id.iv_feed_avatar);
        tv_feed_title = (AppCompatTextView) convertView.findViewById(R.id.tv_feed_title);
        tv_feed_desc = (AppCompatTextView) convertView.findViewById(R.id.tv_feed_desc);
        iv_play_icon = (ImageView) convertView.findViewById(R.id.iv_play_icon);

        bmv_author = (BasicMemberView) convertView.findViewById(R.id.bmv_author);
        rl_preview = convertView.findViewById(R.id.rl_preview);
    }

    @Override
    public void updateView() {
        super.updateView();

        FeedNotificationModel model = getModel();
        if (model != null) {
            // Reset before the new request so a recycled holder cannot open the feed of the row it
            // showed before.
            feedModel = null;
            // The reply arrives later through onSuccess, which checks it against this same feed
            // id.
            FeedsRequests.getFeed(activity, this, model.getFeedId());

            bmv_author.setUserAvatarUrl(MemberAvatarController.largeUrl(model.getAuthorId()));
            bmv_author.setName(model.getAuthorName());
            // The title is the signed-in user's profile name, found through the adapter's
            // preferences by the current REST user id, not a value from the notification.
            tv_feed_title.setText(adapter.getPreferences().getProfileById(activity, String.valueOf(CurrentSession.getCurrentRestUserId())).getName());
            tv_feed_desc.setText(model.getFeedContent());

            String time = model.getTime();
            // Long.decode throws NumberFormatException if the time string is not a number.
            Date date = DateUtils.parse(Long.decode(time));

            boolean isToday = DateUtils.isToday(time);
            // Today's items show only hour and minute; older ones also show month and day, so for
            // 5 March 14:07 getMonth() gives 2 and the arguments become 3, 5, 14, 7.
            if (isToday)
                bmv_author.setDesc(activity.getString(R.string.today_date_time, date.getHours(), date.getMinutes()));
            else
                // Date months are zero-based; getDate() is the day of the month
                bmv_author.setDesc(activity.getString(R.string.mont_date_time, date.getMonth() + 1, date.getDate(), date.getHours(), date.getMinutes()));

            if (model.getAction().equals(LIKE)) {
                // Both branches set the text and the drawable, so a recycled row never keeps the
                // icon or comment of its previous notification.
                tv_notification_banner.setText("");
                tv_notification_banner.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_liked, 0, 0, 0);
            } else {
                tv_notification_banner.setText(model.getComment());
                tv_notification_banner.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            // The preview stays hidden until the feed reply shows that there is an attachment.
            ViewController.hideView(rl_preview);
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        ViewController.setListener(ll_root, this);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ll_root:
                FeedNotificationModel model = getModel();
                if (model != null) {
                    //just open the feed
                    FeedNotificationModel feedNotification = null;
                    // if notification is like action do not open notification comment
                    if (!model.getAction().equals(LIKE))
                        feedNotification = model;
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentFeedDetail.class.getName(), FragmentFeedDetail.makeArguments(feedModel, feedNotification), true);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onSuccess(String tag, Object requestObject, JSONArray response) {
    }

    @Override
    public void onSuccess(String tag, Object requestObject, JSONObject response) {
        // Only the "get_feed" reply for the feed this row shows now is handled; a late reply for an
        // earlier binding and any other tag are ignored.
        if ("get_feed".equals(tag) && getModel() != null && requestObject.equals(getModel().getFeedId())) {
            // Replacing the field here is what lets a later click pass the loaded feed to the
            // detail screen.
            feedModel = FeedParser.parseFeed(activity, response);

            List<AttachmentItem> attachmentItemList = feedModel.getAttachments();
            // Only the first attachment is previewed; with none the preview area is hidden again.
            if (attachmentItemList.size() > 0) {
                ViewController.showView(rl_preview);
                ViewController.setVisibility(iv_feed_avatar, View.VISIBLE);
                ViewController.showView(iv_feed_avatar);
                AttachmentItem item = attachmentItemList.get(0);

                // A substring test, so a type such as "video/mp4" shows the base64 preview with
                // the film drawable as fallback plus the play icon, and any other type loads the
                // image from its URL.
                if (item.getType().contains("video")) {
                    ViewsController.populateImageViewFromBase64Data(iv_feed_avatar, item.getPreView(), R.drawable.icon_film_fake_preview);
                    ViewController.showView(iv_play_icon);
                } else {
                    ViewController.hideView(iv_play_icon);
                    ImageController.setImageBitmap(activity, iv_feed_avatar, item.getUrl());
                }
            } else
                ViewController.hideView(rl_preview);
        }
    }

    @Override
    public void onSuccess(String tag, Object requestObject, String response) {
    }

    @Override
    public void onError(String tag, Object requestObject, int responseCode, VolleyError error) {
        // Every failed request, whatever its tag, is logged and shown as a snackbar on the
        // activity's content view.
        VolleyUtils.showVolleyErrorLogAndSnack(activity, activity.findViewById(android.R.id.content), error);
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object requestObject, boolean isConnectedToInternet) {
    }
}
