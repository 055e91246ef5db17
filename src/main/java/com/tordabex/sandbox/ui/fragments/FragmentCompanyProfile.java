/*
 * Shows one company's profile, fetched again from the server on every resume using the id passed
 * in the fragment arguments. onResume opens a wait dialog and requests the full company. A JSON
 * answer tagged "get_full_company" is parsed into the company field, saved to preferences when the
 * current user created it, and drawn by updateViews, which closes the dialog and reveals the main
 * container. getCompanyId, getMeMember, the ban check and the button actions all read the company
 * field, so they assume a load has succeeded. Edit, leave and delete buttons appear according to
 * whether the current user is the creator or a member.
 */
package com.tordabex.sandbox.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BasicInfoModel;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.MemberModel;
import com.caltevan.models.PortfolioModel;
import com.caltevan.network.parsers.CompanyParser;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.serverRequests.CompanyRequests;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.ui.views.BuddiesGridView;
import com.tordabex.sandbox.ui.views.CompanyProfileHeaderView;
import com.tordabex.sandbox.ui.views.IconGridProfileProperty;
import com.tordabex.sandbox.ui.views.ImageGridProfilePropertyView;
import com.tordabex.sandbox.ui.views.TextProfileProperty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentCompanyProfile extends BaseFragment implements NetworkResponseInterface, View.OnClickListener {

    /**
     * Argument key under which the caller passes the company id as an int; onCreate reads it with
     * Bundle.getInt, so a missing key leaves company_id at 0.
     */
    public static final String COMPANY = "company";

    // Views
    private View ll_main_container;
    /**
     * Preferences scoped to the current user's username; saveToMyCompany writes the user's own
     * company JSON here, and the delete handler clears it.
     */
    private SandboxPreferences sandboxPreferences;
    private CompanyProfileHeaderView fip_header;
    private ImageGridProfilePropertyView sigiv_portfolio;
    private TextProfileProperty  itv_landline, itv_address, itv_mobile, itv_email, itv_website, itv_about_us;
    private IconGridProfileProperty igv_industries;
    private BuddiesGridView bgv_members;
    private Button bt_edit, bt_leave_company, bt_delete_company;

    // Data
    private CompaniesModel company;
    private boolean isMyCompany = false;
    /**
     * Id from the arguments that is sent with each full-company request; updateViews instead uses
     * the loaded model's id through getCompanyId.
     */
    private int company_id;
    private Bundle bundle;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_company_profile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
        bundle =getArguments();
        // Without arguments, company_id keeps its default 0, and onResume still requests that id.
        if (bundle !=null)
             company_id = bundle.getInt(COMPANY);
          }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Get the id of the currently used company, and return -1 if the model is not successfully done yet.
     *
     * @return
     *  Id of company, or -1 in case of company model is not ready.
     */
    private int getCompanyId() {
        return company == null ? -1 : company.getId();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the profile is reloaded each time the
        // fragment comes back. The dialog is closed only inside updateViews, which the success
        // path and onError both reach.
        showWaitDialog();
        CompanyRequests.getFullCompany(context, this, company_id);

    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        ll_main_container = view.findViewById(R.id.ll_main_container);
        // Stays hidden until updateViews completes with a real model; the null branch returns
        // before the reveal, so a first load that fails leaves the whole body hidden.
        ViewController.hideView(ll_main_container);

        fip_header = (CompanyProfileHeaderView) view.findViewById(R.id.fip_header);
        sigiv_portfolio = (ImageGridProfilePropertyView) view.findViewById(R.id.sigiv_portfolio);

        bt_edit = (Button) view.findViewById(R.id.bt_edit);
        bt_leave_company = (Button) view.findViewById(R.id.bt_leave_company);

        sigiv_portfolio = (ImageGridProfilePropertyView) view.findViewById(R.id.sigiv_portfolio);
        itv_landline = (TextProfileProperty) view.findViewById(R.id.itv_landline);
        itv_address = (TextProfileProperty) view.findViewById(R.id.itv_address);
        itv_mobile = (TextProfileProperty) view.findViewById(R.id.itv_mobile);
        itv_email = (TextProfileProperty) view.findViewById(R.id.itv_email);
        itv_website = (TextProfileProperty) view.findViewById(R.id.itv_website);
        itv_about_us = (TextProfileProperty) view.findViewById(R.id.itv_about_us);
        igv_industries = (IconGridProfileProperty) view.findViewById(R.id.igv_specialities);
        bgv_members = (BuddiesGridView) view.findViewById(R.id.bgv_members);
        bt_delete_company = (Button)  view.findViewById(R.id.bt_delete_company);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(bt_edit, this);
        ViewController.setListener(bt_leave_company, this);
        ViewController.setListener(bt_delete_company, this);

        fip_header.enableCoverAndAvatarPreview(true);
    }

    /**
     * Update all required views, based on the model passed to this method.
     *
     * @param companiesModel
     */
    private void updateViews(final CompaniesModel companiesModel) {
        // Case of model is not available
        if (companiesModel == null) {
            // Hide all required fields.
            ViewController.hideView(sigiv_portfolio);
            ViewController.hideView(sigiv_portfolio);
            ViewController.hideView(itv_landline);
            ViewController.hideView(itv_mobile);
            ViewController.hideView(itv_address);
            ViewController.hideView(itv_email);
            ViewController.hideView(itv_website);
            ViewController.hideView(itv_about_us);
            ViewController.hideView(igv_industries);
            ViewController.hideView(bgv_members);
            // The dialog must be closed here because this branch returns before the hideWaitDialog
            // call at the end of the method.
            hideWaitDialog();
            return; // Stop running more code in this method.
        } else if (companiesModel.getCreator_id().equals(CurrentSession.getCurrentUserId())) {
            // update title
            setTitle(R.string.str_my_company);
        } else {
            // The title compares the creator id against getCurrentUserId, while the button block
            // below compares it against getCurrentRestUserId converted to a string.
            setTitle(R.string.str_company_detail);
        }

        // Update avatar and cover
        int company_id = getCompanyId();
        // getCompanyId reads the company field, not the companiesModel argument, so onSuccess must
        // assign the field before calling this method; this local also hides the company_id field
        // taken from the arguments.
        fip_header.setAvatar(company_id);
        fip_header.setCover(company_id);

        // Update name
        String name = companiesModel.getName();
        // Each text field below follows the same rule: an empty or null value hides its view, and
        // anything else shows it and sets the text, so a view hidden by an earlier load reappears
        // when data returns.
        if (TextUtils.isEmpty(name)) {
            ViewController.hideView(fip_header.getNameView());
        } else {
            ViewController.showView(fip_header.getNameView());
            fip_header.setName(name);
        }

        // Update address
        String address = companiesModel.getAddress();
        if (TextUtils.isEmpty(address)) {
            ViewController.hideView(itv_address);
        } else {
            ViewController.showView(itv_address);
            itv_address.setValue(address);
        }

        // Update building
        BuildingModel buildingModel = companiesModel.getBuildingModel();
        // With no building model the header's address view is left as it was; only an empty
        // building name hides it, and no branch here shows it again.
        if (buildingModel != null) {
            String building = buildingModel.getName();
            if (TextUtils.isEmpty(building)) {
                ViewController.hideView(fip_header.getAddressView());
            } else {
                fip_header.setBuilding(building);
            }
        }

        // Update mobile
        String phone = companiesModel.getPhone();
        if (TextUtils.isEmpty(phone)) {
            ViewController.hideView(itv_mobile);
        } else {
            ViewController.showView(itv_mobile);
            itv_mobile.setValue(phone);
        }

        // Update landline
        String fax = companiesModel.getFax();
        // The landline row is filled from the model's fax value.
        if (TextUtils.isEmpty(fax)) {
            ViewController.hideView(itv_landline);
        } else {
            ViewController.showView(itv_landline);
            itv_landline.setValue(fax);
        }

        // update email
        String email = companiesModel.getEmail();
        if (TextUtils.isEmpty(email)) {
            ViewController.hideView(itv_email);
        } else {
            ViewController.showView(itv_email);
            itv_email.setValue(email);
        }

        // Update website
        String website = companiesModel.getWebsite();
        if (TextUtils.isEmpty(website)) {
            ViewController.hideView(itv_website);
        } else {
            ViewController.showView(itv_website);
            itv_website.setValue(website);
        }

        // Update about us
        String description = companiesModel.getDescription();
        if (TextUtils.isEmpty(description)) {
            ViewController.hideView(itv_about_us);
        } else {
            ViewController.showView(itv_about_us);
            itv_about_us.setValue(description);
        }
        
        List<MemberModel> memebers = companiesModel.getMemebersList();
        // Members, industries and portfolio are each shown only for a non-null, non-empty list;
        // otherwise their grid is hidden.
        if (!(memebers == null || memebers.isEmpty())) {
            ViewController.showView(bgv_members);
            bgv_members.setBuddies(memebers);
        } else {
            ViewController.hideView(bgv_members);
        }

        // update specialities
        List<BasicInfoModel> specialities = companiesModel.getIndustiresList();

        if (!(specialities == null || specialities.isEmpty())) {
            ViewController.showView(igv_industries);
            // Industries are reduced to their non-empty names before being handed to the grid.
            igv_industries.setData(parseIndustriesToStrings(companiesModel.getIndustiresList()));
        } else {
            ViewController.hideView(igv_industries);
        }


        List<PortfolioModel> portfolioModelList = companiesModel.getPortfolioModelList();
        // Load the portfolio grid if related data exists.
        if (!(portfolioModelList == null|| portfolioModelList.isEmpty())) {
            ViewController.showView(sigiv_portfolio);
            sigiv_portfolio.setList(portfolioModelList);
        } else {
            ViewController.hideView(sigiv_portfolio);
        }

        // Update the views related to the company creator.
        String creator_id = companiesModel.getCreator_id();
        // The creator id is a string and the session id an Integer, so the session id is turned
        // into a string first; for creator "42" and session user 42 both read "42" and the owner
        // branch runs.
        String currUserId = String.valueOf(CurrentSession.getCurrentRestUserId());
        // With no creator id nobody gets edit or delete, and the leave button appears only when
        // the current user is found in the member list.
        if (TextUtils.isEmpty(creator_id)) {
            ViewController.hideView(bt_edit);
            ViewController.hideView(bt_delete_company);
            ViewController.setVisible(getMeMember()!=null, bt_leave_company);
        } else if (creator_id.equals(currUserId)) {
            // This check reads the company field. The owner loses only the edit button, and only
            // while the company is banned with ban status "updated"; delete stays visible and
            // leave stays hidden.
            if(company.isBanned() && company.getBan_status().equals("updated")) {
                ViewController.hideView(bt_edit);
            } else {
                ViewController.showView(bt_edit);
            }
            ViewController.showView(bt_delete_company);
            ViewController.hideView(bt_leave_company);
        } else {
            // Someone else's company: edit and delete are hidden, and only members see the leave
            // button.
            ViewController.hideView(bt_delete_company);
            ViewController.hideView(bt_edit);
            ViewController.setVisible(getMeMember()!=null, bt_leave_company);
        }
        hideWaitDialog();
        // Revealed last, after every child view has its final visibility.
        ViewController.showView(ll_main_container);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        // The field is assigned before updateViews, whose getCompanyId call and ban check read it
        // rather than the argument.
        if ("get_full_company".equals(tag)) {
            company = CompanyParser.getParsedCompany(getActivity(), response);
            saveToMyCompany(company,response);
            updateViews(company);
        } else if ("TAG_QUIT_COMPANY".equals(tag)) {
            // On the quit tag, the company's id is removed from reviewedCompanyInvitationsDB and
            // the fragment is left through the activity's back action; company must be loaded here
            // because its id is read directly.
            reviewedCompanyInvitationsDB.deleteId(company.getId());
            activity.onBackPressed();
        }
        else if("delete_company".equals(tag)) {
            // On the delete tag the screen is left and the stored own-company entry is cleared by
            // saving null.
            activity.onBackPressed();
            sandboxPreferences.saveMyCompany(getActivity(), null);
        }

    }

    /**
     * Stores the raw company JSON as the user's own company, but only when the current user
     * created it. It returns without saving if preferences or the model are absent, if
     * StringUtil.isNull flags the creator id or the session user id, or if the two ids differ as
     * strings. For creator "42", session user 42 saves; session user 7 writes nothing and keeps
     * any earlier saved company.
     */
    protected void saveToMyCompany(CompaniesModel companiesModel, JSONObject jsonObject) {
        if(sandboxPreferences == null || companiesModel ==null)
            return;
        String creator_id = companiesModel.getCreator_id();
        if(StringUtil.isNull(creator_id))
            return;
        Integer currentRestUserID = CurrentSession.getCurrentRestUserId();
        if(StringUtil.isNull(currentRestUserID)) return;
        if(!currentRestUserID.toString().equals(creator_id))
            return;
        sandboxPreferences.saveMyCompany(getActivity(), jsonObject);
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        // Only starts the base no-network sequence; updateViews is not called on this path.
        super.initNoNetworkSequence(isConnectedToInternet);
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        // Every failed request, whatever its tag, goes to the null branch of updateViews. That
        // branch hides the detail rows and closes the wait dialog but leaves the main container as
        // it was.
        updateViews(null);
    }

    /**
     * Always returns a new list. A null input gives an empty list, and entries with empty or null
     * names are skipped, so industries named "A", "" and "B" yield [A, B].
     */
    private List<String> parseIndustriesToStrings(List<BasicInfoModel> industries) {
        if (industries == null) {
            return new ArrayList<>();
        } else {
            List<String> hobbiesStrings = new ArrayList<>();
            for (BasicInfoModel model : industries) {
                String name = model.getName();
                if (!TextUtils.isEmpty(name)) {
                    hobbiesStrings.add(name);
                }
            }
            return hobbiesStrings;
        }
    }


    /**
     * Finds the current user's entry by matching each member's user_id to the session's REST user
     * id. It returns null when there is no member list, no session id or no match. It reads the
     * company field directly, so it must run only after a successful load.
     */
    protected MemberModel getMeMember() {
        List<MemberModel> members = company.getMemebersList();
        if (members != null) {
            Integer currUserId = CurrentSession.getCurrentRestUserId();
            for (MemberModel model : members) {
                if (currUserId != null && model.getUser_id() == currUserId.intValue()) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Only the positive button sends the delete request, using getCompanyId, which is -1 if no
     * company has loaded; the answer arrives in onSuccess under the delete tag.
     */
    private void showDeleteCompanyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        builder.setTitle(R.string.str_confirmation);
        builder.setMessage(R.string.str_delete_company_message);
        builder.setPositiveButton(R.string.action_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CompanyRequests.deleteCompany(context, FragmentCompanyProfile.this,
                        getCompanyId());
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog popup = builder.create();
        popup.show();
    }

    @Override
    public void onClick(View view) {
        // Check for login.
        if (baseActivity.isGuestUser()) {
            baseActivity.showLoginAlert(context, null);
        } else {
            switch (view.getId()) {
                case R.id.bt_edit:
                    NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context,
                            FragmentType.EDIT_COMPANY, null);
                    break;
                case R.id.bt_leave_company:
                    MemberModel meMember = getMeMember();
                    // Membership is checked again at click time, so the quit request is sent only
                    // if the user is still found in the loaded member list.
                    if (meMember != null) {
                        MemberRequests.quitCompany(activity, this, company);
                    }
                    break;
                case R.id.bt_delete_company:
                    showDeleteCompanyDialog();
                    break;
                default:
                    break;
            }
        }
    }
}
