/*
 * Base row for profile properties: an icon on the left and a replaceable content view in a right
 * frame. The three-argument constructor inflates frame_profile_property, reads the ProfileProperty
 * attributes for icon, background colours and an optional right-frame layout, and only then
 * attaches the row. Subclasses call super first and then put their own content in the right frame
 * through setRightFrameRootView, which replaces anything the attributes inflated there.
 */
package com.tordabex.sandbox.ui.views;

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

public class ProfilePropertyView extends RelativeLayout
{
	protected LayoutInflater mInflater;
	protected ViewGroup vg_profile_property_left_frame;
	protected ViewGroup vg_profile_property_right_frame;
	protected ImageView iv_profile_property_icon;
	/**
	 * The view currently held in the right frame; it is set only through setRightFrameRootView.
	 */
	protected View rightFrameRootView;


    /**
     * Recycled at the end of the constructor, so it must not be read afterwards.
     */
    protected TypedArray typedArray;

	public ProfilePropertyView(Context context) {
		this(context, null);
	}

	public ProfilePropertyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProfilePropertyView(Context context, AttributeSet attrs, int defStyleAttr)
    {
		super(context, attrs, defStyleAttr);

        mInflater = LayoutInflater.from(context);
		// Inflated with this as parent but not attached, so it gets RelativeLayout params; it is
		// added at the end of the constructor.
		View v = mInflater.inflate(R.layout.frame_profile_property, this, false);

        vg_profile_property_left_frame = (ViewGroup) v.findViewById(R.id.vg_profile_property_left_frame);
        vg_profile_property_right_frame = (ViewGroup) v.findViewById(R.id.vg_profile_property_right_frame);
        iv_profile_property_icon = (ImageView) v.findViewById(R.id.iv_profile_property_icon);

        // When an attribute is unset, each getter below returns the default passed to it.
        typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProfileProperty,0,0);

        try
        {
            setPropertyIcon(typedArray.getResourceId(0, android.R.color.darker_gray));
            // This colour goes on the whole row's background; the right frame's own colour from
            // index 3 is drawn over its area.
            setLeftBackground(typedArray.getColor(2, getContext().getResources().getColor(android.R.color.transparent)));
            setRightBackground(typedArray.getColor(3, getContext().getResources().getColor(android.R.color.transparent)));

            int layoutId = typedArray.getResourceId(1, -1);

            // The -1 default, and any id that is not positive, means no right-frame layout is
            // inflated.
            if (layoutId > 0)
            {
                setRightFrameRootView(mInflater.inflate(layoutId, vg_profile_property_right_frame, false));
            }
        }
        finally
        {
            // The finally block recycles the array even if one of the setters throws.
            typedArray.recycle();
        }

		addView(v);
	}

	public void setPropertyIcon(int resId) {
		iv_profile_property_icon.setImageResource(resId);
	}

    public void setPropertyIcon(String url)
    {
        ImageController.setImageThumbnail(getContext(), iv_profile_property_icon, url, R.drawable.ic_default_guestuser);
    }

	public void setLeftBackground(int resId) {
		// Sets the colour of this whole view, not only the left frame.
		setBackgroundColor(resId);
	}

	public void setRightBackground(int resId) {
		vg_profile_property_right_frame.setBackgroundColor(resId);
	}

	public View getRightFrameRootView()
	{
		return rightFrameRootView;
	}

	public void setRightFrameRootView(View rightFrameRootView)
	{
		this.rightFrameRootView = rightFrameRootView;

		// Clearing first keeps at most one child in the right frame; a view that already has a
		// parent makes addView throw.
		vg_profile_property_right_frame.removeAllViews();

		vg_profile_property_right_frame.addView(rightFrameRootView);
	}

    @Override
    public void onRtlPropertiesChanged(int layoutDirection)
    {
        super.onRtlPropertiesChanged(layoutDirection);
    }
}
