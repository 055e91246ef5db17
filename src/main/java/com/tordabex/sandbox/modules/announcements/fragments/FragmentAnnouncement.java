/*
 * Shows one announcement in full. A caller packs the model into arguments with makeArguments, and
 * onCreateView reads it back and fills the title, date and description views. updateView writes
 * straight to the fields that findViews assigns, so those fields must be set before it runs. That
 * is why it is called only after the base class's onCreateView has produced the view.
 */
package com.tordabex.sandbox.modules.announcements.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltevan.models.AnnouncementModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentAnnouncement extends BaseFragment implements View.OnClickListener {

    private static final String ANNOUNCEMENT="announcement";
    private TextView tv_name;
    private TextView tv_date;
    private AppCompatTextView tv_description;

    /**
     * Stores the model under the ANNOUNCEMENT key that onCreateView reads back, so
     * AnnouncementModel has to be Serializable for this call to compile.
     */
    public static Bundle makeArguments(AnnouncementModel announcement){
        Bundle bundle=new Bundle();
        bundle.putSerializable(ANNOUNCEMENT,announcement);
        return bundle;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_announcement;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Expects arguments built by makeArguments. With no arguments getArguments returns null,
        // and with a missing key the model is null, so either case fails before or inside
        // updateView.
        AnnouncementModel announcementModel=(AnnouncementModel)getArguments().getSerializable(ANNOUNCEMENT);
        updateView(announcementModel);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it is applied again whenever this screen comes back
        // to the front.
        setTitle(R.string.title_announcements);
    }

    @Override
    protected void findViews(View view) {

        tv_name=(TextView)view.findViewById(R.id.tv_name);
        tv_date=(TextView)view.findViewById(R.id.tv_date);
        tv_description=(AppCompatTextView)view.findViewById(R.id.tv_description);
    }

    protected void updateView(AnnouncementModel announcementModel){
        tv_name.setText(announcementModel.getTitle());
        String date = announcementModel.getCreation_date();
        // Today's announcements show a localized today label followed by only the time. Any other
        // date gets the full date and time, which is more detail than the list row shows.
        if (DateUtils.isToday(date)) {
            // activity is the host held by BaseFragment, used here to resolve the string resource.
            date = activity.getString(R.string.today_date) + " " + DateUtils.getTimeFromDate(date);
        } else {
            date = DateUtils.getFullDateAndTime(date);
        }
        tv_date.setText(date);
        tv_description.setText(announcementModel.getDescription());
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the click for the instrumentation engine, so any branch
        // added between them must still reach the exit call.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        view.getId();
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onSuccess(String tag, Object requestObject, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object requestObject, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object requestObject, String response) {

    }
}
