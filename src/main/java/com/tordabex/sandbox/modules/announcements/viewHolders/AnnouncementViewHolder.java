/*
 * Binds one announcement row. updateView fills in the title, a compact date and the description
 * from the held model. A tap on the card root opens the full FragmentAnnouncement in a detail
 * activity, with that model as its arguments. setListeners and updateView both use the view fields
 * that findViews assigns, so findViews must run first.
 */
package com.tordabex.sandbox.modules.announcements.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.AnnouncementModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.announcements.fragments.FragmentAnnouncement;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.tordabex.sandbox.utils.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class AnnouncementViewHolder extends BaseFlexibleViewHolder<AnnouncementModel> implements View.OnClickListener {

    private View cv_root;
    private TextView tv_name;
    private TextView tv_date;
    private TextView tv_description;

    public AnnouncementViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
        super(view, activity, adapter, false);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        cv_root=view.findViewById(R.id.cv_root);
        tv_name=(TextView) view.findViewById(R.id.tv_name);
        tv_date=(TextView) view.findViewById(R.id.tv_date);
        tv_description=(TextView) view.findViewById(R.id.tv_description);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Only cv_root gets this holder as a listener, so the whole card is the single tap target
        // handled in onClick.
        ViewController.setListener(cv_root,this);
    }

    @Override
    public void updateView() {
        super.updateView();
        AnnouncementModel announcementModel=getModel();
        String date=announcementModel.getCreation_date();

        // Today's items show just the time. Older ones are built from the mont_date string with
        // the month and day parts, which keeps the row shorter than the full date and time shown
        // in FragmentAnnouncement.
        if (DateUtils.isToday(date)) {
            date = DateUtils.getTimeFromDate(date);
        } else {
            date = activity.getString(R.string.mont_date,DateUtils.getDateMonth(date),DateUtils.getDateDay(date));
        }

        tv_name.setText(announcementModel.getTitle());
        tv_date.setText(date);
        tv_description.setText(announcementModel.getDescription());
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The base handler runs for every click before the card-root case is checked.
        super.onClick(view);
        switch (view.getId()){
            case R.id.cv_root:
                // The row's current model goes through FragmentAnnouncement.makeArguments, so the
                // detail screen shows the announcement this holder is bound to at tap time.
                DetailActivityNoCollapsing.openWithFragment(activity,FragmentAnnouncement.class.getName(),FragmentAnnouncement.makeArguments(getModel()),true);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
