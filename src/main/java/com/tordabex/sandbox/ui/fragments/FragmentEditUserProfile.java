/*
 * Lets the signed-in user edit their profile. The form is filled at once from a cached profile,
 * and then refreshed from the server. Typed values are copied into string fields on pause, and
 * populateWithExistingInfo prefers them over profile values, so edits survive a refresh. Server
 * results arrive through the onSuccess overloads, keyed by a request type string, and update the
 * profile model, the list and grid views, and the cache. Back navigation compares the form with
 * the profile and may offer to save; the flags saveClick, savingBeforeGoingBack, reCheckVariables
 * and pendingProcesses coordinate that flow.
 */
package com.tordabex.sandbox.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.controller.FileModelController;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.controller.contentdata.FileContentDataController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.akario.model.contentdata.FileType;
import com.caltevan.akario.model.contentdata.GenderType;
import com.caltevan.akario.model.contentdata.TargetType;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.PortfolioModel;
import com.caltevan.models.ProfileInfoDetailModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.UserProfileParser;
import com.tordabex.sandbox.SandboxApp;
import com.caltevan.utils.BitmapUtils;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MLog;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.EditListInterface;
import com.tordabex.sandbox.callbacks.PortfolioDeleteInterface;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.MemberBackgroundController;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.serverRequests.EducationRequests;
import com.tordabex.sandbox.network.serverRequests.ExperienceRequests;
import com.tordabex.sandbox.network.serverRequests.PortfolioRequests;
import com.tordabex.sandbox.network.serverRequests.UserProfileRequests;
import com.tordabex.sandbox.ui.activities.DetailActivity;
import com.tordabex.sandbox.ui.views.EditHobbiesGridView;
import com.tordabex.sandbox.ui.views.EditPortfolioGridView;
import com.tordabex.sandbox.ui.views.EditProfilePropertyListView;
import com.tordabex.sandbox.ui.views.EditProfilePropertyTextView;
import com.tordabex.sandbox.ui.views.EditSkillsGridView;
import com.tordabex.sandbox.utils.ParseUtils;
import com.tordabex.sandbox.utils.VolleyUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentEditUserProfile extends BaseEditorFragment implements
		NetworkResponseInterface, PortfolioDeleteInterface {

	/**
	 * Snapshot of form values taken by checkIfValuesChanged. While a value is null,
	 * populateWithExistingInfo shows the profile's value instead, so after the first pause the
	 * user's text wins over refreshed server data.
	 */
	private String userName, occupation, gender, date, mobile, email, about,
			skills;

	private EditProfilePropertyTextView ep_about;

	private EditProfilePropertyListView ep_experience, ep_education;

	private EditHobbiesGridView ep_hobbies;
	private EditSkillsGridView ep_skills;

	private EditPortfolioGridView ep_portfolio;

	private SandboxPreferences sandboxPreferences;

	/**
	 * Set when the save menu item starts a request, so that a "modify_profile" success closes the
	 * screen; reset by an error on any of the request types listed in onError.
	 */
	private boolean saveClick = false;

	/**
	 * Profile being edited. It is read from preferences in onResume and later replaced by the
	 * parsed server response. Most methods dereference it without a check, so they depend on
	 * onResume having loaded it.
	 */
	private UserProfileModel profile;
	/**
	 * Marks that the next picked file is a portfolio image rather than an avatar or cover. It is
	 * read in addNewFileAttachment and onUploadFinished, and cleared when the upload ends, fails
	 * or the file is rejected.
	 */
	private boolean isPortfolio = false;
	/**
	 * When false, checkIfValuesChanged stops reading the form and reports no pending changes. It
	 * is set false once the user has saved or declined to save, so the back press that follows is
	 * not intercepted again.
	 */
	private boolean reCheckVariables = true;
	/**
	 * A tap opens the editor prefilled with the tapped education item; a long press asks to delete
	 * it. The label passed as type is what sendDeleteRequest compares to choose the education
	 * request.
	 */
	private EditListInterface educationInterface = new EditListInterface() {

		@Override
		public void onProfileInfoDetailClick(
				ProfileInfoDetailModel profileInfoDetailModel) {
			goToTimeEditInfoFragment(profileInfoDetailModel,
					getString(R.string.str_update_education));
		}

		@Override
		public void onProfileInfoLongClick(
				ProfileInfoDetailModel profileInfoDetailModel) {
			showDeleteDiaolog(profileInfoDetailModel,
					getString(R.string.label_education));
		}

	};

	/**
	 * Company returned by the selector for request code 1. When set, it is shown instead of the
	 * profile's company, and its id is sent with the next modification.
	 */
	private CompaniesModel selectCompaniesModel;

	private View.OnClickListener skillsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ep_skills.showAddSkillDialog();
		}
	};

	/**
	 * Same pattern as the education callbacks; the experience label falls into the else branch of
	 * sendDeleteRequest.
	 */
	private EditListInterface experienceInterface = new EditListInterface() {

		@Override
		public void onProfileInfoDetailClick(
				ProfileInfoDetailModel profileInfoDetailModel) {
			goToTimeEditInfoFragment(profileInfoDetailModel,
					getString(R.string.str_update_experince));

		}

		@Override
		public void onProfileInfoLongClick(
				ProfileInfoDetailModel profileInfoDetailModel) {
			showDeleteDiaolog(profileInfoDetailModel,
					getString(R.string.label_experience));
		}
	};

	/**
	 * Passing no model makes the editor open empty, under the "add" title.
	 */
	private View.OnClickListener experienceListener = new View.OnClickListener() {

		@Override
		public void onClick(View s) {
			goToTimeEditInfoFragment(null,
					getString(R.string.str_add_experince));
		}
	};

	private View.OnClickListener educationListener = new View.OnClickListener() {

		@Override
		public void onClick(View s) {
			goToTimeEditInfoFragment(null,
					getString(R.string.str_add_education));
		}
	};
	/**
	 * Opens the hobbies screen without asking for a result, so changed hobbies appear here only
	 * after onResume reloads the profile.
	 */
	private View.OnClickListener hobbiesListener = new View.OnClickListener() {

		@Override
		public void onClick(View s) {
			Intent intent = new Intent(activity, DetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("fragment_type", FragmentType.HOBBIES);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		// This snapshot is what populateWithExistingInfo restores when onResume runs again.
		checkIfValuesChanged();
	}

	/**
	 * Reads every editable field into the snapshot fields and compares each with the profile.
	 * Because String.equals returns false for null, a null profile value counts as changed.
	 * Example: name field "Ann" against profile name "Anna" makes pendingProcesses true.
	 */
	private void checkIfValuesChanged() {
		if (reCheckVariables) {
			userName = biv_name.getEditText().getText().toString();
			occupation = biv_occupation.getEditText().getText().toString();
			gender = biv_gender.getGenderValue();
			date = biv_dob.getValue();
			mobile = biv_mobile.getEditText().getText().toString();
			email = biv_email.getEditText().getText().toString();
			about = ep_about.getEditText().getText().toString();
			skills = ep_skills.getSkills();

			// A single differing field is enough; skills are compared as the whole string returned
			// by the skills grid.
			pendingProcesses = (!userName.equals(profile.getName()))
					|| (!occupation.equals(profile.getJob_title()))
					|| (!gender.equals(profile.getGender()))
					|| (!date.equals(profile.getDate_of_birth()))
					|| (!mobile.equals(profile.getPhone()))
					|| (!email.equals(profile.getEmail()))
					|| (!about.equals(profile.getAbout_me()))
					|| (!skills.equals(profile.getSkills()));
		} else {

			pendingProcesses = false;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_edit_user_profile;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sandboxPreferences = SandboxPreferences.getInstance(activity,
				CurrentSession.getCurrentUserUsername());
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.title_edit_user_profile);

		// Shows the cached profile immediately; the full profile is then requested and arrives in
		// the JSONObject onSuccess as "retrieve_full_profile".
		profile = sandboxPreferences.getProfileById(context,
				String.valueOf(CurrentSession.getCurrentRestUserId()));
		populateWithExistingInfo(profile);
		UserProfileRequests.retrieveFullProfile(context, this, userId);

	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);

		ep_about = (EditProfilePropertyTextView) rootView
				.findViewById(R.id.ep_about);
		ep_skills = (EditSkillsGridView) rootView.findViewById(R.id.ep_skills);
		ep_hobbies = (EditHobbiesGridView) rootView
				.findViewById(R.id.ep_hobbies);
		ep_experience = (EditProfilePropertyListView) rootView
				.findViewById(R.id.ep_experience);
		ep_education = (EditProfilePropertyListView) rootView
				.findViewById(R.id.ep_education);
		ep_portfolio = (EditPortfolioGridView) rootView
				.findViewById(R.id.ep_portfolio);
		// The company row is made visible because this fragment handles its click, in onClick.
		ViewController.showView(biv_company);
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		ep_skills.setAddClickListener(skillsListener);
		ep_hobbies.setAddClickListener(hobbiesListener);

		ep_experience.setAddClickListener(experienceListener);
		ep_education.setAddClickListener(educationListener);
		// Portfolio deletions come back to this fragment through onDeletePortfolio.
		ep_portfolio.setPortfolioDeleteInterface(this);

		ep_experience.setInterface(experienceInterface);
		ep_education.setInterface(educationInterface);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.action_save:
			// Set before the request so the success handler knows to leave the screen. If
			// validation fails, a dialog is shown and nothing is sent.
			saveClick = true;
			sendModificationRequest(false);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * True while the save-changes dialog opened from onBackPressed is pending, so a successful
	 * save made from it also closes the screen.
	 */
	private boolean savingBeforeGoingBack = false;

	@Override
	public void onSuccess(String type, Object object, JSONArray response) {
		// The flags are cleared before activity.onBackPressed. With reCheckVariables false, the
		// onBackPressed override sees no pending changes and returns false, so the activity really
		// goes back. A success without either flag (for example from the company row) keeps the
		// screen open.
		if ("modify_profile".equals(type)) {
			if (saveClick || savingBeforeGoingBack) {
				pendingProcesses = false;
				reCheckVariables = false; // saved: back must not ask again
				savingBeforeGoingBack = false;
				activity.onBackPressed();
			}
		} else if ("submit_portfolio".equals(type)) {
			// New items are appended to the existing list, or become the list when there is none.
			// The full profile is then fetched again.
			List<PortfolioModel> items = profile.getPortfoliosList();
			List<PortfolioModel> newItems = (List<PortfolioModel>) object;
			if (items != null) {
				items.addAll(newItems);
			} else {
				profile.setPortfoliosList(newItems);
			}
			ep_portfolio.setList(profile.getPortfoliosList());
			UserProfileRequests.retrieveFullProfile(context, this, userId);
		} else if ("remove_portfolio".equals(type)) {
			// Each returned id is removed from both the grid and the model, and the trimmed
			// profile is saved to preferences so the cache matches.
			Collection<PortfolioModel> items = (Collection<PortfolioModel>) object;

			for (PortfolioModel model : items) {
				int removeId = model.getId();
				ep_portfolio.deletePortfolio(removeId);
				profile.removePortfolios(removeId);
			}

			sandboxPreferences.saveUserProfile(profile);
		} else if ("remove_education".equals(type)) {
			List<ProfileInfoDetailModel> oldEducations = profile
					.getEducationsList();
			// removeAll matches the returned items by ProfileInfoDetailModel equality; the cached
			// profile is not rewritten in this branch.
			oldEducations.removeAll((List<ProfileInfoDetailModel>) object);
			ep_education.setList(oldEducations);
		} else if ("remove_experience".equals(type)) {
			List<ProfileInfoDetailModel> oldExperiences = profile
					.getExperiencesList();
			oldExperiences.removeAll((List<ProfileInfoDetailModel>) object);
			ep_experience.setList(oldExperiences);
		}
	}

	@Override
	public void onSuccess(String type, Object object, JSONObject response) {
		if ("retrieve_full_profile".equals(type)) {
			// The parsed profile replaces the field and the raw JSON is cached under the current
			// user id, so the next onResume starts from this copy.
			profile = UserProfileParser.parseProfile(context, response);
			sandboxPreferences.saveUserProfile(context,
					String.valueOf(CurrentSession.getCurrentRestUserId()),
					response);
			populateWithExistingInfo(profile);
		}
	}

	@Override
	public void onSuccess(String type, Object object, String response) {
	}

	@Override
	public void onNetworkUnAvailable(String tag, Object object, boolean connected) {
		super.initNoNetworkSequence(connected);
	}

	@Override
	public void onError(String type, Object object, int responseCode,
			VolleyError error) {
		// Only these request types reset saveClick and show the error; other types, such as
		// "remove_portfolio", are ignored here.
		if ("retrieve_full_profile".equals(type)
				|| "modify_profile".equals(type)
				|| "submit_portfolio".equals(type)
				|| "remove_education".equals(type)
				|| "remove_experience".equals(type)) {
			saveClick = false;
			VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView,
					error);
		}
	}

	private void goToTimeEditInfoFragment(
			ProfileInfoDetailModel profileInfoDetailModel, String title) {
		// An empty title opens nothing. With a model the editor edits that entry; without one it
		// adds a new entry.
		if (!TextUtils.isEmpty(title)) {
			Bundle childBundle = new Bundle();
			childBundle.putString("title", title);
			if (profileInfoDetailModel != null) {
				childBundle.putSerializable("model", profileInfoDetailModel);
			}
			NavigationController.goToFragmentInDetailActivityWithNoCollapsing(
					context, FragmentType.EDIT_TIME_INFO, childBundle);
		}
	}

	private void sendDeleteRequest(
			ProfileInfoDetailModel profileInfoDetailModel, String type) {
		// type is the localized label, so any value other than the education label sends an
		// experience removal.
		if (getString(R.string.label_education).equals(type)) {
			EducationRequests.removeEducation(context, this,
					profileInfoDetailModel);
		} else {
			ExperienceRequests.removeExperience(context, this,
					profileInfoDetailModel);
		}
	}

	private void showDeleteDiaolog(
			final ProfileInfoDetailModel profileInfoDetailModel,
			final String type) {
		// Nothing is shown for a null model or empty type. Deletion happens only on the Delete
		// button, and its result is handled by the "remove_*" branches of onSuccess.
		if (profileInfoDetailModel != null && !TextUtils.isEmpty(type)) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context,
					R.style.SandboxDialogBox);
			dialog.setTitle(R.string.str_confirmation);
			final String message = getString(R.string.str_remove_info);
			dialog.setMessage(message);
			dialog.setPositiveButton(R.string.action_delete,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							sendDeleteRequest(profileInfoDetailModel, type);
							dialog.dismiss();
						}
					});

			dialog.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog popup = dialog.create();
			popup.show();
		}
	}

	/**
	 * A building picked through request code 3 takes priority over the building stored in the
	 * profile.
	 */
	protected void refreshBuildingViews() {
		if (biv_building != null) {
			if (currentBuildingModel == null && profile != null) {
				biv_building.setValue(profile.getBuilding().getName());
			} else if (currentBuildingModel != null) {
				biv_building.setValue(currentBuildingModel.getName());
			}
		}
	}

	/**
	 * For each text field, a non-null snapshot value wins over the model. Avatar and cover are
	 * loaded from URLs built from the current user id, not from the profile. Hobbies, experience,
	 * education and portfolio always come from the profile.
	 */
	private void populateWithExistingInfo(UserProfileModel profile) {
		if (profile != null) {
			if (userName == null) {
				biv_name.setValue(profile.getName());
			} else {
				biv_name.setValue(userName);
			}

			refreshBuildingViews();

			String avatarUrl = MemberAvatarController
					.largeUrl(CurrentSession.getCurrentRestUserId());
			ImageController.setImageThumbnail(getActivity(), civ_user_image,
					avatarUrl, R.drawable.ic_default_avatar);

			String coverUrl = MemberBackgroundController
					.largeUrl(CurrentSession.getCurrentRestUserId());
			ImageController.setImageThumbnail(getActivity(), iv_header,
					coverUrl, R.drawable.ic_default_cover);

			if (date == null) {
				biv_dob.setValue(profile.getDate_of_birth());
			} else {
				biv_dob.setValue(date);
			}
			if (email == null) {
				biv_email.setValue(profile.getEmail());
			} else {
				biv_email.setValue(email);
			}
			if (mobile == null) {
				biv_mobile.setValue(profile.getPhone());
			} else {
				biv_mobile.setValue(mobile);
			}
			if (gender == null) {
				biv_gender.setGender(GenderType.getType(profile.getGender()));
			} else {
				biv_gender.setGender(GenderType.getType(gender));
			}
			if (occupation == null) {
				biv_occupation.setValue(profile.getJob_title());
			} else {
				biv_occupation.setValue(occupation);
			}

			if (about == null) {
				ep_about.setValue(profile.getAbout_me());
			} else {
				ep_about.setValue(about);
			}

			// Skills are held as one string and split into a list for the grid by ParseUtils.
			String modelSkills = profile.getSkills();
			if (skills == null) {
				ep_skills.setList(ParseUtils.parseSkillsToList(modelSkills));
			} else {
				ep_skills.setList(ParseUtils.parseSkillsToList(skills));
			}
			ep_hobbies.setHobbies(profile.getHobbiesList());
			ep_experience.setList(profile.getExperiencesList());
			ep_education.setList(profile.getEducationsList());
			ep_portfolio.setList(profile.getPortfoliosList());

			refreshCompanyViews();
		}
	}

	/**
	 * Shows the selected company first, otherwise the profile's company. With neither, the row is
	 * left unchanged.
	 */
	protected void refreshCompanyViews() {
		if (biv_company != null) {
			if (selectCompaniesModel != null) {
				biv_company.setValue(selectCompaniesModel.getName());
			} else if (profile != null) {
				CompaniesModel company = profile.getCompany();
				if (company != null) {
					biv_company.setValue(company.getName());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.biv_company:

			// Current form values are submitted before the selector opens. saveClick is not set
			// here, so a successful save does not close the screen.
			sendModificationRequest(false);

			Intent intent = new Intent(activity, DetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("fragment_type",
					FragmentType.SELECT_COMPANY);
			Bundle childBundle = new Bundle();
			CompaniesModel companiesModel = profile.getCompany();
			if (companiesModel == null) {
				// 0 is sent as the company id when the profile has no company.
				childBundle.putInt("company_id", 0);
			} else {
				childBundle.putInt("company_id", companiesModel.getId());
			}
			bundle.putParcelable("child_bundle", childBundle);
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 1 with result 2 carries the chosen company. Request 3 with result 4 carries the
		// chosen building, read under the key "buildings".
		if (requestCode == 1 && resultCode == 2) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				selectCompaniesModel = (CompaniesModel) bundle
						.getSerializable("company");
				if (selectCompaniesModel != null) {
					refreshCompanyViews();
				}
			}
		} else if (requestCode == 3 && resultCode == 4) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					currentBuildingModel = (BuildingModel) bundle
							.getSerializable("buildings");
					refreshBuildingViews();
				}
			}
		}

	}

	/**
	 * type 2 selects the phone message; any other value selects the email message. OK then reopens
	 * the keyboard on the matching field.
	 */
	private void showWrongEmailAndPhoneDialog(final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				R.style.SandboxDialogBox);
		if (2 == type) {
			builder.setMessage(R.string.str_wonrg_phone);
		} else {
			builder.setMessage(R.string.str_wonrg_email);
		}
		builder.setTitle(R.string.str_error);
		builder.setPositiveButton(android.R.string.ok,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						ViewController.showKeyboard(activity,
								biv_email.getEditText());

						if (2 == type) {
							ViewController.showKeyboard(activity,
									biv_mobile.getEditText());
						} else {
							ViewController.showKeyboard(activity,
									biv_email.getEditText());
						}
					}
				});
		builder.show();
	}

	/**
	 * Builds a profile update from the form. Date and gender are sent as "" when unchanged.
	 * Example: a stored birth date of 1990-01-01 left as is becomes newDate "". Skills are always
	 * trimmed and sent in full.
	 */
	private void sendModificationRequest(boolean havePendingProcesses) {
		String oldDate = profile.getDate_of_birth();
		String newDate = biv_dob.getValue();

		if (oldDate.equals(newDate)) {
			newDate = "";
		}

		String newSkills = ep_skills.getSkills().trim();
		String oldSkills = profile.getSkills().trim();

		boolean skillChanged = false;
		if (!oldSkills.equals(newSkills)) {
			skillChanged = true;
		}

		String oldGender = profile.getGender();
		String newGender = biv_gender.getGenderValue();

		if (oldGender.equals(newGender)) {
			newGender = "";
		}

		String name = biv_name.getValue();
		String phone = biv_mobile.getValue();
		String email = biv_email.getValue();
		String about = ep_about.getText();
		String occ = biv_occupation.getValue();

		// True only when every text field is empty, date and gender are unchanged, and no company
		// or building has been picked. In that case only a skills change can trigger a request.
		boolean allValuesEmpty = false;

		if (TextUtils.isEmpty(name) && TextUtils.isEmpty(email)
				&& TextUtils.isEmpty(phone) && TextUtils.isEmpty(about)
				&& TextUtils.isEmpty(occ) && TextUtils.isEmpty(newGender)
				&& TextUtils.isEmpty(newDate) && selectCompaniesModel == null
				&& currentBuildingModel == null) {
			allValuesEmpty = true;
		}

		// Phone must be digits only and email must pass StringUtil.isEmail. When called from the
		// save dialog (havePendingProcesses true), invalid values do not block and are sent as
		// typed.
		if (!TextUtils.isEmpty(phone)) {
			if (!StringUtil.containsNumbersOnly(phone)) {
				if (!havePendingProcesses) {
					showWrongEmailAndPhoneDialog(2);
					return;
				}
			}
		}

		if (!TextUtils.isEmpty(email)) {
			if (!StringUtil.isEmail(email)) {
				if (!havePendingProcesses) {
					showWrongEmailAndPhoneDialog(1);
					return;
				}
			}
		}

		String companyId = null;

		if (selectCompaniesModel != null) {
			companyId = StringUtil
					.convertIntToString(selectCompaniesModel.getId());
		}

		String building_id = null;

		if (currentBuildingModel != null) {
			building_id = StringUtil
					.convertIntToString(currentBuildingModel.getId());
		}

		if (!allValuesEmpty) {
			UserProfileRequests.modifyProfile(context, this, name, newDate,
					email, phone, about, occ, newGender, null, null, null,
					null, newSkills, building_id, companyId);
		} else {
			// With nothing else to save: when called from the save dialog and skills are
			// unchanged, nothing is sent. When called from the save button with no change, the
			// screen just goes back. A skills change sends a skills-only update.
			if (!skillChanged && havePendingProcesses) {
				return;
			} else if (!skillChanged && !havePendingProcesses) {
				activity.onBackPressed();
			} else if (skillChanged) {
				sendSkillsModification(context, newSkills);
			}
		}
	}

	/**
	 * Returning true consumes the back press and shows the save dialog. Choosing Save there sends
	 * the request, and the success handler calls activity.onBackPressed again. This override then
	 * returns false, because reCheckVariables is false.
	 */
	@Override
	public boolean onBackPressed() {
		checkIfValuesChanged();
		if (pendingProcesses) {
			showSaveChangesDialog();
			savingBeforeGoingBack = true;

			reCheckVariables = false;
			return true;
		} else {
			reCheckVariables = false;
			pendingProcesses = false;
			savingBeforeGoingBack = false;
			return false;
		}
	}

	/**
	 * Skills-only update; every other argument is null.
	 */
	protected void sendSkillsModification(Context context, String newSkills) {
		UserProfileRequests.modifyProfile(context, this, null, null, null, null,
				null, null, null, null, null, null, null, newSkills, null, null);
	}

	@Override
	public void onDeletePortfolio(PortfolioModel portfolio) {
		// The result arrives in onSuccess as "remove_portfolio", which updates the grid and the
		// cache.
		if (portfolio != null) {
			PortfolioRequests.removePortfolio(activity, this, portfolio);
		}
	}

	@Override
	public void onAddNewPortfolio(boolean addNew) {
		if (addNew) {
			// The flag routes the file chosen in the picker dialog through the portfolio path in
			// addNewFileAttachment.
			isPortfolio = true;
			pendingProcesses = true;
			pictureSourcePickerDialog().show();
		}
	}

	@Override
	protected void addNewFileAttachment(String filePath, String mediaType) {
		if (isPortfolio) {
			// only image files are accepted as portfolio items
			if (FileModelController.getMediaFileType(filePath) == 1) {
				AsyncTaskController.startTask(new AddNewPortfolio(filePath,
						mediaType));
			} else {
				// A rejected file clears the flag, so it is dropped without an upload.
				isPortfolio = false;
			}
		} else {
			// Avatar or cover path: the wait dialog stays up until onUploadFinished or
			// onUploadFailed hides it.
			showWaitDialog();
			super.addNewFileAttachment(filePath, mediaType);
		}
	}

	/**
	 * Scales the picked image on a background thread, writes it as a quality-100 JPEG into a
	 * temporary file, and uploads that file. If scaling returns null or the temporary file cannot
	 * be created, the original path is uploaded.
	 */
	class AddNewPortfolio extends AsyncTask<Object, Void, FileModel> {

		private String filePath, mediaType;

		public AddNewPortfolio(String filePath, String mediaType) {
			this.filePath = filePath;
			this.mediaType = mediaType;
		}

		@Override
		protected FileModel doInBackground(Object... params) {
			File sendFile = new File(filePath);

			Bitmap scaleBitmap = BitmapUtils.getMaxnSizeBitmapFromPath(
					filePath);

			if (scaleBitmap != null) {
				try {
					File tempFile = File.createTempFile(sendFile.getName(),
							".jpg");

					FileOutputStream fOut = null;
					try {
						fOut = new FileOutputStream(tempFile);
					} catch (FileNotFoundException e) {
						MLog.e(getClass().getSimpleName(), e);
					}

					scaleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
					try {
						fOut.flush();
					} catch (IOException e) {
						MLog.e(getClass().getSimpleName(), e);
					}
					try {
						fOut.close();
					} catch (IOException e) {
						MLog.e(getClass().getSimpleName(), e);
					}
					// From here on, the upload uses the scaled copy instead of the picked file.
					filePath = tempFile.getAbsolutePath();
				} catch (IOException e) {
					MLog.e(getClass().getSimpleName(), e);
				}
			}

			// Upload as a generic image. The returned FileModel is not used in onPostExecute.
			return sendFile(filePath, mediaType, TargetType.Generic, null,
					null, FileType.Image);
		}

		@Override
		protected void onPostExecute(FileModel result) {
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onUploadFailed(String filePath, FileModel attachment) {
		super.onUploadFailed(filePath, attachment);
		// Clearing the flag means the next picked file is treated as an avatar or cover again.
		isPortfolio = false;
		hideWaitDialog();
	}

	@Override
	protected void onUploadFinished(FileModel attachmentModel) {
		hideWaitDialog();
		// Three cases. A portfolio upload is registered as a portfolio item. A cover upload evicts
		// the cached cover URL and reloads it. Otherwise the three avatar sizes are evicted, since
		// the same URLs now serve the new image, and the large one is reloaded.
		if (isPortfolio) {
			isPortfolio = false;
			addPortfolio(attachmentModel);
		} else if (isBackgroundPic) {
			ImageController.getImageLoader(SandboxApp.getInstance())
					.invalidate(
							MemberBackgroundController.largeUrl(CurrentSession
									.getCurrentRestUserId()));
			ImageController.setImageThumbnail(getActivity(), iv_header,
					MemberBackgroundController.largeUrl(CurrentSession
							.getCurrentRestUserId()),
					R.drawable.ic_default_cover);
			pendingProcesses = false;
		} else {
			Picasso picasso = ImageController.getImageLoader(SandboxApp
					.getInstance());
			picasso.invalidate(MemberAvatarController
					.mediumUrl(CurrentSession.getCurrentRestUserId()));
			picasso.invalidate(MemberAvatarController
					.smallUrl(CurrentSession.getCurrentRestUserId()));
			picasso.invalidate(MemberAvatarController
					.largeUrl(CurrentSession.getCurrentRestUserId()));

			ImageController.setImageThumbnail(getActivity(), civ_user_image,
					MemberAvatarController.largeUrl(CurrentSession
							.getCurrentRestUserId()),
					R.drawable.ic_usericon_default);
			pendingProcesses = false;
		}
	}

	/**
	 * Wraps an uploaded file as a single portfolio item. The preview comes from the local path and
	 * the download URL from the upload result; the attachment id is the local path. Success
	 * arrives in onSuccess as "submit_portfolio".
	 */
	protected void addPortfolio(FileModel attachment) {
		String path = attachment.getFilePath();
		String mediaType = attachment.getMediaType();

		String attachmentId = path;

		FileContentData content = new FileContentData(
				null,
				null,
				FileContentDataController.getPreviewBase64(path, mediaType),
				attachment.getDownloadUrl(), mediaType, false, attachmentId,
				attachment.getFileName(), attachment.getFileSize(), 0, null,
				null, null);

		PortfolioModel portfolio = new PortfolioModel();
		portfolio.setContent(content);
		portfolio.setAttachment_type("picture");
		portfolio.setFile_name(content.getFilename());
		portfolio.setSize(content.getSize());

		List<PortfolioModel> items = new ArrayList<PortfolioModel>();
		items.add(portfolio);

		PortfolioRequests.addPortfolios(activity, this, items);
	}

	private void showSaveChangesDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				R.style.SandboxDialogBox);
		builder.setMessage(R.string.str_save_changes_warning);
		builder.setTitle(R.string.str_alert);
		builder.setPositiveButton(R.string.str_save,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Passing true lets the request go through even with an invalid phone or
						// email. Success then closes the screen through savingBeforeGoingBack.
						pendingProcesses = true;
						sendModificationRequest(pendingProcesses);
					}
				});
		builder.setNegativeButton(R.string.str_cancel,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flags are cleared before activity.onBackPressed, so the override
						// returns false and the screen closes without saving.
						pendingProcesses = false;
						reCheckVariables = false;
						dialog.dismiss();
						activity.onBackPressed();
					}
				});
		builder.show();
	}
}
