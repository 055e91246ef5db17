/*
 * Lists the companies of the current user and adds up to two widgets above the list. One is a
 * banner offering to create a company, shown when none of the listed companies was created by this
 * user. The other is an invitations row with a badge counting pending invitations not yet
 * reviewed. Responses for the companies, invitations and create requests all arrive in the
 * onSuccess overloads and are routed by tag. The wait dialog opened in findViews or before a
 * create request is closed by the matching success handler or by onError.
 */
package com.tordabex.sandbox.ui.fragments;

import android.content.DialogInterface;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.CompanyInvitationModel;
import com.caltevan.network.parsers.CompanyParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.network.serverRequests.CompanyInvitationRequests;
import com.tordabex.sandbox.network.serverRequests.CompanyRequests;
import com.tordabex.sandbox.utils.VolleyUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentMyCompanyControllerList extends CompaniesBaseFragment implements View.OnClickListener {

    /**
     * Stays null until a companies response shows no company created by this user; it is then
     * inflated once and reused.
     */
    protected AppCompatTextView tv_no_company_created_banner;
    private AppCompatTextView tv_company_invitations_count;
    /**
     * Inflated on the first invitations response that has entries and kept afterwards, so a later
     * empty response can hide it.
     */
    private RelativeLayout request_ui_container;
    private LinearLayout widgets;

    @Override
    public void onResume() {
        super.onResume();
        // Invitations are fetched again on every resume; the reply comes back through onSuccess
        // with the TAG_GET_INVITATIONS tag.
        CompanyInvitationRequests.getInvitations(context, this);
        ViewController.hideView(request_ui_container);
        setTitle(R.string.str_my_company);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_companies_controller;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        // Closed again in onSuccess for the my_companies tag or in onError.
        showWaitDialog();
        widgets = (LinearLayout) view.findViewById(R.id.widgets);

        adapter.setShowMyCompanyBadge(true);

        // The container is usually still null here; once inflated, this keeps it hidden until an
        // invitations response decides whether to show it.
        ViewController.hideView(request_ui_container);
    }


    /**
     * Does nothing when the widgets container is missing from the layout. The banner is built
     * once, with its click listener attached as it is inflated.
     */
    private void showNoCompanyUI() {
        if(widgets != null) {
            if(tv_no_company_created_banner == null) {
                tv_no_company_created_banner = (AppCompatTextView) View.inflate(context, R.layout.layout_no_company_created, null);
                widgets.addView(tv_no_company_created_banner);
                ViewController.setListener(tv_no_company_created_banner, this);
                // The view was inflated without a parent, so its LinearLayout params exist only
                // after addView has assigned default ones; reading them earlier would give null.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_no_company_created_banner.getLayoutParams();
                params.height = (int) resources.getDimension(R.dimen.create_company_banner);
                tv_no_company_created_banner.setLayoutParams(params);
            }

            ViewController.showView(tv_no_company_created_banner);
        }
    }

    private void showInvitaionsUI(List<CompanyInvitationModel> invitations) {
        if(invitations != null && widgets != null) {
            int originalCount = invitations.size();

            // The row is created only when there are invitations, but once it exists every later
            // response updates it. For example, a first response with 2 invitations creates and
            // shows it, and a later response with 0 hides it; a first response with 0 inflates
            // nothing.
            if(request_ui_container != null || originalCount > 0) {
                if (request_ui_container == null) {
                    request_ui_container = (RelativeLayout) View.inflate(context, R.layout.layout_company_invitaions, null);
                    widgets.addView(request_ui_container);
                    tv_company_invitations_count = (AppCompatTextView) request_ui_container.findViewById(R.id.tv_company_invitations_count);
                    ViewController.setListener(request_ui_container, this);
                }
                if (originalCount <= 0) {
                    ViewController.hideView(request_ui_container);
                } else {
                    ViewController.showView(request_ui_container);

                    int newInvitationsCount = processNewInvitations(invitations);

                    // With 3 invitations, one of whose companies is already reviewed, the badge
                    // reads "2". If all are reviewed the badge is hidden, but the row stays
                    // visible.
                    if (newInvitationsCount > 0) {
                        ViewController.setText(tv_company_invitations_count, String.valueOf(newInvitationsCount));
                        ViewController.showView(tv_company_invitations_count);
                    } else {
                        ViewController.hideView(tv_company_invitations_count);
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if("my_companies".equals(tag)) {
            // The base class handles the companies response first; the creator check below reads
            // companiesList after that call.
            super.onSuccess(tag, object, response);


            // The banner is only shown here and never hidden; it is hidden after a successful
            // create.
            if(!haveUserCreatedCompany(companiesList)) {
                showNoCompanyUI();
            }

            hideWaitDialog();
        }else if("TAG_GET_INVITATIONS".equals(tag)) {
            List<CompanyInvitationModel> invitations = CompanyParser.parsePendingInvitations(context, response);
            showInvitaionsUI(invitations);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Message code 173 makes the fragment fetch the invitations again.
            case 173:
                CompanyInvitationRequests.getInvitations(context, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        if("create_company".equals(tag)) {
            // A successful create reloads the companies list and removes the banner, since the
            // user now owns a company.
            onRefresh();
            ViewController.hideView(tv_no_company_created_banner);
            hideWaitDialog();
        }
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        // The same handler covers the companies, invitations and create requests, so a failed
        // invitations request also closes any open wait dialog.
        VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
        hideWaitDialog();
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        // Both views are normally still null at this point; the inflating methods attach the
        // listener themselves when they create them.
        ViewController.setListener(tv_no_company_created_banner, this);
        ViewController.setListener(request_ui_container, this);
    }

    /**
     * Compares each creator id with the current user id converted to a string, so user 42 matches
     * a creator id of "42". Returns false for a null or empty list.
     */
    private boolean haveUserCreatedCompany(List<CompaniesModel> companies) {
        boolean companyFound = false;

        if(companies != null) {
            String currUserId = String.valueOf(CurrentSession.getCurrentRestUserId());

            for(CompaniesModel companyModel : companies) {
                String creatorId = companyModel.getCreator_id();

                if(creatorId.equals(currUserId)) {
                    companyFound = true;
                    break;
                }

            }
        }

        return companyFound;
    }

    @Override
    protected void sendRequest(Integer index) {
        // The index is ignored, and the request always starts from offset 0.
        CompanyRequests.getAllMyCompanies(context, this, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_no_company_created_banner:
                showCreateCompanyDialog();
                break;
            case R.id.request_ui_container:
                // Opening the invitations screen first resets the stored invitation count.
                sandboxPreferences.resetCompanyInvitationCount();
                NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context, FragmentType.COMPANIES_INVITATIONS, null);
        }
    }

    public void showCreateCompanyDialog() {
        View rootView = inflater.inflate(R.layout.dialog_create_company, null);

        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        dialog.setView(rootView);

        TextInputLayout til_company_name = (TextInputLayout) rootView.findViewById(R.id.til_company_name);
        AppCompatEditText et_company_name = (AppCompatEditText) rootView.findViewById(R.id.et_company_name);

        dialog.setTitle(R.string.str_create_company);

        dialog.setPositiveButton(R.string.str_create, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String company_name = et_company_name.getText().toString();

                // An empty name replaces the field hint with a warning instead of sending a
                // request.
                if(TextUtils.isEmpty(company_name)) {
                    et_company_name.setHint(R.string.str_empty_company_name_warning);
                    til_company_name.bringToFront();
                    til_company_name.invalidate();
                } else {
                    dispatchCreateCompanyRequest(company_name);
                    dialog.dismiss();
                }
            }
        });

        dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    private void dispatchCreateCompanyRequest(String compamy_name) {
        // Guards against an empty name even though the dialog already checks it, so the wait
        // dialog is never opened without a request.
        if (!TextUtils.isEmpty(compamy_name)) {
            showWaitDialog();
            CompanyRequests.createCompany(context, this, compamy_name);
        }
    }

    /**
     * Counts the invitations whose company is present and whose company id is not in the
     * reviewed-invitations store. For example, 3 invitations with one company already reviewed and
     * one with no company give 1.
     */
    private int processNewInvitations(List<CompanyInvitationModel> invitationModels) {
        int count = 0;

        if(invitationModels != null) {
            for(CompanyInvitationModel model : invitationModels) {
                CompaniesModel companiesModel = model.getCompany();

                if (companiesModel != null && ! reviewedCompanyInvitationsDB.exist(companiesModel.getId())) {
                    count++;
                }
            }
        }


        return count;
    }
}
