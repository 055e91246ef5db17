/*
 * A BasicMemberView for contact lists. It swaps the location layout for chat_location and adds an
 * alphabet header text view to the root layout. Callers set and show or hide the header for each
 * row.
 */
package com.tordabex.sandbox.modules.members.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;

/**
 * bst basic contact view for member list includes indicator header
 */
public class ContactView extends BasicMemberView {
    private TextView tv_indicator;

    /**
     * override location resource id
     *
     * @return R.layout.chat_location
     */
    @Override
    protected int getLocationResource() {
        // Called from the BasicMemberView constructor; it returns a constant, so running before
        // this class's fields are set is harmless.
        return R.layout.chat_location;
    }

    public ContactView(Context context) {
        this(context, null);
    }

    public ContactView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //init indicator header view
        LinearLayout ll_user_infos = getUserInfosContainer();
        // The header takes its layout parameters from the info container but is added to rootView,
        // after the parent's children.
        tv_indicator = (TextView) mInflater.inflate(R.layout.textview_alphabet_list_header, ll_user_infos, false);
        rootView.addView(tv_indicator);
    }

    public void setIndicator(String indicator) {
        tv_indicator.setText(indicator);
    }

    public String getIndicator() {
        return tv_indicator.getText().toString();
    }

    public void setIndicatorVisibility(int visibility) {
        ViewController.setVisibility(tv_indicator, visibility);
    }
}
