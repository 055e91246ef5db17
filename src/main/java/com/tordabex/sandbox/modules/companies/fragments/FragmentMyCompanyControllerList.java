/*
 * Shows the current user's companies and adds up to two banners to the widgets container: a "no
 * company" banner when the list response is null or empty, and an invitations banner with a count
 * of invitations not yet reviewed. Every resume asks the server for invitations, and the
 * TAG_GET_INVITATIONS reply is parsed and passed to showInvitationsUI. Tapping the no-company
 * banner opens a name dialog that sends createCompany; the "create_company" reply reloads the
 * list, hides the banner and ends the wait dialog. Tapping the invitations banner resets the
 * stored invitation count and opens CompanyInvitationsFragment. The raw list response is cached by
 * saveData and restored by preloadLastKnownData.
 */
package com.tordabex.sandbox.modules.companies.fragments;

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

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.CompanyInvitationModel;
import com.caltevan.network.parsers.CompanyParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.companies.adapters.CompanyListAdapter;
import com.tordabex.sandbox.modules.companies.viewModels.BaseCompanyViewModel;
import com.tordabex.sandbox.modules.companies.viewModels.MyCompanyViewModel;
import com.tordabex.sandbox.network.serverRequests.CompanyInvitationRequests;
import com.tordabex.sandbox.network.serverRequests.CompanyRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentMyCompanyControllerList extends CompaniesBaseFragment implements View.OnClickListener {
    private AppCompatTextView tv_no_company_created_banner;
    private RelativeLayout request_ui_container;
    private AppCompatTextView tv_company_invitations_count;
    private LinearLayout widgets;

    // region lifecycle callbacks
    @Override
    public void onResume() {
        super.onResume();
        // Invitations are fetched again on every resume, so the count reflects invitations
        // reviewed on other screens; the banner is hidden until the reply decides whether it
        // should show.
        CompanyInvitationRequests.getInvitations(context, this);
        ViewController.hideView(request_ui_container);
        setTitle(R.string.str_my_company);
    }

    // region lifecycle callbacks

    // region abstract methods implementation
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_companies_controller;
    }

    @Override
    protected void preloadLastKnownData() {
        // The cached list response goes through the same handler as a live response, so a null or
        // empty cache shows the no-company banner before any request returns.
        handleUpdateListResponse(companiesPreferences.getUserCompanyListResponse());
    }
    // region abstract methods implementation

    // region methods overridden
    @Override
    protected void findViews(View view) {
        super.findViews(view);
        showWaitDialog();
        // Both banner methods return without doing anything while widgets is null, so it must be
        // assigned before any list or invitations response is handled.
        widgets = (LinearLayout) view.findViewById(R.id.widgets);
        ViewController.hideView(request_ui_container);
    }

    @Override
    protected int getEmptyListViewId() {
        return -1;
    }

    @Override
    protected void handleUpdateListResponse(JSONArray response) {
        super.handleUpdateListResponse(response);
        // A null array and an empty array both count as "no companies"; a non-empty response does
        // not hide the banner here, which happens only after a successful create_company reply.
        if (response == null || response.length() <= 0) {
            showNoCompanyUI();
        }
    }
    // region methods overridden

    // region view manipulation methods

    private void showNoCompanyUI() {
        if (widgets != null) {
            // The banner is inflated and added only once and then kept in the field, so repeated
            // empty responses only show it again instead of adding duplicates to widgets.
            if (tv_no_company_created_banner == null) {
                tv_no_company_created_banner = (AppCompatTextView) View.inflate(context, R.layout.layout_no_company_created, null);
                widgets.addView(tv_no_company_created_banner);
                ViewController.setListener(tv_no_company_created_banner, this);
                // The view is inflated with no parent, so it gets its LayoutParams from addView on
                // the LinearLayout; that is why the cast only works after the view has been added.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_no_company_created_banner.getLayoutParams();
                lp.height = (int) resources.getDimension(R.dimen.create_company_banner);
                tv_no_company_created_banner.setLayoutParams(lp);
            }
            ViewController.showView(tv_no_company_created_banner);
        }
    }

    /**
     * Does nothing for a null list or a missing container. Example: a first reply with 0
     * invitations inflates nothing; a later reply with 3 invitations, 1 already reviewed, inflates
     * and shows the container with the count "2"; a following reply with 0 hides the existing
     * container.
     */
    private void showInvitationsUI(List<CompanyInvitationModel> invitations) {
        if (invitations == null || widgets == null)
            return;

        int originalCount = invitations.size();

        // The container is created lazily and only when there is at least one invitation; once it
        // exists, every reply updates it, including hiding it when the count drops to zero.
        if (request_ui_container != null || originalCount > 0) {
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

                // Only unreviewed invitations are counted; when all are reviewed the container
                // stays visible but the count badge is hidden.
                int newInvitationsCount = processNewInvitations(invitations);
                if (newInvitationsCount > 0) {
                    ViewController.setText(tv_company_invitations_count, String.valueOf(newInvitationsCount));
                    ViewController.showView(tv_company_invitations_count);
                } else {
                    ViewController.hideView(tv_company_invitations_count);
                }
            }
        }
    }

    // region view manipulation methods

    // region callbacks methods

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // Message code 173 triggers a fresh invitations fetch.
            case 173:
                CompanyInvitationRequests.getInvitations(context, this);
                break;
        }
    }

    @Override
    public void onSuccess(String tag, Object context, JSONArray response) {
        super.onSuccess(tag, context, response);
        // Only the invitations reply is handled here; any other array reply, such as the list
        // items, is left to the base class.
        if ("TAG_GET_INVITATIONS".equals(tag)) {
            // this.context is used because the parameter named context hides the field.
            List<CompanyInvitationModel> invitations = CompanyParser.parsePendingInvitations(this.context, response);
            showInvitationsUI(invitations);
        }
    }

    @Override
    public void onSuccess(String tag, Object context, JSONObject response) {
        super.onSuccess(tag, context, response);
        // After a company is created, the list is reloaded from offset 0, and the wait dialog
        // shown by dispatchCreateCompanyRequest is closed.
        if ("create_company".equals(tag)) {
            requestData();
            ViewController.hideView(tv_no_company_created_banner);
            hideWaitDialog();
        }
    }

    @Override
    protected BaseCompanyViewModel makeViewModel(CompaniesModel model) {
        return new MyCompanyViewModel(activity, model);
    }

    // region callbacks methods

    // region personal methods
    @Override
    protected void setListeners() {
        // Both banners are created lazily and may not exist yet when this runs, which is why the
        // inflating methods also attach the click listener themselves.
        super.setListeners();
        ViewController.setListener(tv_no_company_created_banner, this);
        ViewController.setListener(request_ui_container, this);
    }
    // region personal methods

    // region adapter
    @Override
    protected void requestData() {
        // The whole list is always requested from offset 0 under the tag "tag_get_items".
        CompanyRequests.getAllMyCompanies(context, this, "tag_get_items", 0);
    }

    /**
     * No further page is requested; the adapter is told at once that loading more is finished,
     * with null.
     */
    @Override
    protected void loadMoreData() {
        ((CompanyListAdapter) adapter).onLoadMoreComplete(null);
    }

    @Override
    protected void updateList(List<CompaniesModel> items) {
        haveUserCreatedCompany(items);
        super.updateList(items);
    }

    /**
     * Returns true at the first company whose creator id equals the current REST user id turned
     * into a string, for example a user id of 42 matching "42"; a null list gives false.
     */
    private boolean haveUserCreatedCompany(List<CompaniesModel> companies) {
        boolean response = false;
        if (companies != null) {
            String currentUserID = String.valueOf(CurrentSession.getCurrentRestUserId());
            String companyCreatorID;
            for (CompaniesModel item : companies) {
                companyCreatorID = item.getCreator_id();
                if (companyCreatorID.equals(currentUserID)) {
                    response = true;
                    break;
                }
            }
        }
        return response;
    }

    @Override
    protected void saveData(JSONArray items) {
        // The raw array is stored so that preloadLastKnownData can replay it on the next start.
        companiesPreferences.saveUserCompanyListResponse(items);
    }
    // region adapter

    // region click handling
    @Override
    public void onClick(View view) {
        // Tracing enter and exit calls bracket the handling, and the exit call runs for any view
        // id, including ids that match no case.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_no_company_created_banner:
                showCreateCompanyDialog();
                break;
            case R.id.request_ui_container:
                // The stored invitation count is reset before the invitations screen opens.
                sandboxPreferences.resetCompanyInvitationCount();
                DetailActivityNoCollapsing.openWithFragment(context, CompanyInvitationsFragment.class.getName(),
                        null, true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * An empty name only swaps the field's hint for a warning and sends nothing; a non-empty name
     * is sent through dispatchCreateCompanyRequest and the dialog is dismissed. The outcome is
     * handled later in onSuccess under "create_company".
     */
    public void showCreateCompanyDialog() {
        View contentView = inflater.inflate(R.layout.dialog_create_company, null);
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        alertDialog.setView(contentView);
        final TextInputLayout til_company_name = (TextInputLayout) contentView.findViewById(R.id.til_company_name);
        final AppCompatEditText et_company_name = (AppCompatEditText) contentView.findViewById(R.id.et_company_name);
        alertDialog.setTitle(R.string.str_create_company);
        alertDialog.setPositiveButton(R.string.str_create, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String company_name = et_company_name.getText().toString();
                if (TextUtils.isEmpty(company_name)) {
                    et_company_name.setHint(R.string.str_empty_company_name_warning);
                    til_company_name.bringToFront();
                    til_company_name.invalidate();
                } else {
                    dispatchCreateCompanyRequest(company_name);
                    dialog.dismiss();
                }
            }
        });
        alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    private void dispatchCreateCompanyRequest(String companyName) {
        // An empty name is ignored; otherwise the wait dialog is shown before the request, and it
        // is closed in the create_company success handler.
        if (!TextUtils.isEmpty(companyName)) {
            showWaitDialog();
            CompanyRequests.createCompany(context, this, companyName);
        }
    }

    // region click handling

    // region personal methods

    private int processNewInvitations(List<CompanyInvitationModel> invitations) {
        // Counts invitations whose company is non-null and whose company id is not in
        // reviewedCompanyInvitationsDB. Example: of 3 invitations, one with a null company and one
        // already reviewed, the result is 1. A null list gives 0.
        int counter = 0;
        if (invitations == null) {
            return counter;
        }
        CompaniesModel company;
        for (CompanyInvitationModel item : invitations) {
            company = item.getCompany();
            if (company != null && !reviewedCompanyInvitationsDB.exist(company.getId())) {
                counter++;
            }
        }
        return counter;
    }
}
