/*
 * Binds one beans record to a list row. findViews stores the row's views, and updateView fills
 * them from the model: the source as the title, the creation date formatted by DateUtils, and the
 * change amount as the score. The fields are only set in findViews, so that lookup must run before
 * updateView.
 */
package com.tordabex.sandbox.modules.redBeans.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.redBeans.model.BeansRecordModel;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.tordabex.sandbox.utils.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class EarnBeansRecordItemViewHolder extends BaseFlexibleViewHolder<BeansRecordModel> {

    private CircleImageView civ_type;
    private TextView tv_title;
    private TextView tv_date;
    private TextView tv_score;

    public EarnBeansRecordItemViewHolder(View view, Activity activity,
                                         FlexibleAdapter flexibleAdapter,
                                         boolean stickyHeader) {
        super(view, activity, flexibleAdapter, stickyHeader);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        civ_type = (CircleImageView) view.findViewById(R.id.civ_type);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_score = (TextView) view.findViewById(R.id.tv_score);
    }

    @Override
    public void updateView() {
        super.updateView();
        // Unlike FetchMoreBeansItemViewHolder, there is no null check here, so updateView needs a
        // bound model.
        BeansRecordModel model = getModel();

        tv_title.setText(String.valueOf(model.getSource()));
        String date = DateUtils.getFullDateAndTime(model.getCreationDate());
        tv_date.setText(String.valueOf(date));
        // The amount is shown as it comes, with no sign or unit added.
        tv_score.setText(String.valueOf(model.getChangeAmount()));
    }
}
