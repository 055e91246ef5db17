/*
 * A header view that extends the basic profile header with title, company and address lines,
 * enlarges the avatar and shows the cover image. The constructor builds the extra lines before
 * resizing, because resizing reads the Resources field assigned while building. updateView fills
 * the inherited parts through the parent, then sets each line from the models and hides any line
 * whose value is null or empty.
 */
package com.tordabex.sandbox.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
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

public class UserProfileHeaderView extends BasicHeaderProfile {

    private TextView tv_title;
    private TextView tv_company;
    private TextView tv_address;
    private Resources res;

    public UserProfileHeaderView(Context context) {
        this(context, null);
    }

    public UserProfileHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserProfileHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // findViews must run first because it assigns res, which resizeAvatar dereferences.
        findViews();
        resizeAvatar();
        ViewController.showView(iv_cover);
    }

    private void findViews() {
        res = getResources();
        LinearLayout ll_user_infos = getUserInfosContainer();

        tv_title = (TextView) mInflater.inflate(R.layout.profile_title, ll_user_infos, false);
        ll_user_infos.addView(tv_title);

        tv_company = (TextView) mInflater.inflate(R.layout.profile_company, ll_user_infos, false);
        ll_user_infos.addView(tv_company);

        tv_address = (TextView) mInflater.inflate(R.layout.profile_address, ll_user_infos, false);
        ll_user_infos.addView(tv_address);


    }

    private void resizeAvatar() {
        ViewGroup.LayoutParams params = iv_profile.getLayoutParams();
        // getDimension returns pixels as a float and the cast truncates. Both sides use the same
        // dimension, so the avatar stays square.
        params.height =(int) res.getDimension(R.dimen.user_image_dimens);
        params.width =(int) res.getDimension(R.dimen.user_image_dimens);
        iv_profile.setLayoutParams(params);
    }

    public void setCompany(String company) {
        ViewController.setVisible(!TextUtils.isEmpty(company),tv_company);
        tv_company.setText(company);
    }

    public void setTitle(String title) {
        ViewController.setVisible(!TextUtils.isEmpty(title),tv_title);
        tv_title.setText(title);
    }

    public void setAddress(String address) {
        ViewController.setVisible(!TextUtils.isEmpty(address),tv_address);
        ViewController.setText(tv_address,address);
    }

    @Override
    public void setGender(String gender) {
        super.setGender(gender);
    }

    @Override
    public void setCoverImage(String image_path) {
        super.setCoverImage(image_path);
    }

    @Override
    public void updateView(int account_id, UserProfileModel user_profile, CompaniesModel company, BuildingModel building) {
        super.updateView(account_id, user_profile, company, building);
        // A null model maps to null text, which hides the matching line.
        setCompany(company!=null?company.getName():null);
        setTitle(user_profile!=null?user_profile.getJob_title():null);
        setAddress(building!=null?building.getName():null);
    }

    public void updateView(int account_id, UserProfileModel user_profile, CompaniesModel company,boolean isList) {
        // The building is taken from the profile rather than passed in, so it stays null when the
        // profile is null.
        BuildingModel building = null;
        if (user_profile!=null)
            building = user_profile.getBuilding();
        super.updateView(account_id, user_profile, company, building);
        setCompany(company!=null?company.getName():null);
        setTitle(user_profile!=null?user_profile.getJob_title():null);

        // In list mode the address is always hidden. Otherwise, a non-null building implies a
        // non-null user_profile, so the chained lookup cannot start from a null profile.
        if (!isList)
            setAddress(building!=null?user_profile.getBuilding().getName():null);
        else ViewController.hideView(tv_address);
    }


    /**
     * getTransitionName exists only from Lollipop, and TargetApi only silences lint, so callers
     * must check the SDK level first. Each pair links a view to its transition name, the form that
     * shared-element transitions take.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Pair<View, String> getCompanyViewPair(){
        return new Pair<>((View)tv_company,tv_company.getTransitionName());
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Pair<View, String> getTitleViewPair(){
        return new Pair<>((View)tv_title,tv_title.getTransitionName());
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Pair<View, String> getAddressViewPair(){
        return new Pair<>((View)tv_address,tv_address.getTransitionName());
    }
}
