/*
 * A settings-style row that inflates a layout holding an icon, a name, a description and a
 * counter, then fills them from XML attributes at construction. Later setters update single parts.
 * The description and counter show or hide themselves from the value given, while the icon
 * visibility comes only from the XML attribute.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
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

public class TextWithDescAccountProperty extends RelativeLayout {
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_desc;
    private TextView tv_counter;
    private LayoutInflater mInflater;

    public TextWithDescAccountProperty(Context context) {
        this(context, null);
    }

    public TextWithDescAccountProperty(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextWithDescAccountProperty(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        // Inflated without attaching, so the layout params come from this parent, then added
        // explicitly as the only child.
        View view = mInflater.inflate(R.layout.frame_property_name_with_desc, this, false);
        addView(view);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        tv_counter = (TextView) view.findViewById(R.id.tv_counter);
        // The counter starts hidden, and only setNotificationCount with a positive value shows it.
        ViewController.hideView(tv_counter);
        TypedArray styledAttrs = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextWithDescAccountProperty, 0, 0);
        try {
            context.getResources();
            // attribute indices: icon, icon visibility, name, description
            setIcon(styledAttrs.getResourceId(0, R.drawable.ic_settings));
            setIconVisibility(styledAttrs.getBoolean(1,true));
            setName(styledAttrs.getString(2));
            setDesc(styledAttrs.getString(3));
        } finally {
            // Recycled in finally so the TypedArray is released even if one of the setters throws.
            styledAttrs.recycle();
        }
    }

    public void setName(String name) {
        ViewController.setText(tv_name,name);
    }
    public void setName(Spanned html_text) {
        ViewController.setText(tv_name,html_text);
    }

    /**
     * Unlike setDesc(String), this leaves visibility as it is, so a description hidden by an
     * earlier empty string stays hidden.
     */
    public void setDesc(int res_id) {
        ViewController.setText(tv_desc,res_id);
    }
    public void setDesc(String text) {
        // Null or empty text hides the description; non-empty text sets it and shows the view
        // again.
        if (TextUtils.isEmpty(text))
            ViewController.hideView(tv_desc);
        else {
            ViewController.setText(tv_desc,text);
            ViewController.showView(tv_desc);
        }
    }
    public void setDesc(Spanned html_text) {
        ViewController.setText(tv_desc,html_text);
    }

    public void setIcon(int resource_id) {
        iv_icon.setImageResource(resource_id);
    }
    private void setIcon(Drawable draw) {
        iv_icon.setImageDrawable(draw);
    }
    private void setIconVisibility(boolean isVisible) {
        if (isVisible) ViewController.showView(iv_icon);
        else ViewController.hideView(iv_icon);
    }

    public void setNotificationCount(int count) {
        // Zero and negative counts hide the counter. For example, 3 shows the text "3", while 0 or
        // -1 hides it.
        if (count <= 0) {
            ViewController.hideView(tv_counter);
        } else{
            ViewController.setText(tv_counter,String.valueOf(count));
            ViewController.showView(tv_counter);
        }
    }
}
