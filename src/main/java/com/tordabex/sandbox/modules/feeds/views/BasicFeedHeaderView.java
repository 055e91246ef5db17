/*
 * Adds a time row to the member view by inflating it into the inherited rootView, and resizes the
 * name, description, location and time texts from dimension resources, with the name in bold.
 * setTime takes either ready text or a unix time; the unix time is shown as a clock time when it
 * is today and as day and month otherwise. The arrow methods add or clear a right-hand drawable on
 * the time label.
 */
package com.tordabex.sandbox.modules.feeds.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.members.views.BasicMemberView;
import com.tordabex.sandbox.utils.DateUtils;

/**
 * Member header view with an additional time label, used for feeds.
 */
public class BasicFeedHeaderView extends BasicMemberView {

    private TextView tv_time;
    private long time;
    private View vg_feed_time;

    public BasicFeedHeaderView(Context context) {
        this(context, null);
    }

    public BasicFeedHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicFeedHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without attaching, then added explicitly, so the time row is placed after the
        // children the member view already holds.
        vg_feed_time = mInflater.inflate(R.layout.feed_header_time, rootView, false);

        rootView.addView(vg_feed_time);

        tv_time = (TextView) vg_feed_time.findViewById(R.id.tv_time);

        tv_name.setTypeface(Typeface.DEFAULT_BOLD);
        // Sizes are set in raw pixels to match the values read through getDimenPx.
        tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, GetResourceUtil.getDimenPx(context, R.dimen.medium_text));
        tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, GetResourceUtil.getDimenPx(context, R.dimen.small_text));
        tv_location.setTextSize(TypedValue.COMPLEX_UNIT_PX, GetResourceUtil.getDimenPx(context, R.dimen.small_text));
        tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, GetResourceUtil.getDimenPx(context, R.dimen.small_text));
    }

    public void setTime(String time) {
        tv_time.setText(time);
    }

    public void setTime(long unixTime) {
        // Only this overload stores the value; setting the time as text leaves the field
        // unchanged.
        this.time = unixTime;
        if (DateUtils.isToday(unixTime)) {
            tv_time.setText(StringUtil.formatTime(unixTime));
        } else {
            tv_time.setText(DateUtils.getDayAndMonth(unixTime));
        }
    }

    public TextView getTimeView() {
        return tv_time;
    }

    public void displayTimeRightArrow() {
        // Only the right-hand drawable is set; the left, top and bottom ones are cleared.
        tv_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_extras, 0);
    }

    public void hideTimeRightArrow() {
        tv_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

    }
}
