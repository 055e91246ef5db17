/*
 * Binds a MemberModel into a profile card: a header built from the user id, profile and company,
 * an "about" text capped at five lines, and a grid of skills. Each section whose text is empty is
 * hidden. Tapping the card opens the member's profile through MemberController. On Lollipop and
 * later, the opening uses a shared-element transition built from the header's cover, avatar and
 * name views.
 */
package com.tordabex.sandbox.modules.members.viewHolders;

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
import com.tordabex.sandbox.modules.profile.views.IconGridProfileProperty;
import com.tordabex.sandbox.modules.profile.views.TextProfileProperty;
import com.tordabex.sandbox.modules.user.views.UserProfileHeaderView;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;
import com.tordabex.sandbox.utils.ParseUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * @Class intro:create members view holder
 */
@NBSInstrumented
public class MembersViewHolder extends BaseViewHolder<MemberModel> implements View.OnClickListener {

    private CardView cv_root;
    private UserProfileHeaderView uphv_header;
    private TextProfileProperty tpp_about;
    private IconGridProfileProperty igpp_interests;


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
        // Limits the about text to five lines, however long the profile text is.
        ViewController.setMaxLines(tpp_about.getTextView(), 5);
    }

    @Override
    public void updateView() {
        super.updateView();
        MemberModel library = getModel();
        // The model is dereferenced without a check, so one must be bound before updateView; a
        // null profile is handled below.
        UserProfileModel profile = library.getProfile();

        //update header
        uphv_header.updateView(library.getUser_id(), profile, library.getCompany(), null);
        // Null and empty about text both hide the section.
        String about = (profile != null) ? profile.getAbout_me() : null;
        if (TextUtils.isEmpty(about)) {
            ViewController.setVisibility(tpp_about, View.GONE);
        } else {
            ViewController.setVisibility(tpp_about, View.VISIBLE);
            tpp_about.setValue(about);
            tpp_about.setPropertyIcon(R.drawable.ic_about_white);
        }

        String skills = (profile != null) ? profile.getSkills() : null;
        if (TextUtils.isEmpty(skills)) {
            ViewController.setVisibility(igpp_interests, View.GONE);
        } else {
            ViewController.setVisibility(igpp_interests, View.VISIBLE);
            // The skills string is turned into a list by ParseUtils before being given to the
            // grid.
            igpp_interests.setData(ParseUtils.parseSkillsToList(skills));
            igpp_interests.setPropertyIcon(R.drawable.ic_interests_white);
        }
        // When the profile carries a company, its name replaces the company the header was given
        // from the member; otherwise the header keeps it.
        CompaniesModel companiesModel = (profile != null) ? profile.getCompany() : null;
        if (companiesModel != null) {
            uphv_header.setCompany(companiesModel.getName());
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Only the card root listens, so a tap anywhere on the card opens the profile.
        ViewController.setListener(cv_root, this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.cv_root:
                MemberModel library = getModel();
                // Scene transitions need API 21; older devices open the profile with null options
                // and no shared views.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Each pair links a header view to its transition name, so the opened screen
                    // can animate the matching views.
                    ActivityOptions optionsCompat = ActivityOptions.makeSceneTransitionAnimation(activity, uphv_header.getCoverViewPair(),
                            uphv_header.getAvatarViewPair(), uphv_header.getNameViewPair());
                    MemberController.openMemberProfile(activity, library, optionsCompat);
                } else {
                    MemberController.openMemberProfile(activity, library, null);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
