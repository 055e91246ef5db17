/*
 * Base layout for editable profile sections: an icon, a title, optional right-side text and an add
 * button at the top, and a bottom frame whose content subclasses replace through
 * setBottomFrameRootView. The constructor inflates the layout detached, looks up its child views,
 * applies the EditProfileProperty XML attributes, and then adds the layout. Subclass constructors
 * run after super, so they can rely on mInflater, vg_bottom_frame and the other view fields.
 * showEmptyInfoBanner switches between the empty-info container and the bottom view that was set
 * last.
 */
package com.tordabex.sandbox.modules.profile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;

public class EditProfilePropertyView extends RelativeLayout{
    protected LayoutInflater mInflater;
    protected View rl_empty_info_container;
    protected ViewGroup vg_top_frame;
    protected RelativeLayout botton_container;
    protected RelativeLayout vg_bottom_frame;
    /**
     * Holds the last view passed to setBottomFrameRootView and stays null until then.
     * showEmptyInfoBanner shows or hides this view.
     */
    protected View bottomViewRoot;
    protected ImageView iv_icon;
    protected ImageButton bt_add;
    protected TextView tv_title;
    protected TextView tv_right_text;

    public EditProfilePropertyView(Context context) {
        this(context, null);
    }

    public EditProfilePropertyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditProfilePropertyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        // The array is recycled in adXMLSupport's finally block, so it must not be used after that
        // call.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditProfileProperty, 0, 0);
        View rootView = mInflater.inflate(R.layout.layout_edit_profile_property_view, this, false);
        findViews(rootView);
        adXMLSupport(context, attributes);


        addView(rootView);
    }

    /**
     * Reads the attributes by position: 0 is the icon resource and 1 the bottom layout. 2 is the
     * title, and 3 says whether to hide the add button, defaulting to true, so the button starts
     * hidden. 4 says whether to show the right-side text, defaulting to false. A bottom layout id
     * of 0 or -1 inflates nothing.
     */
    private void adXMLSupport(Context context, TypedArray attributes) {
        if (context == null || attributes == null)
            return;
        try {
            setIcon(attributes.getResourceId(0, android.R.color.darker_gray));
            setTitle(attributes.getString(2));
            hideAddButton(attributes.getBoolean(3,true));
            showRightSideTextView(attributes.getBoolean(4, false));
            int bottomFrameLayoutRes = attributes.getResourceId(1, -1);
            if (bottomFrameLayoutRes > 0)
                setBottomFrameRootView(mInflater.inflate(bottomFrameLayoutRes, vg_bottom_frame, false));
        } finally {
            attributes.recycle();
        }
    }

    /**
     * A null root returns early and leaves every view field null.
     */
    private void findViews(View rootView) {
        if (rootView == null)
            return;
        rl_empty_info_container = rootView.findViewById(R.id.rl_empty_info_container);
        vg_top_frame = (FrameLayout) rootView.findViewById(R.id.vg_top_frame);
        botton_container = (RelativeLayout) rootView.findViewById(R.id.botton_container);
        vg_bottom_frame = (RelativeLayout) rootView.findViewById(R.id.vg_bottom_frame);
        iv_icon = (ImageView) rootView.findViewById(R.id.iv_icon);
        bt_add = (ImageButton) rootView.findViewById(R.id.bt_add);
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_right_text = (TextView) rootView.findViewById(R.id.tv_right_text);
    }

    public void setIcon(@DrawableRes int iconRes) {
        ImageController.setImageThumbnail(getContext(), iv_icon, iconRes, R.drawable.ic_default_guest_user);
    }

    /**
     * true means the section has no data: the banner is shown and the bottom view is hidden. false
     * does the reverse.
     */
    public void showEmptyInfoBanner(boolean state){
        if (state){
            ViewController.showView(rl_empty_info_container);
            ViewController.hideView(bottomViewRoot);
        }else{
            ViewController.hideView(rl_empty_info_container);
            ViewController.showView(bottomViewRoot);
        }
    }

    public void setTitle(String title) {
        ViewController.setText(tv_title, title);
    }

    public void setRightSideText(String title) {
        ViewController.setText(tv_right_text, title);
    }

    public void showRightSideTextView(boolean showOrHide) {
        if (showOrHide)
            ViewController.showView(tv_right_text);
        else
            ViewController.hideView(tv_right_text);
    }

    public void setAddClickListener(OnClickListener addClickListener) {
        ViewController.setListener(bt_add, addClickListener);
    }

    /**
     * true hides the add button and false shows it.
     */
    public void hideAddButton(boolean hideOrShow){
        if (hideOrShow) ViewController.hideView(bt_add);
        else ViewController.showView(bt_add);
    }

    /**
     * Whatever the bottom frame held before is removed. The view is added before its layout params
     * are read, so it carries params from the RelativeLayout frame when cast. The two rules center
     * it vertically against the frame's left edge.
     */
    public void setBottomFrameRootView(View view) {
        bottomViewRoot = view;
        vg_bottom_frame.removeAllViews();
        vg_bottom_frame.addView(view);
        RelativeLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        view.setLayoutParams(params);
    }
}
