/*
 * Binds one CompaniesModel to a company card. It shows the header's avatar, cover, name and
 * address, an optional about line and a badge, plus a banned panel whose title and button text
 * depend on whether the signed-in user created the company. Clicks are routed in onClick: the card
 * opens the company profile unless the company is banned, and the panel button either opens the
 * profile for the creator or sends a quit request through MemberRequests. The view fields are
 * filled by findViews and stay null until it runs, so it must run before updateView and
 * setListeners.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.CompaniesModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.ui.adapters.CompanyAdapter;
import com.tordabex.sandbox.modules.companies.views.CompanyProfileHeaderView;
import com.tordabex.sandbox.modules.profile.views.TextProfileProperty;

public class CompanyViewHolder extends BaseViewHolder implements View.OnClickListener {
    private CompanyProfileHeaderView uphv_header;
    private TextProfileProperty tpp_about;
    private View rl_banned_container;
    private TextView tv_banned_title;
    private Button bt_quit;
    private CardView cv_root;
    /**
     * May be null. When it is null the "my company" badge is not updated, and the same reference
     * is handed to MemberRequests.quitCompany when leaving.
     */
    private CompanyAdapter adapter;
    private boolean showMyCompanyBadge = false;

    public CompanyViewHolder(View itemView, Activity activity, CompanyAdapter adapter) {
        super(itemView, activity);
        this.adapter = adapter;
    }

    @Override
    protected void findViews(View parent) {
        super.findViews(parent);
        cv_root = (CardView) parent.findViewById(R.id.cv_root);
        uphv_header = (CompanyProfileHeaderView) parent
                .findViewById(R.id.uphv_header);
        tpp_about = (TextProfileProperty) parent
                .findViewById(R.id.tpp_about);
        rl_banned_container = parent.findViewById(R.id.rl_banned_container);
        tv_banned_title = (TextView) parent
                .findViewById(R.id.tv_banned_title);
        bt_quit = (Button) parent.findViewById(R.id.bt_quit);
    }

    @Override
    public CompaniesModel getModel() {
        return (CompaniesModel) super.getModel();
    }

    @Override
    public void updateView() {
        super.updateView();
        CompaniesModel model = getModel();
        tpp_about.setPropertyIcon(R.drawable.ic_about_white);
        int company_id = model.getId();
        uphv_header.setAvatar(company_id);
        uphv_header.setCover(company_id);
        String name = model.getName();
        // Both branches set visibility explicitly, so a name view hidden during an earlier bind of
        // this holder is shown again when the new model has a name.
        if (TextUtils.isEmpty(name)) {
            ViewController.hideView(uphv_header.getNameView());
        } else {
            ViewController.showView(uphv_header.getNameView());
            uphv_header.setName(name);
        }

        uphv_header.setBuilding(model.getAddress());
        String about = model.getDescription();
        // The about row is hidden when the description is null or empty, and shown again
        // otherwise, for the same rebind reason as the name.
        if (TextUtils.isEmpty(about)) {
            ViewController.hideView(tpp_about);
        } else {
            ViewController.showView(tpp_about);
            tpp_about.setValue(about);
        }

        String creator_id = model.getCreator_id();
        // The adapter decides whether badges are shown at all, and the header receives the creator
        // id so it can compare it against the user.
        if (adapter != null)
            uphv_header.showMyCompanyBadge(adapter.isShowMyCompanyBadge(), creator_id);


        // Only a banned company gets the panel and the banned header state; the else branch clears
        // both so a recycled card does not keep them.
        if (model.isBanned()) {
            ViewController.showView(rl_banned_container);
            uphv_header.setBanned(true);

            // For the creator, the button text is "edit and repeal" when the ban status is exactly
            // "updated" and "view" for any other status. In onClick either text leads to the
            // profile.
            if (isMyCompany(creator_id)) {
                String status = model.getBan_status();
                tv_banned_title.setText(R.string.str_my_company_banned);
                if (status.equals("updated")) {
                    bt_quit.setText(R.string.str_edit_and_repeal);
                } else {
                    bt_quit.setText(R.string.str_view);
                }
            } else {
                // For a member who did not create the company, the same button reads "leave
                // company", and onClick turns it into a quit request.
                tv_banned_title.setText(R.string.str_associated_company_banned);
                bt_quit.setText(R.string.str_leave_company);
            }
        } else {
            ViewController.hideView(rl_banned_container);
            uphv_header.setBanned(false);
        }

    }

    /**
     * Converts the session's numeric user id to text and compares it with the creator id string.
     * For example, user 42 gives "42", which matches creator_id "42". A null creator_id never
     * matches.
     */
    private boolean isMyCompany(String creator_id) {
        return String
                .valueOf(CurrentSession.getCurrentRestUserId()).equals(creator_id);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(cv_root, this);
        ViewController.setListener(bt_quit, this);
    }

    /**
     * Passes only the company id, under the key "company", to the COMPANY_PROFILE fragment. On API
     * 21 and above it also builds a scene transition that shares the cover, avatar and name views.
     * Older versions navigate without shared elements.
     */
    private void goToCompanyProfile(CompaniesModel company) {
        if (company != null) {
            Bundle childBundle = new Bundle();
            childBundle.putInt("company", company.getId());
            if (Build.VERSION.SDK_INT >= 21) {
                ActivityOptions options =
                        ActivityOptions.makeSceneTransitionAnimation(activity,
                                uphv_header.getCoverViewPair(),
                                uphv_header.getAvatarViewPair(),
                                uphv_header.getNameViewPair());
                NavigationController.goToFragmentInDetailActivityWithNoCollapsing(
                        activity, FragmentType.COMPANY_PROFILE, childBundle, options);
            } else {
                NavigationController.goToFragmentInDetailActivityWithNoCollapsing(
                        activity, FragmentType.COMPANY_PROFILE, childBundle);
            }
        }
    }

    @Override
    public void onClick(View v) {
        CompaniesModel company = getModel();
        // A holder with no bound model ignores every click.
        if (company != null) {
            switch (v.getId()) {
                case R.id.cv_root:
                    // Tapping a banned company's card does nothing; its profile is reachable only
                    // through the button, and only for the creator.
                    if (!company.isBanned()) {
                        goToCompanyProfile(company);
                    }
                    break;
                case R.id.bt_quit:
                    if (isMyCompany(company.getCreator_id())) {
                        goToCompanyProfile(company);
                    } else {
                        MemberRequests.quitCompany(activity,adapter, company);

                    }
                    break;
            }
        }
    }
}
