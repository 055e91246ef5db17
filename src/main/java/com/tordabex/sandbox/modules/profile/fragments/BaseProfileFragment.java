/*
 * Shows a user's profile screen. findViews binds the header, the section views and the edit button
 * from the fragment_user_profile layout, then hides the main container. updateViews later fills
 * each section from the profile and company fields, hiding any section whose data is null or
 * empty, and then reveals the container. Nothing in this class assigns profile, company or
 * building, so they must be set before updateViews is called. The edit button opens the profile
 * editor, goToUserFeeds opens a user's feed list, and the network and message callbacks are left
 * empty.
 */
package com.tordabex.sandbox.modules.profile.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BasicInfoModel;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.PortfolioModel;
import com.caltevan.models.ProfileInfoDetailModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.modules.feeds.fragments.FragmentUserFeedList;
import com.tordabex.sandbox.modules.profile.controllers.BasicInfoModelController;
import com.tordabex.sandbox.modules.profile.views.IconGridProfileProperty;
import com.tordabex.sandbox.modules.profile.views.ImageGridProfilePropertyView;
import com.tordabex.sandbox.modules.profile.views.ListViewProfileProperty;
import com.tordabex.sandbox.modules.profile.views.TextProfileProperty;
import com.tordabex.sandbox.ui.fragments.FragmentEditUserProfile;
import com.tordabex.sandbox.modules.user.views.UserProfileHeaderView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.ParseUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class BaseProfileFragment extends BaseFragment implements View.OnClickListener {
    /**
     * When this is null, getUserID returns -1 and updateViews hides every section.
     */
    protected UserProfileModel profile;
    /**
     * Passed to the header together with profile at the start of updateViews.
     */
    protected CompaniesModel company;
    protected BuildingModel building;
    protected SandboxPreferences sandboxPreferences;
    protected View ll_main_container;
    protected UserProfileHeaderView fip_header;
    protected ImageGridProfilePropertyView sigiv_portfolio;
    protected ListViewProfileProperty silv_experience;
    protected ListViewProfileProperty silv_education;
    protected IconGridProfileProperty sigv_hobby;
    protected IconGridProfileProperty siv_skills;
    protected TextProfileProperty siv_phone;
    protected TextProfileProperty siv_email;
    protected TextProfileProperty siv_date_of_birth;
    protected TextProfileProperty siv_about_me;
    protected Button bt_edit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called at all, where the menu is emptied.
        setHasOptionsMenu(true);

        // The preferences instance is keyed by the current session's username.
        sandboxPreferences = SandboxPreferences.getInstance (activity, CurrentSession.getCurrentUserUsername ());
    }

    @Override
    protected void findViews(View view) {
        ll_main_container = view.findViewById (R.id.ll_main_container);
        fip_header = (UserProfileHeaderView) view.findViewById (R.id.fip_header);
        sigiv_portfolio = (ImageGridProfilePropertyView) view.findViewById (R.id.sigiv_portfolio);
        silv_experience = (ListViewProfileProperty) view.findViewById (R.id.sily_experience);
        silv_education = (ListViewProfileProperty) view.findViewById (R.id.silv_education);
        sigv_hobby = (IconGridProfileProperty) view.findViewById(R.id.sigv_hobby);
        siv_skills = (IconGridProfileProperty) view.findViewById(R.id.siv_skills);
        siv_phone = (TextProfileProperty) view.findViewById(R.id.siv_phone);
        siv_email = (TextProfileProperty) view.findViewById(R.id.siv_email);
        siv_date_of_birth = (TextProfileProperty) view.findViewById(R.id.siv_date_of_birth);
        siv_about_me = (TextProfileProperty) view.findViewById(R.id.siv_about_me);
        bt_edit = (Button) view.findViewById (R.id.bt_edit);

        // Stays hidden until updateViews runs with a non-null profile.
        ViewsController.hideView (ll_main_container);
    }

    @Override
    protected void setListeners() {
        super.setListeners ();

        ViewController.setListener (bt_edit, this);

        // The header is told to allow previewing of the cover and avatar images.
        fip_header.enableCoverAndAvatarPreview ();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears every item the menu holds and inflates nothing, so this screen shows no options.
        if (menu != null) {
            menu.clear();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_profile;
    }

    /**
     * The request callbacks and handleMessage do nothing here.
     */
    @Override
    public void onSuccess (String requesterTag, Object result, JSONArray response) {
    }

    @Override
    public void onSuccess(String requesterTag, Object result, JSONObject response) {
    }

    @Override
    public void onSuccess(String requesterTag, Object result, String response) {
    }

    @Override
    public void handleMessage (Message msg) {
    }

    protected int getUserID(){
        // For example, a profile with user id 42 gives 42, and no profile gives -1.
        return profile == null ? -1 : profile.getUser_id();
    }

    protected void updateViews(){
        // The header is updated even when profile is null, in which case it receives user id -1.
        fip_header.updateView (getUserID (), profile, company, false);

        // With no profile, all nine sections are set to GONE, and the main container keeps the
        // hidden state set in findViews.
        if (profile == null)
        {
            ViewController.setVisibility(sigiv_portfolio, View.GONE);
            ViewController.setVisibility(silv_experience, View.GONE);
            ViewController.setVisibility(silv_education, View.GONE);
            ViewController.setVisibility(sigv_hobby, View.GONE);
            ViewController.setVisibility(siv_skills, View.GONE);
            ViewController.setVisibility(siv_phone, View.GONE);
            ViewController.setVisibility(siv_email, View.GONE);
            ViewController.setVisibility(siv_date_of_birth, View.GONE);
            ViewController.setVisibility(siv_about_me, View.GONE);
        }
        else
        {
            // Each list section follows the same rule: a null or empty list hides the view,
            // otherwise the view is made visible and given the list.
            List<PortfolioModel> portfolios = profile.getPortfoliosList();
            if (portfolios == null || portfolios.isEmpty()) {
                ViewController.setVisibility(sigiv_portfolio, View.GONE);
            }
            else {
                ViewController.setVisibility(sigiv_portfolio, View.VISIBLE);
                sigiv_portfolio.setList(portfolios);
            }

            List<ProfileInfoDetailModel> expirience = profile.getExperiencesList();
            if (expirience == null || expirience.isEmpty()) {
                ViewController.setVisibility(silv_experience, View.GONE);
            } else {
                ViewController.setVisibility(silv_experience, View.VISIBLE);
                silv_experience.setList(expirience);
            }

            List<ProfileInfoDetailModel> education = profile.getEducationsList();
            if (education == null || education.isEmpty()) {
                ViewController.setVisibility(silv_education, View.GONE);
            } else {
                ViewController.setVisibility(silv_education, View.VISIBLE);
                silv_education.setList(education);
            }

            List<BasicInfoModel> hobbies = profile.getHobbiesList();
            if (hobbies == null || hobbies.isEmpty()) {
                ViewController.setVisibility(sigv_hobby, View.GONE);
            } else {
                ViewController.setVisibility(sigv_hobby, View.VISIBLE);
                // The hobby grid takes plain strings, so the models are converted by
                // BasicInfoModelController.
                sigv_hobby.setData(BasicInfoModelController.convertToStringsList(hobbies));
            }

            String skills = profile.getSkills();
            // TextUtils.isEmpty is true for both null and "", so either value hides the skills
            // grid.
            if(TextUtils.isEmpty(skills))
            {
                ViewController.setVisibility(siv_skills, View.GONE);
            }
            else
            {
                // The single skills string is split into grid entries by ParseUtils.
                List<String> skillsList = ParseUtils.parseSkillsToList(skills);
                ViewController.setVisibility(siv_skills, View.VISIBLE);
                siv_skills.setData(skillsList);
            }

            String phone = profile.getPhone();
            if(TextUtils.isEmpty(phone))
            {
                ViewController.setVisibility(siv_phone, View.GONE);
            }
            else
            {
                ViewController.setVisibility(siv_phone, View.VISIBLE);
                siv_phone.setValue(phone);
            }

            String email = profile.getEmail();
            if(TextUtils.isEmpty(email))
            {
                ViewController.setVisibility(siv_email, View.GONE);
            }
            else
            {
                ViewController.setVisibility(siv_email, View.VISIBLE);
                siv_email.setValue(email);
            }

            String dob = profile.getDate_of_birth();
            if(TextUtils.isEmpty(dob))
            {
                ViewController.setVisibility(siv_date_of_birth, View.GONE);
            }
            else
            {
                ViewController.setVisibility(siv_date_of_birth, View.VISIBLE);
                // The birthday is shown formatted without its year.
                siv_date_of_birth.setValue(StringUtil.formatBirthdayWithoutYear (dob));
            }

            String aboutMe = profile.getAbout_me();
            if(TextUtils.isEmpty(aboutMe))
            {
                ViewController.setVisibility(siv_about_me, View.GONE);
            }
            else
            {
                ViewController.setVisibility(siv_about_me, View.VISIBLE);
                siv_about_me.setValue(aboutMe);
            }

            // This runs after the header update and only passes a name to the header when the
            // profile carries a company.
            CompaniesModel companiesModel = profile.getCompany();
            if(companiesModel != null)
                fip_header.setCompany (companiesModel.getName());

            // Only this branch dismisses the wait dialog and shows the container.
            hideWaitDialog();
            ViewController.showView(ll_main_container);
        }
    }
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Only the edit button is handled; clicks on other views just pass through the trace
        // calls.
        switch (view.getId())
        {
            case R.id.bt_edit:
                // Opens the edit fragment with null arguments.
                DetailActivityNoCollapsing.openWithFragment(context, FragmentEditUserProfile.class.getName(), null, true);
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    protected void goToUserFeeds(int user_id){
        // The user id reaches the feed list through the arguments built by makeArguments.
        DetailActivityNoCollapsing.openWithFragment(activity, FragmentUserFeedList.class.getName(), FragmentUserFeedList.makeArguments (user_id), true);
    }
}
