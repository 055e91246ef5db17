/*
 * Shows a single announcement taken from the fragment arguments: its title, a creation date worded
 * relative to today, and its description.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltevan.models.AnnouncementModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.utils.DateUtils;

public class FragmentAnnouncement extends BaseFragment implements View.OnClickListener
{

    private TextView tv_name;
    private TextView tv_date;
    private AppCompatTextView tv_description;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_announcement;
    }

    @Override
    public void handleMessage(Message msg)
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // Requires arguments that hold an AnnouncementModel under "fragment_object". updateView
        // writes into the text views straight away, so it is called only after super.onCreateView
        // has built the view.
        AnnouncementModel model = (AnnouncementModel) getArguments().getSerializable("fragment_object");

        updateView(model);

        return view;

    }

    @Override
    public void onResume()
    {
        super.onResume();
        setTitle(R.string.title_announcements);
    }

    @Override
    protected void findViews(View view)
    {
        super.findViews(view);
        tv_name = view.findViewById(R.id.tv_name);
        tv_date = view.findViewById(R.id.tv_date);
        tv_description = view.findViewById(R.id.tv_description);
    }

    protected void updateView(AnnouncementModel model)
    {
        tv_name.setText(model.getTitle());
        String date = model.getCreation_date();
        // If DateUtils reports the date as today, the result is the localized today word followed
        // by just the time. Any other date is shown as the full date and time from
        // DateUtils.getFullDateAndaTime.
        if (DateUtils.isToday(date))
            date = activity.getString(R.string.today_date) + " " + DateUtils.getTimeFromDate(date);
        else
            date = DateUtils.getFullDateAndaTime(date);

        tv_date.setText(date);
        tv_description.setText(model.getDescription());
    }

    @Override
    protected void setListeners()
    {
        super.setListeners();
    }


    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.tv_name:
                break;
        }

    }
}
