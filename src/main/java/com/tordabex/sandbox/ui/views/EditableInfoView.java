/*
 * A row pairing a title label with an editable text value; the title starts from the
 * EditableInfoView attribute at index 0, and title and value can be set together or read back as
 * strings.
 */
package com.tordabex.sandbox.ui.views;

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

public class EditableInfoView extends LinearLayout{

    private TextView tv_title;
    private EditText tv_value;

    public EditableInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditableInfoView, 0, 0);
        // Inflated with no parent, so layout_ attributes on the layout's root are dropped when it
        // is added here.
        final View rootView = (View)LayoutInflater.from(context).inflate(R.layout.editable_info_view, null);
        findViews(rootView);
        try {
            setTitle( a.getString(0) );
        } finally {
            a.recycle();
        }
        addView(rootView);
    }

    private void findViews(View rootView) {
        tv_title     = (TextView)rootView.findViewById(R.id.tv_title);
        tv_value     = (EditText)rootView.findViewById(R.id.tv_value);
    }

    public void setValue(String value)
    {
        ViewController.setText(tv_value, value);
    }

    public void setTitle(String title)
    {
        ViewController.setText(tv_title, title);
    }

    public void setTitleAndValue(String title , String value)
    {
        setTitle(title);
        setValue(value);
    }

    /**
     * Returns the EditText typed as a TextView, letting callers read or set its text or attach
     * watchers.
     */
    public TextView getEditText() {
        return tv_value;
    }

    public String getValue() {
        return tv_value.getText().toString();
    }

    public String getTitle() {
        return  tv_title.getText().toString();
    }

    /**
     * Null or empty hints are skipped and leave any earlier hint.
     */
    public void setHint(String value) {
        if(tv_value!=null && !TextUtils.isEmpty(value)) {
            tv_value.setHint(value);
        }
    }

}
