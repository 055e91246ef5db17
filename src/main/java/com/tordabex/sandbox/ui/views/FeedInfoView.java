/*
 * A single text line with a leading icon for showing a feed value. The constructor inflates and
 * attaches the layout, then reads the FeedInfo attributes for the text and the icon, defaulting
 * the icon to a settings drawable. The icon sits in the text view's left compound drawable slot,
 * which setValueIconTint later recolours.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;

public class FeedInfoView extends RelativeLayout
{
    private TextView tv_value;

    public FeedInfoView(Context context) {
        this(context, null);
    }

    public FeedInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rootView = (View)mInflater.inflate(R.layout.textview_feed_info, null);

        // Views are found and attached before the attributes are read, so setValue and
        // setValueIcon already have tv_value.
        findViews(rootView);
        addView(rootView);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FeedInfo, 0,0 );
        try {
            setValue(a.getString(0));
            int res_icon  = a.getResourceId(1,R.drawable.ic_settings );
            setValueIcon( res_icon );
        } finally {
            a.recycle();
        }
    }

    private void findViews(View rootView) {
        tv_value = (TextView)rootView.findViewById(R.id.tv_value);
    }

    public void setValue(String message) {
        ViewController.setText( tv_value , message );
    }

    public void setValueIcon(int drawableRes)
    {
        Resources res = getResources();
        // Only the left slot is filled and the top, right and bottom slots are cleared; intrinsic
        // bounds size the icon from the drawable itself.
        tv_value.setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(drawableRes), null, null, null);
    }

    /**
     * Acts only on the drawables present at call time, skipping empty slots, so call it after
     * setValueIcon.
     */
    public void setValueIconTint(int color, PorterDuff.Mode mode)
    {
        Drawable[] drawables = tv_value.getCompoundDrawables();
        for(Drawable drawable : drawables)
        {
            if(null != drawable)
            {
                drawable.setColorFilter(color, mode);
            }
        }
    }

    public TextView getValueTextView()
    {
        return tv_value;
    }
}
