/*
 * Extends the avatar-and-name user view by appending a description line and a location line to the
 * inherited info container. Both lines can be seeded from XML attributes and are hidden when
 * empty. updateView(profile) fills the description from the job title after the base class has set
 * the name and avatar. The two-argument variant also takes the location from the building's name.
 */
package com.tordabex.sandbox.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.UserProfileModel;
import com.tordabex.sandbox.R;

/**
 * 
 * this class extends the {@link BasicUserView} to add user desc and location
 * under the user infos
 * 
 */
public class BasicMemberView extends BasicUserView {

	private TextView tv_location, tv_desc;

	public BasicMemberView(Context context) {
		this(context, null);
	}

	public BasicMemberView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * This is called from the constructor, so an override runs before the overriding subclass's
	 * own fields are initialised and must not depend on them.
	 */
	protected int getLocationResource()
	{
        return R.layout.member_location;
	}

    @SuppressWarnings("deprecation")
    public BasicMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout ll_user_infos = this.getUserInfosContainer();

        // The description is added before the location, so it comes first after the existing
        // children. Inflating against the container with attachToRoot false gives each line the
        // container's layout params.
        tv_desc = (TextView) mInflater.inflate(R.layout.member_desc,
                ll_user_infos, false);
        ll_user_infos.addView(tv_desc);

        tv_location = (TextView) mInflater.inflate(getLocationResource(), ll_user_infos, false);
        ll_user_infos.addView(tv_location);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.BasicMemberView, 0, 0);
        try {
            // Index 0 is read as the description and index 1 as the location. The explicit GONE
            // after each setter ensures an empty line takes no space, whatever hideView applies.
            String desc = a.getString(0);
            this.setDesc(desc);
            if(TextUtils.isEmpty(desc)) {
                ViewController.setVisibility(tv_desc, GONE);
            }

            String location = a.getString(1);
            this.setLocation(location);
            if(TextUtils.isEmpty(location)) {
                ViewController.setVisibility(tv_location, GONE);
            }
        } finally {
            // recycle sits in finally so the TypedArray is released even if a setter throws.
            a.recycle();
        }
    }

    /**
     * The location text is written only when it is non-empty. When the line is hidden, the
     * previous text stays in the view and getLocation still returns it.
     */
    public void updateView(UserProfileModel profileModel, final BuildingModel buildingModel){
        updateView(profileModel);
        final String location = buildingModel != null ? buildingModel.getName() : null;
        if(TextUtils.isEmpty(location))
        {
            setLocationVisibility(GONE);
        }
        else
        {
            setLocationVisibility(VISIBLE);
            setLocation(location);
        }

    }

    @Override
    public void updateView(UserProfileModel profileModel){
        super.updateView(profileModel);
        // The job title follows the same rule: a null profile or an empty title hides the line;
        // otherwise the line is shown and filled.
        final String desc = profileModel != null ? profileModel.getJob_title() : null;
        if (TextUtils.isEmpty(desc)) {
            setDescVisibility(GONE);
        } else {
            setDescVisibility(VISIBLE);
            setDesc(desc);
        }

    }

	/**
	 * Empty text hides the view but leaves the old text in place.
	 */
	public void setDesc(String desc) {
    	if(TextUtils.isEmpty(desc))
        {
            showDesc(false);
        }
        else
        {
            showDesc(true);
            tv_desc.setText(desc);
        }
	}

    public void showDesc(boolean show){
        if(show)
            ViewController.showView(tv_desc);
        else
            ViewController.hideView(tv_desc);
    }

	/**
	 * Unlike the String version, this one always shows the line, with no emptiness check.
	 */
	public void setDesc(int id) {
		tv_desc.setText(id);
        ViewController.showView(tv_desc);
	}
	
	public String getDesc() {
		return tv_desc.getText().toString();
	}

	public void setDescVisibility(int visibility) {
		ViewController.setVisibility(tv_desc, visibility);
	}

	public void setLocation(String location) {
		tv_location.setText(location);
	}
	
	public String getLocation() {
		return tv_location.getText().toString();
	}

	public void setLocationVisibility(int visibility) {
		ViewController.setVisibility(tv_location, visibility);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public Pair<View, String> getDescViewPair() {
		return new Pair(tv_desc, tv_desc.getTransitionName());
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public Pair<View, String> getLocationViewPair() {
		return new Pair(tv_location, tv_location.getTransitionName());
	}

}
