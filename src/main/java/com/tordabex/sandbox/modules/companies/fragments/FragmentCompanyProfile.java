/*
 * Shows one company's profile and lets the current user edit it, delete it or leave it. onCreate
 * reads the company id from the arguments, and each onResume shows a wait dialog and requests the
 * full company. A "get_full_company" success parses the JSON into the shared `company` field,
 * saves it as the user's own company when the user created it, and calls updateViews. updateViews
 * fills each section and picks which action buttons to show by comparing the creator id with the
 * current user. Clicks on those buttons start the quit or delete requests, and their responses
 * come back through onSuccess under their own tags.
 */
package com.tordabex.sandbox.modules.companies.fragments;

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
import com.tordabex.sandbox.modules.companies.views.BuddiesGridView;
import com.tordabex.sandbox.modules.companies.views.CompanyProfileHeaderView;
import com.tordabex.sandbox.modules.profile.views.IconGridProfileProperty;
import com.tordabex.sandbox.modules.profile.views.ImageGridProfilePropertyView;
import com.tordabex.sandbox.modules.profile.views.TextProfileProperty;
import com.tordabex.sandbox.network.serverRequests.CompanyRequests;
import com.tordabex.sandbox.network.serverRequests.MemberRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.ui.fragments.FragmentEditCompany;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentCompanyProfile extends BaseFragment implements View.OnClickListener {

	/**
	 * Bundle key for the company id; makeArguments writes it and onCreate reads it.
	 */
	public static final String COMPANY = "company";

	/**
	 * Id used only for the fetch in onResume; it stays 0 when the fragment has no arguments,
	 * because the field is never assigned then.
	 */
	private int company_id;

	private SandboxPreferences sandboxPreferences;

	/**
	 * For example, makeArguments(12) gives a Bundle that maps "company" to 12, ready to pass as
	 * this fragment's arguments.
	 */
	public static Bundle makeArguments(int company_id) {
		Bundle args = new Bundle();
		args.putInt(COMPANY, company_id);
		return args;
	}

    protected int getLayoutId() {
        return R.layout.fragment_company_profile;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Preferences are scoped to the current username and created here so that saveToMyCompany
		// and the delete handler can use them later.
		sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());

		Bundle b;
		b = getArguments();
		if (b != null) {
			company_id = b.getInt(COMPANY);
		}
	}

	/**
	 * Root of the content; findViews hides it and only a successful updateViews shows it again.
	 */
	private View ll_main_container;

	/**
	 * Handler messages are ignored by this screen.
	 */
	@Override
	public void handleMessage(Message msg) {
	}

	/**
	 * Id of the loaded model, not the argument; it is -1 until a "get_full_company" response has
	 * been parsed.
	 */
	private int getCompanyId() {
		return company == null ? -1 : company.getId();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so the profile reloads whenever the fragment becomes visible
		// again, such as after coming back from the edit screen; updateViews hides the wait dialog
		// on both success and error.
		showWaitDialog();
		CompanyRequests.getFullCompany(context, this, company_id);
	}

	@Override
	protected void findViews(View self) {
		ll_main_container = self.findViewById(R.id.ll_main_container);
		// Keeps the half-bound layout out of sight until data arrives.
		ViewController.hideView(ll_main_container);

		fip_header = (CompanyProfileHeaderView) self.findViewById(R.id.fip_header);
		sigiv_portfolio = (ImageGridProfilePropertyView) self.findViewById(R.id.sigiv_portfolio);
		bt_edit = (Button) self.findViewById(R.id.bt_edit);
		bt_leave_company = (Button) self.findViewById(R.id.bt_leave_company);

		sigiv_portfolio = (ImageGridProfilePropertyView) self.findViewById(R.id.sigiv_portfolio);
		itv_landline = (TextProfileProperty) self.findViewById(R.id.itv_landline);
		itv_address = (TextProfileProperty) self.findViewById(R.id.itv_address);
		itv_mobile = (TextProfileProperty) self.findViewById(R.id.itv_mobile);
		itv_email = (TextProfileProperty) self.findViewById(R.id.itv_email);

		itv_website = (TextProfileProperty) self.findViewById(R.id.itv_website);
		itv_about_us = (TextProfileProperty) self.findViewById(R.id.itv_about_us);

		igv_industries = (IconGridProfileProperty) self.findViewById(R.id.igv_specialities);
		bgv_members = (BuddiesGridView) self.findViewById(R.id.bgv_members);

		bt_delete_company = (Button) self.findViewById(R.id.bt_delete_company);
	}

	@Override
	protected void setListeners() {
		super.setListeners();

		ViewController.setListener(bt_edit, this);
		ViewController.setListener(bt_leave_company, this);
		ViewController.setListener(bt_delete_company, this);


		// Lets the user open a preview of the cover and avatar images from the header.
		fip_header.enableCoverAndAvatarPreview();
	}

	/**
	 * Binds a parsed company to the views, or hides the data sections when given null. Each text
	 * field follows the same rule: hidden when empty, otherwise shown with its value.
	 */
	private void updateViews(CompaniesModel b) {
		// Null path used by onError; it dismisses the dialog but does not show ll_main_container.
		if (b == null) {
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

			hideWaitDialog();
			return;
		}
		
		// The title compares the creator with the XMPP username, while the button logic below
		// compares it with the REST user id.
		String creator_id = b.getCreator_id();
        if (creator_id.equals(CurrentSession.getCurrentUserXMPPUsername())) {
			setTitle(R.string.str_my_company);
		} else {
			setTitle(R.string.str_company_detail);
		}

		// Avatar and cover are requested by the loaded model's id rather than the argument id.
		int company_id = getCompanyId();
		fip_header.setAvatar(company_id);
		fip_header.setCover(company_id);

		String name = b.getName();
		if (TextUtils.isEmpty(name)) {
			ViewController.hideView(fip_header.getNameView());
		} else {
			ViewController.showView(fip_header.getNameView());
			fip_header.setName(name);
		}

		String address = b.getAddress();
		if (TextUtils.isEmpty(address)) {
			ViewController.hideView(itv_address);
		} else {
			ViewController.showView(itv_address);
			itv_address.setValue(address);
		}

		// The building name goes into the header's address view; without a building model that
		// view is left untouched.
		BuildingModel buildingModel = b.getBuildingModel();
		if (buildingModel != null) {
			String building = buildingModel.getName();
			if (TextUtils.isEmpty(building)) {
				ViewController.hideView(fip_header.getAddressView());
			} else {
				fip_header.setBuilding(building);
			}
		}

		String phone = b.getPhone();
		if (TextUtils.isEmpty(phone)) {
			ViewController.hideView(itv_mobile);
		} else {
			ViewController.showView(itv_mobile);
			itv_mobile.setValue(phone);
		}

		String fax = b.getFax();
		if (TextUtils.isEmpty(fax)) {
			ViewController.hideView(itv_landline);
		} else {
			ViewController.showView(itv_landline);
			itv_landline.setValue(fax);
		}

		String email = b.getEmail();
		if (TextUtils.isEmpty(email)) {
			ViewController.hideView(itv_email);
		} else {
			ViewController.showView(itv_email);
			itv_email.setValue(email);
		}

		String website = b.getWebsite();
		if (TextUtils.isEmpty(website)) {
			ViewController.hideView(itv_website);
		} else {
			ViewController.showView(itv_website);
			itv_website.setValue(website);
		}

		String description = b.getDescription();
		if (TextUtils.isEmpty(description)) {
			ViewController.hideView(itv_about_us);
		} else {
			ViewController.showView(itv_about_us);
			itv_about_us.setValue(description);
		}

		List<MemberModel> members = b.getMemebersList();
		if (members != null && !members.isEmpty()) {
			ViewController.showView(bgv_members);
			bgv_members.setBuddies(members);
		} else {
			ViewController.hideView(bgv_members);
		}

		List<BasicInfoModel> specialities = b.getIndustiresList();
		if (specialities != null && !specialities.isEmpty()) {
			ViewController.showView(igv_industries);
			// Converts the industries to their names; entries with empty names are dropped.
			igv_industries.setData(parseIndustriesToStrings(b.getIndustiresList()));
		} else {
			ViewController.hideView(igv_industries);
		}

		List<PortfolioModel> portfolioModelList = b.getPortfolioModelList();
        if (portfolioModelList != null && !portfolioModelList.isEmpty()) {
			ViewController.showView(sigiv_portfolio);
			sigiv_portfolio.setList(portfolioModelList);
		} else {
			ViewController.hideView(sigiv_portfolio);
		}

		// REST id as a string, so a user id of 42 becomes "42" to match creator_id text.
		String currUserId = String.valueOf(CurrentSession.getCurrentRestUserId());

		// Three cases decide the buttons: no creator shows only leave (for members); a creator
		// equal to the user shows delete and possibly edit; anyone else sees only leave, and only
		// if they appear in the member list.
		if (TextUtils.isEmpty(creator_id)) {
			ViewController.hideView(bt_edit);
			ViewController.hideView(bt_delete_company);
			ViewController.setVisible(getMeMember() != null, bt_leave_company);
		} else if (creator_id.equals(currUserId)) {
			// A banned company whose ban status is "updated" loses the edit button but keeps
			// delete.
			if (company.isBanned() && company.getBan_status().equals("updated")) {
				ViewController.hideView(bt_edit);
			} else {
				ViewController.showView(bt_edit);
			}
			ViewController.showView(bt_delete_company);
			ViewController.hideView(bt_leave_company);
		} else {
			ViewController.hideView(bt_delete_company);
			ViewController.hideView(bt_edit);
			ViewController.setVisible(getMeMember() != null, bt_leave_company);
		}
		hideWaitDialog();
		ViewController.showView(ll_main_container);
	}

	private Button bt_edit;
	private Button bt_delete_company;
	private Button bt_leave_company;

	private CompanyProfileHeaderView fip_header;
	private TextProfileProperty itv_landline;
	private TextProfileProperty itv_address;
	private TextProfileProperty itv_mobile;
	private TextProfileProperty itv_email;
	private TextProfileProperty itv_website;
	private TextProfileProperty itv_about_us;
	private IconGridProfileProperty igv_industries;
	private BuddiesGridView bgv_members;
	private ImageGridProfilePropertyView sigiv_portfolio;
    /**
     * Set only by the "get_full_company" response; getMeMember, the quit handler and the ban check
     * read it.
     */
    private CompaniesModel company;

	/**
	 * Array responses are not used by this screen.
	 */
	@Override
	public void onSuccess(String tag, Object requestObject, final JSONArray msg) {
	}

	@Override
	public void onSuccess(String tag, Object requestObject, final JSONObject msg) {
		// Responses are told apart by tag: loading fills the screen, while quitting and deleting
		// both close it.
		if ("get_full_company".equals(tag)) {
			company = CompanyParser.getParsedCompany(getActivity(), msg);
			saveToMyCompany(company, msg);
			updateViews(company);
		} else if ("TAG_QUIT_COMPANY".equals(tag)) {
			// Removes this company's entry from the reviewed-invitations store, then leaves the
			// screen.
			reviewedCompanyInvitationsDB.deleteId(company.getId());
			activity.onBackPressed();
		} else if ("delete_company".equals(tag)) {
			activity.onBackPressed();
			// Clears the user's saved company by passing null, since the company no longer exists.
			sandboxPreferences.saveMyCompany(getActivity(), null);
		}
	}

    // Stores the company as the user's own only when the current user created it.
    protected void saveToMyCompany(final CompaniesModel companiesModel, final JSONObject msg){
        // Every guard returns silently. For example, creator "42" and current user 42 save the raw
        // JSON response, not the parsed model.
        if (sandboxPreferences == null || companiesModel == null) return;
        final String creatorId = companiesModel.getCreator_id();
        if (StringUtil.isNull(creatorId)) return;
        final Integer currentRestUserID = CurrentSession.getCurrentRestUserId();
        if (StringUtil.isNull(currentRestUserID)) return;
        if (currentRestUserID.toString().equals(creatorId)) {
            sandboxPreferences.saveMyCompany(getActivity(), msg);
        }
    }

	@Override
	public void onSuccess(String tag, Object requestObject, String msg) {

	}

	@Override
	public void onError(String tag, Object requestObject, int errorCode, VolleyError error) {
		// The base class handles the error first; then the data sections are hidden and the wait
		// dialog closed.
		super.onError(tag, requestObject, errorCode, error);
		updateViews(null);
	}

	/**
	 * A null list gives an empty list; for example, names "IT", "" and "Retail" give ["IT",
	 * "Retail"].
	 */
	private List<String> parseIndustriesToStrings(List<BasicInfoModel> industries) {
		List<String> industriesStringList;
		if (industries == null) {
			industriesStringList = new ArrayList<>();
		} else {
			industriesStringList = new ArrayList<>();
			for (BasicInfoModel basicInfoModel : industries) {
				String name = basicInfoModel.getName();
				if (!TextUtils.isEmpty(name)) {
					industriesStringList.add(name);
				}
			}
		}
		return industriesStringList;
	}

	/**
	 * Linear search of the loaded company's members by REST user id; returns null when the list is
	 * null or no member matches.
	 */
	protected MemberModel getMeMember() {
		List<MemberModel> members = company.getMemebersList();
		if (members != null) {
			int currUserId = CurrentSession.getCurrentRestUserId();
			for (MemberModel member : members) {
				if (member.getUser_id() == currUserId) {
					return member;
				}
			}
		}
		return null;
	}

	/**
	 * Asks for confirmation before deleting; the request uses the loaded model's id, and its reply
	 * arrives in onSuccess as "delete_company".
	 */
	private void showDeleteCompanyDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
		builder.setTitle(R.string.str_confirmation);
		builder.setMessage(R.string.str_delete_company_message);
		builder.setPositiveButton(R.string.action_delete, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				CompanyRequests.deleteCompany(context, FragmentCompanyProfile.this, getCompanyId());
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog popup = builder.create();
		popup.show();
	}

	@Override
	public void onClick(View v) {
		// Every exit path calls onClickEventExit to pair with this enter call, including the early
		// guest return.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Guests only get a login prompt; none of the actions run.
		if(baseActivity.isGuestUser()) {
			baseActivity.showLoginAlert(context, null);
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		switch (v.getId()) {
        	case R.id.bt_edit: {
                DetailActivityNoCollapsing.openWithFragment(context, FragmentEditCompany.class.getName(), null, true);
                break;
            }
			case R.id.bt_leave_company: {
				MemberModel member = getMeMember();
				// The quit request is sent only when the user is found in the member list; its
				// reply is handled under "TAG_QUIT_COMPANY".
				if (member != null) {
					MemberRequests.quitCompany(activity, this, company);
				}
				break;
			}
			case R.id.bt_delete_company: {
				showDeleteCompanyDialog();
				break;
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
