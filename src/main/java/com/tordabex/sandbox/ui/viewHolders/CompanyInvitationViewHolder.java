/*
 * Binds one company invitation to a row showing the company's name, avatar and a fixed invitation
 * message. The row also has an action button whose label and enabled state follow the invitation
 * status. Tapping the row opens the company's profile, and tapping the action sends an accept
 * request, but only while the invitation is pending.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.CompanyInvitationModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.CompanyAvatarController;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.network.serverRequests.CompanyInvitationRequests;
import com.tordabex.sandbox.ui.adapters.CompanyInvitationAdapter;
import com.tordabex.sandbox.ui.views.ContactRequestView;

public class CompanyInvitationViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private Activity activity;
    private CompanyInvitationAdapter adapter;
    private ContactRequestView bmv_item;
    private View v_divider;

    public CompanyInvitationViewHolder(View itemView, Activity activity, CompanyInvitationAdapter adapter) {
        super(itemView, activity);
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    protected void findViews(View itemView) {
        // This override does not call super.findViews; the row's fallback avatar is the company
        // placeholder.
        this.bmv_item = (ContactRequestView) itemView.findViewById(R.id.bmv_item);
        this.bmv_item.setDefaultImageResId(R.drawable.ic_default_company_avatar);
        this.v_divider = itemView.findViewById(R.id.v_divider);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(this.bmv_item, this);
        this.bmv_item.setActionOnClickListener(this);
        this.bmv_item.setOnLongClickListener(this);
    }

    @Override
    public CompanyInvitationModel getModel() {
        return (CompanyInvitationModel) super.getModel();
    }

    @Override
    public void updateView() {
        super.updateView();
        // The divider is hidden on the first row, position 0, and shown on every later row.
        if (getPosition() > 0) {
            ViewController.showView(this.v_divider);
        } else {
            ViewController.hideView(this.v_divider);
        }

        CompanyInvitationModel invitationModel = getModel();
        if (invitationModel != null) {
            CompaniesModel company = invitationModel.getCompany();
            bmv_item.setName(company.getName());
            bmv_item.setUserAvatarUrl(CompanyAvatarController.largeUrl(company.getId()));

            // Accepted invitations show a disabled label and pending ones an enabled accept
            // button; any other status leaves the action as it was.
            if (invitationModel.getStatus().equals(CompanyInvitationAdapter.STATUS_ACCEPTED)) {
                this.bmv_item.setActionText(R.string.str_accepted);
                this.bmv_item.setActionEnable(false);
            } else if (invitationModel.getStatus().equals(CompanyInvitationAdapter.STATUS_PENDING)) {
                this.bmv_item.setActionText(R.string.str_accept);
                this.bmv_item.setActionEnable(true);
            }

            this.bmv_item.setDesc(R.string.str_company_invitaion_message);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bmv_item:
                // The company id is passed under the key "company" to the company profile
                // fragment.
                Bundle bundle = new Bundle();
                bundle.putInt("company", getModel().getCompany().getId());
                NavigationController.goToFragmentInDetailActivityWithNoCollapsing(activity, FragmentType.COMPANY_PROFILE, bundle);
                return;
            case R.id.btn_action:
                CompanyInvitationModel invitationModel = getModel();
                // Accepting is sent only for a pending invitation, so taps on an accepted one do
                // nothing.
                if (invitationModel != null && invitationModel.getStatus().equals(CompanyInvitationAdapter.STATUS_PENDING)) {
                    CompanyInvitationRequests.acceptInvitation(activity, this.adapter, invitationModel);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public boolean onLongClick(View v) {
        // Long presses are never consumed, so a click can follow the release.
        return false;
    }
}
