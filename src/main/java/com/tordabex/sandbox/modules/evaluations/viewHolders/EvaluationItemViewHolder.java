/*
 * Draws one evaluation row: author name and avatar, creation time, total rating, comment, a
 * three-column grid of attachment thumbnails, and an info tag describing either the rated building
 * or the ordered room. updateView reads the Evaluation model and fans each value out to a small
 * update method; the attachment grid reuses one adapter and one item list created in findViews, so
 * findViews must run before updateView. Taps on the info tag open the building detail or the
 * order's web page depending on the evaluation type, and any other tap on the row opens the full
 * evaluation detail.
 */
package com.tordabex.sandbox.modules.evaluations.viewHolders;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.models.AttachmentModel;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.UserAccountModel;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.OnClikkEvaluationPictureListener;
import com.tordabex.sandbox.modules.buildings.fragments.FragmentBuildingDetail;
import com.tordabex.sandbox.modules.evaluations.adapters.EvaluationAttachmentsAdapter;
import com.tordabex.sandbox.modules.evaluations.fragments.FragmentEvaluationDetail;
import com.tordabex.sandbox.modules.evaluations.models.Evaluation;
import com.tordabex.sandbox.modules.evaluations.viewModels.EvaluationAttachmentItemViewModel;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.tordabex.sandbox.utils.DateUtils;
import com.hedgehog.ratingbar.RatingBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@NBSInstrumented
public class EvaluationItemViewHolder extends BaseFlexibleViewHolder<Evaluation> implements View.OnClickListener {

    private ImageView iv_avatar;
    private TextView tv_name;
    private TextView tv_creation_time;
    private RatingBar ratingBar;
    private TextView tv_comment;
    private TextView tv_building_name;
    private TextView tv_type_address;
    private ImageView iv_building_room;
    private RecyclerView rv_attachments;

    /**
     * Created once per holder and reused on every bind; the item list belongs to this holder and
     * is handed to the adapter, which updateAttachments refreshes after refilling the list.
     */
    private EvaluationAttachmentsAdapter adapter;
    private List<AbstractFlexibleItem> items;

    private View rl_info_tag;

    /**
     * Passed into each attachment item view model, so taps on thumbnails reach the same listener
     * the row was built with.
     */
    private OnClikkEvaluationPictureListener onClikkEvaluationPictureListener = null;

    public EvaluationItemViewHolder(View itemView, Activity activity, FlexibleAdapter adapter, OnClikkEvaluationPictureListener listener) {
        super(itemView, activity, adapter, false);
        this.onClikkEvaluationPictureListener = listener;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_creation_time = (TextView) view.findViewById(R.id.tv_creation_time);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        tv_comment = (TextView) view.findViewById(R.id.tv_comment);
        tv_building_name = (TextView) view.findViewById(R.id.tv_building_name);
        tv_type_address = (TextView) view.findViewById(R.id.tv_type_address);
        iv_building_room = (ImageView) view.findViewById(R.id.iv_building_room);
        rv_attachments = (RecyclerView) view.findViewById(R.id.rv_attachments);
        rl_info_tag = view.findViewById(R.id.rl_info_tag);

        items = new ArrayList<>();
        // Three thumbnails per line; a fourth attachment wraps to a second line.
        rv_attachments.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new EvaluationAttachmentsAdapter(activity, items);
        rv_attachments.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        rootView.setOnClickListener(this);
        rl_info_tag.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        Evaluation evaluation = getModel();
        // A null model resets name, avatar, time, rating and comment, but leaves the attachment
        // grid and the info tag as they were.
        if(evaluation == null) {
            updateName(null);
            updateAvatar(null);
            updateCreationTime(null);
            updateRating(0);
            updateComment(null);
        } else {
            // The author is used without a null check, so an evaluation reaching this row must
            // carry a parsed user.
            UserAccountModel userAccountModel =  evaluation.getUser();

            updateName(userAccountModel.getName());
            // The avatar URL is derived from the user's id through MemberAvatarController, not
            // read from the evaluation.
            updateAvatar(MemberAvatarController.smallUrl(userAccountModel.getId()));

            updateCreationTime(evaluation.getCreationDate());
            // totalStar is narrowed to float for the rating bar; for example 4.5 stays 4.5f.
            updateRating((float)evaluation.getTotalStar());
            updateComment(evaluation.getComment());

            updateAttachments(evaluation.getEvaluationAttachments());

            String attachment = null;
            String strName = null;
            String strCity = null;

            // Only the two known types fill the info tag: for "building" the city goes in the
            // type/address line, for "order" the room type does, and for any other type all three
            // stay null, so updateBuildingOrRoomName changes nothing.
            if("building".equals(evaluation.getType())) {
                attachment = evaluation.getBuildingAttachment();
                strName = evaluation.getBuildingName();
                strCity = evaluation.getBuildingCity();

            } else  if("order".equals(evaluation.getType())) {
                attachment = evaluation.getRoomAttachment();
                strName = evaluation.getRoomName();
                strCity = evaluation.getRoomType();
            }
            updateBuildingOrRoomName(strName, strCity, attachment);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);

        // Taps on the info tag are routed by type; every other id, which here can only be the root
        // view, falls to default and opens the evaluation detail.
        switch (v.getId()) {

            case R.id.rl_info_tag:
                // The building detail is opened with a BuildingModel that carries only the id, so
                // no other building data is passed from here.
                if("building".equals(getModel().getType())) {
                    BuildingModel buildingModel = new BuildingModel();
                    buildingModel.setId(getModel().getBuildingId());
                    openBuildingDetail(buildingModel);
                } else if("order".equals(getModel().getType())) {
                    //order detail
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(), FragmentWebView.makeArguments(getModel().getOrderDetailUrl(), null,  false, null), true);
                }
             break;

            default:
                // The whole model is handed to the detail fragment through its arguments.
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentEvaluationDetail.class.getName(), FragmentEvaluationDetail.makeArguments(getModel()), true);
        }
        // Called after the switch so every branch, including types with no action, closes the
        // trace started above.
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Builds the detail intent and starts it directly, while the other branches go through
     * openWithFragment.
     */
    public void openBuildingDetail(BuildingModel building) {
        Intent openDetail = DetailActivityNoCollapsing.makeIntent(activity, FragmentBuildingDetail.class.getName(), FragmentBuildingDetail.makeArguments(building), true);
        activity.startActivity(openDetail);
    }

    private void updateName(String name) {
        tv_name.setText(name);
    }

    private void updateAvatar(String url) {
        ImageController.setImageThumbnail (activity, iv_avatar, url, R.drawable.ic_user_icon_default);
    }

    private void updateCreationTime(String creationDate) {
        // Today's dates show hours and minutes through the today_date_time string, read by the
        // Date getters in the device's local time zone; for example 09:05 today passes 9 and 5.
        // Other dates show day and month from the epoch milliseconds.
        Date date = DateUtils.getDateFromISO8601String(creationDate);

        if (DateUtils.isToday(date)) {
            tv_creation_time.setText(resources.getString(R.string.today_date_time, date.getHours(), date.getMinutes()));

        } else {
            tv_creation_time.setText(DateUtils.getDayAndMonth(date.getTime()));
        }
    }

    private void updateRating(float rating) {
        // NaN and negative ratings both become 0 before reaching the bar, so -1 gives 0 and 3.5
        // stays 3.5; there is no upper clamp.
        if (Float.isNaN(rating)) {
            rating = 0;
        }

        ratingBar.setStar(Math.max(rating, 0));
    }

    private void updateComment(String comment) {
        tv_comment.setText(comment);
    }

    private void updateAttachments(List<AttachmentModel> attachments) {

       // The shared item list is emptied first so a recycled row never keeps the previous
       // evaluation's thumbnails.
       items.clear();

        // An empty list still calls updateDataSet so that the adapter shows no thumbnails.
        if(CollectionUtils.isEmpty(attachments)) {
            adapter.updateDataSet(items);

        } else {
            for (int i = 0; i < attachments.size(); i++) {
                AttachmentModel attachmentModel = attachments.get(i);
                // Writes each attachment's index into the model itself, and
                // EvaluationAttachmentItemViewHolder later passes that index with the full list;
                // three attachments get positions 0, 1 and 2.
                attachmentModel.setPostionInArrayList(i);
                items.add(new EvaluationAttachmentItemViewModel(activity, attachmentModel, attachments, onClikkEvaluationPictureListener));
            }
            adapter.updateDataSet(items);
        }
    }

    private void updateBuildingOrRoomName(String buildungOrRoom, String type, String attachement) {
        // Each value is applied only when non-empty, so an empty name, type or image leaves what
        // the view already shows from an earlier bind.
        if(!TextUtils.isEmpty(buildungOrRoom)) {
            tv_building_name.setText(String.valueOf(buildungOrRoom));
        }

        if(!TextUtils.isEmpty(type)) {
            tv_type_address.setText(String.valueOf(type));
        }

        if(!TextUtils.isEmpty(attachement)) {
            ImageController.setImageThumbnail(activity, iv_building_room, attachement, R.drawable.bg_dashboard_banner_default);
        }
    }
}
