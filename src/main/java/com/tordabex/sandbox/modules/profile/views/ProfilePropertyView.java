/*
 * Base row view with an icon in a left frame and one replaceable content view in a right frame,
 * both taken from the frame_profile_property layout. The icon, backgrounds and right-frame content
 * are set from the ProfileProperty attributes. Subclasses then call setRightFrameRootView after
 * this constructor, which replaces any layout the attributes placed there.
 */
package com.tordabex.sandbox.modules.profile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;

public class ProfilePropertyView extends RelativeLayout {
    protected TypedArray styledAttributes;
    protected ViewGroup vg_profile_property_left_frame;
    protected ViewGroup vg_profile_property_right_frame;
    protected LayoutInflater mInflater;
    protected ImageView iv_profile_property_icon;
    protected View rightFrameRootView;

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
    }

    public ProfilePropertyView(Context context) {
        this(context, null);
    }

    public ProfilePropertyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfilePropertyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mInflater = LayoutInflater.from(context);
        // Inflated without attaching so its child views can be found and set up first. It is added
        // to this layout only at the end of the constructor.
        View rootView = mInflater.inflate(R.layout.frame_profile_property, this, false);
        //---------------------retrieving views------------//
        vg_profile_property_left_frame = (ViewGroup) rootView.findViewById(R.id.vg_profile_property_left_frame);
        vg_profile_property_right_frame = (ViewGroup) rootView.findViewById(R.id.vg_profile_property_right_frame);
        iv_profile_property_icon = (ImageView) rootView.findViewById(R.id.iv_profile_property_icon);
        // Index 0 is the icon resource, 1 a layout for the right frame, and 2 and 3 the left and
        // right background colors. If an attribute is missing, the icon falls back to a gray color
        // resource and the backgrounds fall back to transparent.
        styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProfileProperty, 0, 0);
        try {
            setPropertyIcon(styledAttributes.getResourceId(0, android.R.color.darker_gray));
            setLeftBackground(styledAttributes.getColor(2, getContext().getResources().getColor(android.R.color.transparent)));
            setRightBackground(styledAttributes.getColor(3, getContext().getResources().getColor(android.R.color.transparent)));
            //--retrieving and setting proper view as right------//
            int rightFrameRootViewId = styledAttributes.getResourceId(1, -1);
            // getResourceId returns the default -1 when the attribute is absent, so only a real
            // layout id gets inflated.
            if (rightFrameRootViewId > 0) {
                setRightFrameRootView(mInflater.inflate(rightFrameRootViewId, vg_profile_property_right_frame, false));
            }
        } finally {
            styledAttributes.recycle();
        }
        addView(rootView);
    }

    public void setPropertyIcon(int resId) {
        iv_profile_property_icon.setImageResource(resId);
    }

    public void setPropertyIcon(String imgUrl) {
        ImageController.setImageThumbnail(getContext(), iv_profile_property_icon, imgUrl, R.drawable.ic_default_guest_user);
    }

    public void setLeftBackground(int color) {
        // The color goes on this whole row, so a transparent right frame shows it as well.
        setBackgroundColor(color);
    }

    public void setRightBackground(int color) {
        vg_profile_property_right_frame.setBackgroundColor(color);
    }

    public View getRightFrameRootView() {
        return rightFrameRootView;
    }

    public void setRightFrameRootView(View rightFrameRootView) {
        this.rightFrameRootView = rightFrameRootView;
        // Clearing first keeps exactly one child in the right frame, so each call replaces the
        // previous view.
        vg_profile_property_right_frame.removeAllViews();
        vg_profile_property_right_frame.addView(rightFrameRootView);
    }


}
