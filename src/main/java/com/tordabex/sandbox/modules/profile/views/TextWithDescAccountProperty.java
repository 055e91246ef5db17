package com.tordabex.sandbox.modules.profile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;

/**
 * Row with an icon, a name, an optional description and a counter that starts hidden.
 */
public class TextWithDescAccountProperty extends RelativeLayout {


    private TextView tv_name;
    private ImageView iv_icon;
    private TextView tv_desc;
    private TextView tv_counter;


    public TextWithDescAccountProperty(Context context) {
        this(context, null);
    }

    public TextWithDescAccountProperty(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextWithDescAccountProperty(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.frame_property_name_with_desc, this, false);
        // The root is added before the attributes are read, so the setters act on views already
        // attached.
        addView(rootView);
        //finding views
        iv_icon = (ImageView) rootView.findViewById(R.id.iv_icon);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_desc = (TextView) rootView.findViewById(R.id.tv_desc);
        tv_counter = (TextView) rootView.findViewById(R.id.tv_counter);
        ViewController.hideView(tv_counter);
//  retrieving style attributes
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextWithDescAccountProperty, 0, 0);
        try {
            //getting  values of attributes
            setIcon(styledAttributes.getResourceId(0, R.drawable.ic_settings));
            setIconVisibility(styledAttributes.getBoolean(1, true));
            setName(styledAttributes.getString(2));
            setDesc(styledAttributes.getString(3));
        } finally {
            styledAttributes.recycle();
        }
    }

    /**
     * Sets the name for {@link TextView} that appears beside the icon.
     *
     * @param value string value to be displayed.
     */
    public void setName(String value) {
        ViewController.setText(tv_name, value);
    }

    public void setName(Spanned spanned) {
        ViewController.setText(tv_name, spanned);
    }


    /**
     * Sets the desc for {@link TextView} that appears beside the name.
     *
     * @param value string resource id of string to be displayed.
     */
    public void setDesc(@StringRes int value) {
        ViewController.setText(tv_desc, value);
    }

    /**
     * Sets the desc for {@link TextView} that appears beside the name.
     *
     * @param value string value to be displayed.
     */
    public void setDesc(String value) {
        // Only this String overload hides the description for null or empty text and shows it
        // otherwise; the resource id and Spanned overloads do not change visibility.
        if (TextUtils.isEmpty(value)) {
            ViewController.hideView(tv_desc);
        } else {
            ViewController.setText(tv_desc, value);
            ViewController.showView(tv_desc);
        }
    }

    public void setDesc(Spanned spanned) {
        ViewController.setText(tv_desc, spanned);

    }


    /**
     * Sets the icon for the {@link ImageView}.
     *
     * @param resId icon drawable resource id.
     */
    public void setIcon(@DrawableRes int resId) {
        iv_icon.setImageResource(resId);
    }


    private void setIconVisibility(boolean visibility) {
        if (visibility) {
            ViewController.showView(iv_icon);
        } else {
            ViewController.hideView(iv_icon);
        }
    }

    /**
     * Zero or negative counts hide the badge; positive counts show the number, for example 3 shows
     * "3".
     */
    public void setNotificationCount(int counter) {
        if (counter <= 0) {
            ViewController.hideView(tv_counter);
        } else {
            ViewController.setText(tv_counter, String.valueOf(counter));
            ViewController.showView(tv_counter);
        }


    }
}
