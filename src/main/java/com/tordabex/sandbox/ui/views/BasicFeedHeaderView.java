/*
 * Adds a time label to the member header view, with helpers that fill it from text or from a
 * timestamp and that show or hide an arrow beside it. The constructor inflates the time block into
 * the root view and keeps the label for the setters and getters.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.utils.DateUtils;

public class BasicFeedHeaderView extends BasicMemberView {

    private View vg_feed_time;
    private TextView tv_time;
    private long time;

    public BasicFeedHeaderView(Context context) {
        this(context, null);
    }

    public BasicFeedHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicFeedHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        vg_feed_time = mInflater.inflate(R.layout.feed_header_time, rootView, false);
        rootView.addView(vg_feed_time);
        tv_time = (TextView) vg_feed_time.findViewById(R.id.tv_time);
    }

    public void setTime(String timeString) {
        tv_time.setText(timeString);
    }

    public void setTime(long time) {
        // A timestamp from today shows the formatted time, and an older one shows the day and
        // month. Only this overload updates the stored time that getTimeLong returns.
        this.time = time;

        if(DateUtils.isToday(time)) {
            tv_time.setText(StringUtil.formatTime(time));
        } else {
            tv_time.setText(DateUtils.getDayAndMonth(time));
        }
    }

    public String getTimeString() {
        return tv_time.getText().toString();
    }

    public long getTimeLong() {
        return time;
    }

    public TextView getTimeView() {
        return tv_time;
    }

    public void displayTimeRightArrow() {
        // The arrow goes in the right-hand drawable slot; hideTimeRightArrow clears all four
        // slots, not just that one.
        tv_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_extras, 0);
    }

    public void hideTimeRightArrow() {
        tv_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
