/*
 * A floating action button paired with a text label that can share one click listener. The
 * constructor inflates the layout, finds both views, applies the FloatingButtonWithTextProperty
 * attributes for background tint, label text and label visibility, and only then attaches the
 * inflated tree. The label stays hidden unless the XML asks for it or showText(true) is called.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;

public class FloatingButtonWithText extends RelativeLayout
{
    private FloatingActionButton fab;
    private AppCompatTextView tv_text;
    private LayoutInflater mInflater;

    public FloatingButtonWithText(Context context) {

        this(context, null);
    }

    public FloatingButtonWithText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingButtonWithText(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        res = context.getResources();
        mInflater = LayoutInflater.from(context);
        final View rootView = (View)mInflater.inflate(R.layout.floating_button_with_text_view, this , false);
        findViews(rootView);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FloatingButtonWithTextProperty, 0,0);
        adXMLSupport(context, a);
        addView(rootView);
    }

    /**
     * Index 0 is the button tint, defaulting to transparent; index 1 is the label; index 2 is
     * label visibility, false by default. The array is recycled in finally even when a setter
     * throws.
     */
    private void adXMLSupport(Context context,TypedArray a)
    {
        if(context==null || a==null) return;
        try {
            setButtonColor(a.getColor(0, getContext().getResources().getColor(android.R.color.transparent)));
            setButtonText( a.getString(1) );
            showText( a.getBoolean(2, false) );
        } finally {
            a.recycle();
        }
    }

    private void findViews(View rootView) {
        if(rootView==null) return;
        fab               = (FloatingActionButton) rootView.findViewById(R.id.fab);
        tv_text         = (AppCompatTextView) rootView.findViewById(R.id.tv_text);
    }

    /**
     * A null listener is ignored and cannot clear existing ones; otherwise both the button and the
     * label trigger it.
     */
    public void setListeners(OnClickListener listeners){
        if(listeners!=null) {
            fab.setOnClickListener(listeners);
            tv_text.setOnClickListener(listeners);
        }
    }
    private Resources res;

    /**
     * Expects a resolved colour value, as TypedArray.getColor returns, and applies it as a
     * background tint used for every button state.
     */
    public void setButtonColor(int colorId ){
        final ColorStateList backgroundColorState = ColorStateList.valueOf(colorId);
        fab.setBackgroundTintList( backgroundColorState);
    }

    /**
     * Null or empty text is ignored, leaving the previous label.
     */
    public void setButtonText(String text){
        if(!TextUtils.isEmpty(text)) tv_text.setText(text);
    }

    public void showText(boolean show){
        if(show)  ViewController.showView(tv_text);
        else       ViewController.hideView(tv_text);
    }

}
