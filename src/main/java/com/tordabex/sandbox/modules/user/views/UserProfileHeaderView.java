/*
 * Profile header that extends the basic header with title, company and address lines added below
 * the name in the user info container. The constructor adds those rows, enlarges the avatar and
 * makes the cover image visible. Each text setter hides its row when the text is null or empty.
 * Both updateView variants first hand the data to the parent, then fill the extra rows. The list
 * variant takes the address from the profile's building and hides that row when isList is true.
 */
package com.tordabex.sandbox.modules.user.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.UserProfileModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.profile.views.BasicHeaderProfile;

public class UserProfileHeaderView extends BasicHeaderProfile {
    /**
     * Set in findViews, which the constructor runs before resizeAvatar reads dimensions from it.
     */
    private Resources r;

    private TextView tv_company;
    private TextView tv_title;
    private TextView tv_address;


    public UserProfileHeaderView(Context context) {
        this(context, null);
    }

    public UserProfileHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserProfileHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        findViews();
        resizeAvatar();

        ViewController.showView(iv_cover);
    }


    /**
     * Init Views
     */
    private void findViews() {
        r = getResources();

        LinearLayout ll_user_info_list = getUserInfosContainer();

        // The root of each row layout is itself a TextView, so the inflated view is cast directly.
        // Rows are added in the order title, company, address.
        View title_rootview = mInflater.inflate(R.layout.profile_title, ll_user_info_list, false);
        tv_title = (TextView) title_rootview;
        ll_user_info_list.addView(tv_title);

        View company_rootview = mInflater.inflate(R.layout.profile_company, ll_user_info_list, false);
        tv_company = (TextView) company_rootview;
        ll_user_info_list.addView(tv_company);

        View address_rootview = mInflater.inflate(R.layout.profile_address, ll_user_info_list, false);
        tv_address = (TextView) address_rootview;
        ll_user_info_list.addView(tv_address);
    }

    /* Avatar size */
    private void resizeAvatar() {
        ViewGroup.LayoutParams params = iv_profile.getLayoutParams();
        // getDimension returns pixels, truncated to int here; width and height use the same
        // dimension, so the avatar stays square.
        params.height = (int) r.getDimension(R.dimen.user_image_dimens);
        params.width = (int) r.getDimension(R.dimen.user_image_dimens);
        iv_profile.setLayoutParams(params);
    }


    public void setCompany(String text) {
        // Visibility is set before the text, so an empty value hides the row and also clears its
        // old text.
        ViewController.setVisible(!TextUtils.isEmpty(text), tv_company);
        tv_company.setText(text);
    }

    public void setTitle(String text) {
        ViewController.setVisible(!TextUtils.isEmpty(text), tv_title);
        tv_title.setText(text);
    }

    public void setAddress(String text) {
        ViewController.setVisible(!TextUtils.isEmpty(text), tv_address);
        ViewController.setText(tv_address, text);
    }

    public void setGender(String gender) {
        super.setGender(gender);
    }

    public void setCoverImage(String path) {
        super.setCoverImage(path);
    }


    public void updateView(int user_id, UserProfileModel profile, CompaniesModel company, BuildingModel address) {
        super.updateView(user_id, profile, company, address);
        setCompany(company != null ? company.getName() : null);
        setTitle(profile != null ? profile.getJob_title() : null);
        setAddress(address != null ? address.getName() : null);
    }

    /**
     * Uses the profile's building as the address. With isList true, the address row is hidden
     * whatever the building is.
     */
    public void updateView(int user_id, UserProfileModel profile, CompaniesModel company, boolean isList) {
        BuildingModel address = null;

        if (profile != null) {
            address = profile.getBuilding();
        }

        super.updateView(user_id, profile, company, address);
        setCompany(company != null ? company.getName() : null);
        setTitle(profile != null ? profile.getJob_title() : null);


        if (!isList) {
            // address is non-null only when profile was non-null and had a building, so profile is
            // non-null whenever this branch reads it again.
            setAddress(address != null ? profile.getBuilding().getName() : null);
        } else {
            ViewController.hideView(tv_address);
        }
    }

    /**
     * Transition names exist only from API 21; these pairs let callers animate the company, title
     * and address rows as shared elements.
     */
    @TargetApi(21)
    public Pair<View, String> getCompanyViewPair() {
        return new Pair<>((View) tv_company, (String) tv_company.getTransitionName());
    }

    @TargetApi(21)
    public Pair<View, String> getTitleViewPair() {
        return new Pair<>((View) tv_title, (String) tv_title.getTransitionName());
    }

    @TargetApi(21)
    public Pair<View, String> getAddressViewPair() {
        return new Pair<>((View) tv_address, (String) tv_address.getTransitionName());
    }
}
