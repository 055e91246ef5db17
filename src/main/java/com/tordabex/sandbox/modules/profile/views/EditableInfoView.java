/*
 * Titled editable field: a LinearLayout that inflates editable_info_view, takes its title from the
 * first EditableInfoView XML attribute, and gives read and write access to the EditText's value
 * and hint. The only constructor takes an AttributeSet, so the view is created the way XML
 * inflation creates views.
 */
package com.tordabex.sandbox.modules.profile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;

public class EditableInfoView extends LinearLayout {
    private TextView tv_title;
    private EditText tv_value;

    public EditableInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditableInfoView, 0, 0);
        View rootView = LayoutInflater.from(context).inflate(R.layout.editable_info_view,this,false);
        findViews(rootView);
        // The title is set inside try so that the TypedArray is recycled even if setTitle throws.
        try {
            setTitle(attributes.getString(0));
        } finally {
            attributes.recycle();
        }
        addView(rootView);
    }

    private void findViews(View rootView) {
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_value = (EditText) rootView.findViewById(R.id.tv_value);
    }

    public void setValue(String value) {
        ViewController.setText(tv_value, value);
    }

    public void setTitle(String title) {
        ViewController.setText(tv_title, title);
    }

    /**
     * Returns the EditText typed only as a TextView, so callers must cast it to reach EditText
     * methods.
     */
    public TextView getEditText() {
        return tv_value;
    }

    public String getValue() {
        return tv_value.getText().toString();
    }

    public String getTitle() {
        return tv_title.getText().toString();
    }

    /**
     * A null or empty hint is ignored, so the hint that is already set stays.
     */
    public void setHint(String hint){
        if (tv_value != null && !TextUtils.isEmpty(hint)){
            tv_value.setHint(hint);
        }
    }
}
