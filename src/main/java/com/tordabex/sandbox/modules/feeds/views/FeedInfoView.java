/*
 * A compound view that shows one text value with an icon on its left. The constructor inflates the
 * layout, then reads the value and the icon from the FeedInfo styleable attributes. When no icon
 * is given it falls back to ic_settings.
 */
package com.tordabex.sandbox.modules.feeds.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;

public class FeedInfoView  extends RelativeLayout {
    private TextView tv_value;

    public FeedInfoView(Context context) {
        this(context, null);
    }

    public FeedInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rootView = inflater.inflate(R.layout.textview_feed_info, this, false);
        findViews(rootView);
        addView(rootView);

        // Indices 0 and 1 are positions in the FeedInfo styleable array, so they follow the order
        // its attributes are declared in; the finally block recycles the array even if a setter
        // throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FeedInfo, 0, 0);
        try {
            setValue(a.getString(0));
            setValueIcon(a.getResourceId(1, R.drawable.ic_settings));
        } finally {
            a.recycle();
        }
    }

    private void findViews(View rootView) {
        tv_value = (TextView)rootView.findViewById(R.id.tv_value);
    }

    public void setValue(String value) {
        ViewController.setText(tv_value, value);
    }

    public void setValueIcon(@DrawableRes int resId) {
        Resources res = getResources();
        // Replaces all four compound drawables, clearing any top, right or bottom drawable set
        // earlier.
        tv_value.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(resId), null, null, null);
    }

}
