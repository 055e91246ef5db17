/*
 * Extends BasicUserView with two extra lines, a description and a location, inflated into the user
 * info container after the parent's content. Both lines can be filled from XML attributes at
 * creation. updateView refills the description from the profile's job title and the location from
 * the building's name, and hides each line whose text is empty. Subclasses choose the location
 * layout through getLocationResource. Because the constructor calls it, an override runs before
 * the subclass's own constructor body and must not rely on its fields. Lollipop-only helpers
 * return view and transition-name pairs for shared-element animations.
 */
package com.tordabex.sandbox.modules.members.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.StringRes;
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
import com.tordabex.sandbox.modules.user.views.BasicUserView;

/**
 * bst basic member view for member list includes name description location
 */
public class BasicMemberView extends BasicUserView {
    protected TextView tv_desc;
    protected TextView tv_location;

    /**
     * get location resource id
     *
     * @return R.layout.member_location
     */
    protected int getLocationResource() {
        return R.layout.member_location;
    }

    public BasicMemberView(Context context) {
        this(context, null);
    }

    public BasicMemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //init desc and location views
        LinearLayout ll_user_info_list = getUserInfosContainer();
        // Inflated without attaching and then added, so the description comes before the location
        // in the container.
        tv_desc = (TextView) mInflater.inflate(R.layout.member_desc, ll_user_info_list, false);
        ll_user_info_list.addView(tv_desc);
        tv_location = (TextView) mInflater.inflate(getLocationResource(), ll_user_info_list, false);
        ll_user_info_list.addView(tv_location);
        // With null attrs, as from the one- and two-argument constructors, both strings come back
        // null and both lines start hidden.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.BasicMemberView,
                0, 0);
        // Index 0 is the description and index 1 the location, in the order of the BasicMemberView
        // styleable. The finally block recycles the array even if reading fails.
        try {
            //show desc text
            String desc = a.getString(0);
            setDesc(desc);
            if (TextUtils.isEmpty(desc)) {
                ViewController.setVisibility(tv_desc, View.GONE);
            }

            //show location
            String location = a.getString(1);
            setLocation(location);
            if (TextUtils.isEmpty(location)) {
                ViewController.setVisibility(tv_location, View.GONE);
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * A null building or an empty building name hides the location line; otherwise it is shown
     * with that name.
     */
    public void updateView(UserProfileModel userProfile, BuildingModel buildingModel) {
        updateView(userProfile);
        String location = (buildingModel != null) ? buildingModel.getName() : null;
        if (TextUtils.isEmpty(location)) {
            setLocationVisibility(View.GONE);
        } else {
            setLocationVisibility(View.VISIBLE);
            setLocation(location);
        }
    }

    /**
     * update profile and job title description
     */
    @Override
    public void updateView(UserProfileModel userProfile) {
        // The parent fills the user fields first; the job title then decides the description line.
        super.updateView(userProfile);

        //check empty desc or not
        String desc = (userProfile != null) ? userProfile.getJob_title() : null;
        if (TextUtils.isEmpty(desc)) {
            setDescVisibility(GONE);
        } else {
            setDescVisibility(VISIBLE);
            setDesc(desc);
        }
    }

    /**
     * An empty value only hides the view and leaves the previous text in it.
     */
    public void setDesc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            showDesc(false);
        } else {
            showDesc(true);
            tv_desc.setText(desc);
        }
    }

    public void showDesc(boolean desc) {
        if (desc) {
            ViewController.showView(tv_desc);
        } else {
            ViewController.hideView(tv_desc);
        }
    }

    /**
     * Unlike the String form, this always shows the view, whatever text the resource holds.
     */
    public void setDesc(@StringRes int descRes) {
        tv_desc.setText(descRes);
        ViewController.showView(tv_desc);
    }

    public void setDescVisibility(int visible) {
        ViewController.setVisibility(tv_desc, visible);
    }


    /**
     * Does not change visibility; callers pair it with setLocationVisibility.
     */
    public void setLocation(String location) {
        tv_location.setText(location);
    }

    public String getLocation() {
        return tv_location.getText().toString();
    }

    public void setLocationVisibility(int visible) {
        ViewController.setVisibility(tv_location, visible);
    }


    /**
     * @return create new pair for desc view
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Pair<View, String> getDescViewPair() {
        // getTransitionName exists only from API 21, so callers must check the SDK version before
        // using either pair method.
        return new Pair<>(tv_desc, tv_desc.getTransitionName());
    }

    /**
     * @return create new pair for location view
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Pair<View, String> getLocationViewPair() {
        return new Pair<>(tv_location, tv_location.getTransitionName());
    }
}
