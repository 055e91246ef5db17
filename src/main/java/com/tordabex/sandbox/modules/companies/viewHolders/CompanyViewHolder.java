/*
 * Binds a company card: header with avatar, cover, name and address, an optional about section,
 * and a banned banner whose text and button depend on whether the current user created the
 * company. Ownership is decided by comparing the session's REST user id with the model's creator
 * id, and the same check drives both the banner text and what the banner button does. A card tap
 * opens the company profile unless the company is banned. The banner button either opens the
 * profile for the owner or sends a quit request with this holder as the callback, and a successful
 * quit removes the row from the adapter.
 */
package com.tordabex.sandbox.modules.companies.viewHolders;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.CompaniesModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.modules.companies.fragments.FragmentCompanyProfile;
import com.tordabex.sandbox.modules.companies.views.CompanyProfileHeaderView;
import com.tordabex.sandbox.modules.profile.views.TextProfileProperty;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.utils.VolleyUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyViewHolder extends BaseCompanyViewHolder implements View.OnClickListener, NetworkResponseInterface {
    private CardView cv_root;
    protected CompanyProfileHeaderView uphv_header;
    private TextProfileProperty tpp_about;

    /**
     * Banner container shown only for banned companies, with its title and action button.
     */
    private View rl_banned_container;
    private TextView tv_banned_title;
    private Button bt_quit;

    public CompanyViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
        super(view, activity, adapter);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        cv_root = (CardView) view.findViewById(R.id.cv_root);
        uphv_header = (CompanyProfileHeaderView) view.findViewById(R.id.uphv_header);
        tpp_about = (TextProfileProperty) view.findViewById(R.id.tpp_about);

        rl_banned_container = view.findViewById(R.id.rl_banned_container);
        tv_banned_title = (TextView) view.findViewById(R.id.tv_banned_title);
        bt_quit = (Button) view.findViewById(R.id.bt_quit);
    }

    @Override
    public void updateView() {
        super.updateView();
        CompaniesModel model = getModel();
        tpp_about.setPropertyIcon(R.drawable.ic_about_white);

        // The company id alone selects both avatar and cover in the header.
        int companyId = model.getId();
        uphv_header.setAvatar(companyId);
        uphv_header.setCover(companyId);
        String name = model.getName();
        // An empty or null name hides the name view instead of showing a blank line; the about
        // section below follows the same rule.
        if (TextUtils.isEmpty(name))
            ViewController.hideView(uphv_header.getNameView());
        else {
            ViewController.showView(uphv_header.getNameView());
            uphv_header.setName(name);

        }
        uphv_header.setBuilding(model.getAddress());

        String description = model.getDescription();
        if (TextUtils.isEmpty(description))
            ViewController.hideView(tpp_about);
        else {
            ViewController.showView(tpp_about);
            tpp_about.setValue(description);
        }

        String owner_id = model.getCreator_id();

        // Always passes false here; MyCompanyViewHolder calls this again with true after this
        // method returns.
        uphv_header.showMyCompanyBadge(false, owner_id);

        if (model.isBanned()) {
            ViewController.showView(rl_banned_container);
            uphv_header.setBanned(true);
            // The owner sees "my company banned"; a ban_status of "updated" offers
            // edit-and-repeal, and any other value offers only a view action. Members instead get
            // a leave-company action.
            if (isMyCompany(owner_id)) {
                String banStatus = model.getBan_status();
                tv_banned_title.setText(R.string.str_my_company_banned);
                if (banStatus.equals("updated")) {
                    bt_quit.setText(R.string.str_edit_and_repeal);
                } else {
                    bt_quit.setText(R.string.str_view);
                }
            } else {
                tv_banned_title.setText(R.string.str_associated_company_banned);
                bt_quit.setText(R.string.str_leave_company);
            }
        } else {
            ViewController.hideView(rl_banned_container);
            uphv_header.setBanned(false);
        }
    }

    private boolean isMyCompany(String companyOwnerId) {
        // Compares as strings so the numeric session id matches the String creator id; a null
        // creator id never matches.
        return String.valueOf(CurrentSession.getCurrentRestUserId()).equals(companyOwnerId);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(cv_root, this);
        ViewController.setListener(bt_quit, this);
    }

    /**
     * Opens FragmentCompanyProfile for the company in a DetailActivityNoCollapsing; a null model
     * does nothing.
     */
    private void goToCompanyProfile(CompaniesModel companiesModel) {
        if (companiesModel != null)
            DetailActivityNoCollapsing.openWithFragment(activity, FragmentCompanyProfile.class.getName(), FragmentCompanyProfile.makeArguments(companiesModel.getId()), true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        CompaniesModel model = getModel();
        if (model == null)
            return;
        switch (v.getId()) {
            case R.id.cv_root:
                // Banned companies cannot be opened from the card; the owner reaches the profile
                // through the banner button instead.
                if (!model.isBanned())
                    goToCompanyProfile(model);
                break;
            case R.id.bt_quit:
                // The owner cannot quit their own company, so the same button leads to the
                // profile; others send the quit request, whose result returns to onSuccess or
                // onError below.
                if (isMyCompany(model.getCreator_id()))
                    goToCompanyProfile(model);
                else
                    MemberRequests.quitCompany(activity, this, model);
                break;
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if ("modify_profile".equals(tag)) {
            activity.onBackPressed();
        } else if ("TAG_QUIT_COMPANY".equals(tag)) {
            // After a successful quit the row is removed at its current position and the whole
            // list is redrawn.
            mAdapter.removeItem(getAdapterPosition());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        VolleyUtils.showVolleyErrorLogAndSnack(activity, activity.findViewById(android.R.id.content), error);
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {

    }
}
