/*
 * Title and value pair inflated from the info_view layout, with an arrow image that stays hidden
 * unless the attribute or showArrow turns it on. Attributes come from the EditableInfoView
 * styleable: index 0 is the title and index 1 is the arrow flag.
 */
package com.tordabex.sandbox.modules.profile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;

public class TextViewInfoView extends LinearLayout {


    private TextView tv_title;
    private TextView tv_value;
    private ImageView iv_arrow;

    /**
     * Only this two-argument constructor is declared, matching the one layout inflation calls.
     */
    public TextViewInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // retrieving style attributes
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditableInfoView, 0, 0);
        // Inflated unattached so the views can be found and set before the root is added at the
        // end.
        View rootView = LayoutInflater.from(context).inflate(R.layout.info_view, this, false);
        //finding views
        findViews(rootView);
        try {
            //getting  values of attributes
            setTitle(styledAttributes.getString(0));
            showArrow(styledAttributes.getBoolean(1,false));
        } finally {
            styledAttributes.recycle();
        }
        addView(rootView);
    }

    private void findViews(View rootView) {
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_value = (TextView) rootView.findViewById(R.id.tv_value);
        iv_arrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
        // This sets the default hidden state. The constructor then applies the arrow attribute,
        // which also defaults to false.
        ViewController.hideView(iv_arrow);
    }

    /**
     * Sets the Text for the value {@link TextView}.
     *
     * @param value string value to be displayed.
     */
    public void setValue(String value) {
        ViewController.setText(tv_value, value);
    }

    /**
     * Sets the Text for the title {@link TextView}.
     *
     * @param value string value to be displayed.
     */
    public void setTitle(String value) {
        ViewController.setText(tv_title, value);
    }


    public TextView getTextView() {
        return tv_value;
    }

    public String getValue() {
        // Both getters trim, so spaces around the shown text are not part of the result.
        return tv_value.getText().toString().trim();
    }

    public String getTitle() {
        return tv_title.getText().toString().trim();
    }



    public void showArrow(boolean visibility){
        if (visibility){
            ViewController.showView(iv_arrow);
        }else {
            ViewController.hideView(iv_arrow);
        }

    }
}
