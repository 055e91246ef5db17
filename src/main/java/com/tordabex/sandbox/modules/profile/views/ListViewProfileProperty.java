/*
 * Fills the right frame with one TextViewWithCircle row per profile detail entry. Each row shows a
 * date range, then the detail text on a new line. Every call to setList removes the old rows and
 * rebuilds them from the list.
 */
package com.tordabex.sandbox.modules.profile.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.caltevan.models.ProfileInfoDetailModel;
import com.tordabex.sandbox.R;

import java.util.List;

public class ListViewProfileProperty extends ProfilePropertyView {
    private LinearLayout ll_items;
    private Context context;


    public ListViewProfileProperty(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        ll_items = (LinearLayout) mInflater.inflate(R.layout.listview_profile_property, vg_profile_property_right_frame, false);
        setRightFrameRootView(ll_items);
    }

    public ListViewProfileProperty(Context context) {
        this(context, null);
    }

    public ListViewProfileProperty(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A date equal to this value is shown, like an empty date, as the localized till-today text.
     */
    private static String TILL_TODAY_DATE = "0000-00-00";
    private String baseString = "%s - %s : \n%s";

    public void setList(List<ProfileInfoDetailModel> list) {
        // A null list returns early and keeps the rows already shown, while an empty list clears
        // them.
        if (list == null || ll_items == null) return;
        ll_items.removeAllViews();
        for (ProfileInfoDetailModel model : list) {
            String startDate = model.getStart_date();
            String endDate = model.getEnd_date();
            if (TextUtils.isEmpty(startDate) || startDate.equals(TILL_TODAY_DATE)) {
                startDate = context.getString(R.string.str_till_today);
            }
            if (TextUtils.isEmpty(endDate) || endDate.equals(TILL_TODAY_DATE)) {
                endDate = context.getString(R.string.str_till_today);
            }
            // For example, start 2015-03-01, end 0000-00-00 and detail Engineer give 2015-03-01, a
            // dash, the till-today text, a colon, a line break and then Engineer.
            String text = String.format(baseString, startDate, endDate, model.getDetail());
            inflateChildView(text);
        }
    }


    private void inflateChildView(String string) {
        if (TextUtils.isEmpty(string)) return;
        TextViewWithCircle tvwc= (TextViewWithCircle) mInflater.inflate(R.layout.info_list_item, ll_items, false);
        tvwc.setValue(string);
        ll_items.addView(tvwc);
    }
}
