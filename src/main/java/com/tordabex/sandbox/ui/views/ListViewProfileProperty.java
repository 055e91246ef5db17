/*
 * Shows a list of dated detail entries in the right frame of a profile property row, one child
 * view per entry. The constructor replaces whatever the base class put in the right frame with a
 * vertical container, and setList rebuilds that container's children from the models. Each entry
 * becomes text built from its start date, end date and detail, where an empty or placeholder date
 * is replaced by the localized till-today text.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.caltevan.models.ProfileInfoDetailModel;
import com.tordabex.sandbox.R;

import java.util.List;

public class ListViewProfileProperty extends ProfilePropertyView
{
    private LinearLayout ll_items;
    private Context context;
    /**
     * Format for each child: start, end, then the detail on a new line; for start "A", an empty
     * end and detail "D" the text is "A - " plus the till-today text, then " : ", a line break and
     * "D".
     */
    private String baseString = "%s - %s : \n%s";
    private static String TILL_TODAY_DATE = "0000-00-00";

    public ListViewProfileProperty(Context context) {
		this(context, null);
	}

	public ListViewProfileProperty(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    public ListViewProfileProperty(Context context, AttributeSet attrs, int defStyleAttr)
    {
		super(context, attrs, defStyleAttr);
        this.context = context;
		// Inflated against the right frame without attaching, so it gets that frame's layout
		// params; setRightFrameRootView then swaps it in for any content the base constructor
		// placed there.
		ll_items = (LinearLayout)mInflater.inflate(R.layout.listview_profile_property, vg_profile_property_right_frame, false);
        setRightFrameRootView(ll_items);
	}

    public void setList(List<ProfileInfoDetailModel> list)
    {
        if (list != null && ll_items != null)
        {
            // Clearing first makes each call replace the previous list rather than append to it; a
            // null list leaves the current children untouched.
            ll_items.removeAllViews();
            for (ProfileInfoDetailModel model : list)
            {
                String startDate = model.getStart_date();
                String endDate = model.getEnd_date();

                if (TextUtils.isEmpty(startDate) || startDate.equals(TILL_TODAY_DATE))
                {
                    startDate = context.getString(R.string.str_till_today);
                }

                if (TextUtils.isEmpty(endDate) || endDate.equals(TILL_TODAY_DATE))
                {
                    endDate = context.getString(R.string.str_till_today);
                }

                // A null detail is printed as the word null by the %s conversion.
                String text = String.format(baseString,startDate,endDate,model.getDetail());
                inflateChildView(text);
            }
        }
    }

    private void inflateChildView(String value)
    {
        if (!TextUtils.isEmpty(value))
        {
            // The info_list_item layout's root must be a TextViewWithCircle or this cast fails;
            // inflating against ll_items with false gives it that parent's layout params before
            // addView attaches it.
            TextViewWithCircle tvwc = (TextViewWithCircle) mInflater.inflate(R.layout.info_list_item, ll_items, false);
            tvwc.setValue(value);
            ll_items.addView(tvwc);
        }
    }

}
