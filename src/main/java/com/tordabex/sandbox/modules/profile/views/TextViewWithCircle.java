/*
 * Wraps the item_list_text_view layout in a LinearLayout and exposes only a setter for its single
 * text view. ListViewProfileProperty inflates one through the info_list_item layout for each row
 * and casts it to this type.
 */
package com.tordabex.sandbox.modules.profile.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;

public class TextViewWithCircle extends LinearLayout {


    private AppCompatTextView tv_value;

    /**
     * Only the two-argument constructor is declared, which matches what layout inflation calls.
     */
    public TextViewWithCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = mInflater.inflate(R.layout.item_list_text_view, this, false);
        //finding views
        findViews(rootView);
        addView(rootView);
    }

    private void findViews(View rootView) {
        tv_value = (AppCompatTextView) rootView.findViewById(R.id.tv_value);
    }

    /**
     * Sets the Text for the value text view.
     *
     * @param value string value to be displayed.
     */
    public void setValue(String value) {
        ViewController.setText(tv_value, value);
    }


}
