/*
 * Shows one user's profile. findViews binds the header and the section views and hides the main
 * container. Once profile (and optionally company) is set, updateViews shows each section only
 * when its data is non-empty, then closes the wait dialog and reveals the container. The edit
 * button opens DetailActivity in edit-profile mode, and the feeds menu item opens the feeds of the
 * user given by getUserID. Of the network callbacks, only onError and onNetworkUnAvailable do
 * anything here: one closes the wait dialog, the other starts the base no-network sequence.
 */
package com.tordabex.sandbox.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.android.volley.VolleyError;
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
import com.tordabex.sandbox.controllers.BasicInfoModelController;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.ui.activities.DetailActivity;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.ui.views.IconGridProfileProperty;
import com.tordabex.sandbox.ui.views.ImageGridProfilePropertyView;
import com.tordabex.sandbox.ui.views.ListViewProfileProperty;
import com.tordabex.sandbox.ui.views.TextProfileProperty;
import com.tordabex.sandbox.ui.views.UserProfileHeaderView;
import com.tordabex.sandbox.utils.ParseUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseProfileFragment extends BaseFragment implements NetworkResponseInterface, View.OnClickListener{

    protected UserProfileHeaderView fip_header;
    protected ImageGridProfilePropertyView sigiv_portfolio;
    protected ListViewProfileProperty silv_experience,silv_education;
    protected IconGridProfileProperty sigv_hobby,siv_skills;
    protected TextProfileProperty siv_phone,siv_email,siv_date_of_birth,siv_about_me;
    protected SandboxPreferences sandboxPreferences;
    protected Button bt_edit;

    /**
     * When null, updateViews hides every section and getUserID returns -1.
     */
    protected UserProfileModel profile;

    /**
     * Passed to the header by updateViews; a non-null company inside profile later overrides the
     * name the header shows.
     */
    protected CompaniesModel company;
    protected BuildingModel building;
    protected View ll_main_container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The preferences are scoped to the username of the current session, so each signed-in
        // user gets separate stored values.
        sandboxPreferences=SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_profile;
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps repeated menu creation from stacking duplicate items from earlier
        // inflations.
        if(menu!=null) menu.clear();
        inflater.inflate(R.menu.user_profile, menu);
        // Only a NewMainActivity host adds its right-side menu, after the profile menu, so both
        // sets appear together.
        if(activity instanceof NewMainActivity)
            inflater.inflate(((NewMainActivity)activity).getRightMenuResId(), menu);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        ll_main_container = view.findViewById(R.id.ll_main_container);
        fip_header = (UserProfileHeaderView) view.findViewById(R.id.fip_header);
        sigiv_portfolio = (ImageGridProfilePropertyView) view.findViewById(R.id.sigiv_portfolio);
        silv_experience = (ListViewProfileProperty) view.findViewById(R.id.sily_experience);
        silv_education = (ListViewProfileProperty) view.findViewById(R.id.silv_education);
        sigv_hobby = (IconGridProfileProperty) view.findViewById(R.id.sigv_hobby);
        siv_skills = (IconGridProfileProperty) view.findViewById(R.id.siv_skills);
        siv_phone = (TextProfileProperty) view.findViewById(R.id.siv_phone);
        siv_email = (TextProfileProperty) view.findViewById(R.id.siv_email);
        siv_date_of_birth = (TextProfileProperty) view.findViewById(R.id.siv_date_of_birth);
        siv_about_me = (TextProfileProperty) view.findViewById(R.id.siv_about_me);
        bt_edit = (Button) view.findViewById(R.id.bt_edit);

        // The container stays hidden until updateViews has a non-null profile, so empty or
        // half-bound sections never show.
        ViewsController.hideView(ll_main_container);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        ViewController.setListener(bt_edit, this);
        // Lets the user open a preview of the header's cover and avatar images.
        fip_header.enableCoverAndAvatarPreview(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds profile to the views section by section; call it after profile is set and after
     * findViews has bound the views.
     */
    protected void updateViews() {

        // The header is updated even without a profile, in which case it receives user id -1.
        fip_header.updateView(getUserID(),profile,company,false);
        // With no profile, all sections are hidden but neither the wait dialog nor the container
        // is touched, so the screen stays hidden.
        if(profile==null){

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
        else {
            List<PortfolioModel> portfolios = profile.getPortfoliosList();
            // Each list section follows the same rule: visible and filled only when its list is
            // non-null and has at least one entry.
            if(portfolios!=null && !portfolios.isEmpty()){
                ViewController.setVisibility(sigiv_portfolio,View.VISIBLE);
                sigiv_portfolio.setList(portfolios);
            } else ViewController.setVisibility(sigiv_portfolio, View.GONE);

            List<ProfileInfoDetailModel> expirience = profile.getExperiencesList();
            if(expirience!=null && !expirience.isEmpty()){
                ViewController.setVisibility(silv_experience,View.VISIBLE);
                silv_experience.setList(expirience);
            } else ViewController.setVisibility(silv_experience, View.GONE);

            List<ProfileInfoDetailModel> education = profile.getEducationsList();
            if(education!=null && !education.isEmpty()) {
                ViewController.setVisibility(silv_education, View.VISIBLE);
                silv_education.setList(education);
            } else ViewController.setVisibility(silv_education, View.GONE);

            List<BasicInfoModel> hobbies = profile.getHobbiesList();
            if(hobbies!=null && !hobbies.isEmpty()) {
                ViewController.setVisibility(sigv_hobby, View.VISIBLE);
                // The hobby grid takes plain strings, so the models are converted to a list of
                // strings first.
                sigv_hobby.setData(BasicInfoModelController.convertToStringsList(hobbies));
            } else ViewController.setVisibility(sigv_hobby, View.GONE);

            // Skills arrive as one string; ParseUtils splits it into the list the grid shows, and
            // an empty or null string hides the section.
            String skills = profile.getSkills();
             if(TextUtils.isEmpty(skills)){
                 ViewController.setVisibility(siv_skills, View.GONE);
             }
             else {
                 List<String>skillsList = ParseUtils.parseSkillsToList(skills);
                 ViewController.setVisibility(siv_skills, View.VISIBLE);
                 siv_skills.setData(skillsList);
             }

            String phone = profile.getPhone();
            if(TextUtils.isEmpty(phone)){
                ViewController.setVisibility(siv_phone, View.GONE);
            }
            else {
                ViewController.setVisibility(siv_phone, View.VISIBLE);
                siv_phone.setValue(phone);
            }

            String email = profile.getEmail();
            if(TextUtils.isEmpty(email)){
                ViewController.setVisibility(siv_email, View.GONE);
            }
            else {
                ViewController.setVisibility(siv_email, View.VISIBLE);
                siv_email.setValue(email);
            }

            String dob = profile.getDate_of_birth();
            if(TextUtils.isEmpty(dob)){
                ViewController.setVisibility(siv_date_of_birth, View.GONE);
            }
            else {
                ViewController.setVisibility(siv_date_of_birth, View.VISIBLE);
                // The date is shown without its year, as formatted by StringUtil.
                siv_date_of_birth.setValue(StringUtil.formatBirthdayWithoutYear(dob));
            }

            String aboutMe = profile.getAbout_me();
            if(TextUtils.isEmpty(aboutMe)){
                ViewController.setVisibility(siv_about_me, View.GONE);
            }
            else {
                ViewController.setVisibility(siv_about_me, View.VISIBLE);
                siv_about_me.setValue(aboutMe);
            }
            // The header's company name is replaced only when the profile carries a company;
            // otherwise the name set from the company field stays.
            CompaniesModel companiesModel = profile.getCompany();
            if(companiesModel!=null)
                fip_header.setCompany(companiesModel.getName());

            // Runs only after every section is bound, so the container appears fully filled.
            hideWaitDialog();
            ViewController.showView(ll_main_container);
        }
    }

    /**
     * Returns -1 when no profile is loaded; that value then reaches both the header and the feeds
     * navigation.
     */
    protected int getUserID(){
        return profile==null ? -1:profile.getUser_id();
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the feeds item; any other item is left to the superclass to decide.
        boolean bl = true;
        switch (item.getItemId()) {
            case R.id.action_feeds:
                // With no profile loaded this opens feeds for user -1.
                goToUserFeeds(getUserID());
                break;
            default:
                bl = super.onOptionsItemSelected(item);
        }
        return bl;
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        super.initNoNetworkSequence(isConnectedToInternet);
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        // Only the wait dialog is closed; the main container stays hidden if no profile was shown
        // yet.
        hideWaitDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_edit:
                // The intent carries only fragment_type set to EDIT_USER_PROFILE; no user id is
                // passed.
                Intent intent=new Intent(context,DetailActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("fragment_type", FragmentType.EDIT_USER_PROFILE);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    protected void goToUserFeeds(int user_id){
        Bundle childBundle=new Bundle();
        // The user id travels in the child bundle under the key "detail user", with a space, and
        // FEEDS opens through NavigationController.
        childBundle.putInt("detail user", user_id);
        NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context, FragmentType.FEEDS, childBundle);
    }

}
