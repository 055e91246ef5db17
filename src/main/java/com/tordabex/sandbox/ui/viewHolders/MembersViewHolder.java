/*
 * Renders a member card with a profile header, an about text and an interests grid, filled from a
 * MemberModel and its UserProfileModel. updateView needs a model but tolerates a missing profile,
 * and hides the about and interests sections when their text is empty. Tapping the card opens the
 * member's profile through MemberController, with a shared-element transition on Lollipop and
 * later.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.MemberController;
import com.tordabex.sandbox.ui.views.IconGridProfileProperty;
import com.tordabex.sandbox.ui.views.TextProfileProperty;
import com.tordabex.sandbox.ui.views.UserProfileHeaderView;
import com.tordabex.sandbox.utils.ParseUtils;

public class MembersViewHolder extends BaseViewHolder implements View.OnClickListener {

    private UserProfileHeaderView uphv_header;

    private TextProfileProperty tpp_about;

    private IconGridProfileProperty igpp_interests;

    private CardView cv_root;

    public MembersViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        cv_root = (CardView) view.findViewById(R.id.cv_root);
        uphv_header = (UserProfileHeaderView) view.findViewById(R.id.uphv_header);
        tpp_about = (TextProfileProperty) view.findViewById(R.id.tpp_about);
        igpp_interests = (IconGridProfileProperty) view.findViewById(R.id.igpp_interests);
        // The about text is capped at five lines, which keeps long bios from stretching the card.
        ViewController.setMaxLines(tpp_about.getTextView(), 5);
    }

    @Override
    public MemberModel getModel() {
        return (MemberModel) super.getModel();
    }

    @Override
    public void updateView() {
        super.updateView();
        MemberModel model = getModel();
        // getModel must not return null here. The profile may be null, and each read below checks
        // it.
        UserProfileModel profile = model.getProfile();
        // The header first gets the company from the member model, and it may be replaced further
        // down.
        uphv_header.updateView(model.getUser_id(), profile, model.getCompany(), null);
        String aboutMe = profile != null ? profile.getAbout_me() : null;
        if (TextUtils.isEmpty(aboutMe)) {
            ViewController.setVisibility(tpp_about, View.GONE);
        } else {
            ViewController.setVisibility(tpp_about, View.VISIBLE);
            tpp_about.setValue(aboutMe);
            tpp_about.setPropertyIcon(R.drawable.ic_about_white);
        }
        String skills = profile != null ? profile.getSkills() : null;
        if (TextUtils.isEmpty(skills)) {
            ViewController.setVisibility(igpp_interests, View.GONE);
        } else {
            ViewController.setVisibility(igpp_interests, View.VISIBLE);
            // ParseUtils turns the skills string into a list before the grid receives it.
            igpp_interests.setData(ParseUtils.parseSkillsToList(skills));
            igpp_interests.setPropertyIcon(R.drawable.ic_interests_white);
        }
        CompaniesModel companiesModel = profile != null ? profile.getCompany() : null;
        // When the profile carries its own company, its name overrides what the header got from
        // the member model, so this step must stay after the header update.
        if(companiesModel != null)
            uphv_header.setCompany(companiesModel.getName());
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(cv_root, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_root: {
                MemberModel member = getModel();
                // Scene transitions need API 21. The cover, avatar and name views are shared with
                // the opened profile so they animate into place, while older versions open it with
                // null options.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity,
                            uphv_header.getCoverViewPair(),
                            uphv_header.getAvatarViewPair(),
                            uphv_header.getNameViewPair());
                    MemberController.openMemberProfile(activity, member, options);
                } else {
                    MemberController.openMemberProfile(activity, member, null);
                }
                break;
            }
        }
    }
}
