/*
 * Binds one building summary row: name, cover, avatar, location, distance, comment count, star
 * rating and a horizontal strip of tags. findViews also builds the nested tag list. It creates one
 * tags list, wraps it in a BuildingTagsAdapter and attaches that to rv_tags. Each updateTags call
 * refills that same list and hands it to the adapter. updateView sends each model field to its own
 * setter. A click on the row opens the building's detail screen.
 */
package com.tordabex.sandbox.modules.buildings.viewHolders;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caltevan.models.BuildingModel;
import com.caltevan.models.BuildingTag;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.BuildingItem;
import com.tordabex.sandbox.modules.buildings.adapters.BuildingTagsAdapter;
import com.tordabex.sandbox.modules.buildings.fragments.FragmentBuildingDetail;
import com.tordabex.sandbox.modules.buildings.viewModels.BuildingListItemTagViewModel;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BuildingListItemViewHolder extends BaseFlexibleViewHolder<BuildingModel>
        implements View.OnClickListener, BuildingItem {

    private TextView tv_name;
    private ImageView iv_cover;
    private ImageView iv_avatar;
    private TextView tv_location;
    private TextView tv_distance;
    private TextView tv_comment_count;
    private RatingBar ratingBar;
    private RecyclerView rv_tags;
    private BuildingTagsAdapter adapter;
    /**
     * This list is owned by this holder and shared with the tag adapter. It is cleared and
     * refilled on every bind rather than replaced.
     */
    private List<AbstractFlexibleItem> tags;

    public BuildingListItemViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
        super(view, activity, adapter, false);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
        iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        tv_comment_count = (TextView) view.findViewById(R.id.tv_total_evaluation_number);
        ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        rv_tags = (RecyclerView) view.findViewById(R.id.rv_tags);
        // The list must exist before the adapter is built over it; updateTags later depends on
        // both being non-null.
        tags = new ArrayList<>();
        adapter = new BuildingTagsAdapter(activity, tags);
        // The horizontal layout lays the tags out in a single scrolling row.
        rv_tags.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rv_tags.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        BuildingModel model = getModel();

        // Each setter receives an empty value for a null model, so a reused row blanks every
        // field. The zeros are chosen so the rating shows no stars and the count and distance
        // texts are cleared.
        if (model == null) {
            updateName(null);
            updateCover(null);
            updateAvatar(null);
            updateTags(null);
            updateRating(0);
            updateCommentsCount(0);
            updateLocation(null);
            updateDistance(0);
        } else {
            updateName(model.getName());
            updateCover(model.getCover());
            updateAvatar(model.getAvatar());
            updateTags(model.getTagList());
            updateRating(model.getEvaluationStar());
            updateCommentsCount(model.getTotalEvaluationNumber());
            updateLocation(model.getLocation());
            updateDistance(model.getDistance());
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        BuildingModel model = getModel();
        // Navigation only happens when a model is bound; with none the click does nothing beyond
        // the base handler.
        if (model != null) {
            openBuildingDetail(model);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void updateName(String name) {
        tv_name.setText(name);
    }

    @Override
    public void updateCover(String imageUrl) {
        ImageController.setImageThumbnail(activity, iv_cover, imageUrl, R.drawable.bg_dashboard_banner_default);
    }

    @Override
    public void updateAvatar(String imageUrl) {
        ImageController.setImageThumbnail(activity, iv_avatar, imageUrl, R.drawable.ic_default_company_avatar);
    }

    @Override
    public void updateTags(List<BuildingTag> tagList) {
        // The shared list is cleared first so tags from the previously bound building never
        // remain. A null or empty tagList therefore gives the adapter an empty list.
        tags.clear();

        if (CollectionUtils.isEmpty(tagList)) {
            adapter.updateDataSet(tags);
        } else {
            for (BuildingTag tag : tagList) {
                // Each BuildingTag is wrapped in a BuildingListItemTagViewModel, the item type the
                // tag adapter is given.
                tags.add(new BuildingListItemTagViewModel(activity, tag));
            }
            adapter.updateDataSet(tags);
        }
    }

    @Override
    public void updateRating(float rating) {
        // Negative ratings are clamped to zero: -1 shows as 0 stars and 3.5 stays 3.5.
        ratingBar.setRating(Math.max(rating, 0));
    }

    @Override
    public void updateCommentsCount(int count) {
        // A count of zero or less clears the text rather than showing a zero count.
        if (count <= 0) {
            tv_comment_count.setText(null);
        } else {
            // The count is passed twice, once to pick the plural form and once as the format
            // argument. For example, 12 selects the plural form for 12 and fills in 12.
            tv_comment_count.setText(resources.getQuantityString(R.plurals.sb_buildings_list_comment_count, count, count));
        }
    }

    @Override
    public void updateLocation(String location) {
        tv_location.setText(location);
    }

    @Override
    public void updateDistance(double distance) {
        // Only a positive distance is formatted through the distance string resource. Zero, which
        // a null model also sends, and negative values clear the text.
        if (distance > 0) {
            tv_distance.setText(activity.getString(
                    R.string.sb_buildings_list_distance,
                    distance));
        } else {
            tv_distance.setText(null);
        }
    }

    @Override
    public void openBuildingDetail(BuildingModel model) {
        // Opens DetailActivityNoCollapsing hosting FragmentBuildingDetail, with arguments built
        // from the clicked model.
        activity.startActivity(DetailActivityNoCollapsing.makeIntent(
                activity,
                FragmentBuildingDetail.class.getName(),
                FragmentBuildingDetail.makeArguments(model),
                true
        ));
    }
}
