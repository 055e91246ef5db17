/*
 * Shows one company invitation row built on a ContactRequestView: the company name and large
 * avatar, a fixed invitation message, and an action button whose label and enabled state follow
 * the invitation status. Tapping the row opens the company profile in a
 * DetailActivityNoCollapsing. Tapping the action on a pending invitation sends the accept request
 * through CompanyInvitationRequests, which is given the adapter so it can act on the list
 * afterwards. findViews must run before setListeners and updateView, because both use the bmv_item
 * it looks up.
 */
package com.tordabex.sandbox.modules.companies.viewHolders;

import android.app.Activity;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.CompanyInvitationModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.companies.adapters.CompanyInvitationAdapter;
import com.tordabex.sandbox.modules.companies.controllers.CompanyAvatarURLController;
import com.tordabex.sandbox.modules.companies.fragments.FragmentCompanyProfile;
import com.tordabex.sandbox.modules.members.views.ContactRequestView;
import com.tordabex.sandbox.network.serverRequests.CompanyInvitationRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;

public class CompanyInvitationViewHolder extends BaseViewHolder<CompanyInvitationModel> implements View.OnClickListener, View.OnLongClickListener {
    private ContactRequestView bmv_item;
    private View v_divider;
    private Activity activity;
    private CompanyInvitationAdapter adapter;

    public CompanyInvitationViewHolder(View itemView, Activity activity, CompanyInvitationAdapter adapter) {
        super(itemView, activity);
        this.activity = activity;
        this.adapter = adapter;
    }


    @Override
    protected void findViews(View view) {
        super.findViews(view);
        bmv_item = (ContactRequestView) view.findViewById(R.id.bmv_item);
        // Companies without their own avatar fall back to the default company drawable.
        bmv_item.setDefaultImageResId(R.drawable.ic_default_company_avatar);
        v_divider = view.findViewById(R.id.v_divider);
    }


    @Override
    protected void setListeners() {
        super.setListeners();
        // The row itself and its action button share this holder as click listener; onClick tells
        // them apart by view id.
        ViewController.setListener(bmv_item, this);
        bmv_item.setActionOnClickListener(this);
        bmv_item.setOnLongClickListener(this);
    }

    @Override
    public void updateView() {
        super.updateView();
        // The divider separates a row from the one above, so it is hidden for the first row
        // (position 0) and also when the holder has no position (-1).
        if (getAdapterPosition() > 0)
            ViewController.showView(v_divider);
        else
            ViewController.hideView(v_divider);

        CompanyInvitationModel model = getModel();
        if (model != null) {
            CompaniesModel companiesModel = model.getCompany();
            bmv_item.setName(companiesModel.getName());
            bmv_item.setUserAvatarUrl(CompanyAvatarURLController.largeUrl(companiesModel.getId()));
            // Accepted invitations show a disabled "accepted" label; pending ones show an enabled
            // "accept" button.
            if (model.getStatus().equals(CompanyInvitationAdapter.STATUS_ACCEPTED)) {
                bmv_item.setActionText(R.string.str_accepted);
                bmv_item.setActionEnable(false);
            } else if (model.getStatus().equals(CompanyInvitationAdapter.STATUS_PENDING)) {
                bmv_item.setActionText(R.string.str_accept);
                bmv_item.setActionEnable(true);
            }
            bmv_item.setDesc(R.string.str_company_invitaion_message);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bmv_item:
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentCompanyProfile.class.getName(), FragmentCompanyProfile.makeArguments(getModel().getCompany().getId()), true);
                break;
            // The action button's id, reached through setActionOnClickListener; only a pending
            // invitation is sent for acceptance, so repeated taps after acceptance do nothing.
            case R.id.btn_action:
                CompanyInvitationModel model = getModel();
                if (model == null)
                    return;
                if (model.getStatus().equals(CompanyInvitationAdapter.STATUS_PENDING))
                    CompanyInvitationRequests.acceptInvitation(activity, adapter, model);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
