/*
 * Edits the current user's profile in the fields set up by BaseEditorFragment. The Save item sends
 * the field values to modifyProfile, and a success reply tagged "create_profile" opens
 * NewMainActivity. Tapping the company field opens a DetailActivity picker with the current
 * company id. After an avatar or background upload, the cached image for the user's fixed URL is
 * invalidated and reloaded.
 */
package com.tordabex.sandbox.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.akario.model.FileModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.UserProfileModel;
import com.tordabex.sandbox.SandboxApp;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.MemberBackgroundController;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.serverRequests.UserProfileRequests;
import com.tordabex.sandbox.ui.activities.DetailActivity;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("all")
public class FragmentInitialProfile extends BaseEditorFragment implements
		NetworkResponseInterface {

	private CompaniesModel selectedCompanyModel;

	private UserProfileModel getProfileDetail() {
		UserProfileModel model = new UserProfileModel();
		model.setName(biv_name.getValue());
		model.setJob_title(biv_occupation.getValue());
		model.setGender(biv_gender.getValue());
		model.setDate_of_birth(biv_dob.getValue());
		model.setPhone(biv_mobile.getValue());
		model.setEmail(biv_email.getValue());
		model.getBuilding().setName(biv_building.getValue());
		return model;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.biv_company:
			Intent intent = new Intent(activity, DetailActivity.class);
			Bundle bundle = new Bundle();
			// The picker type goes in the outer bundle and the current company id in a nested
			// "child_bundle".
			bundle.putInt("fragment_type", FragmentType.SELECT_COMPANY);
			Bundle childBundle = new Bundle();
			if (selectedCompanyModel == null) {
				// 0 is sent when no company has been chosen yet.
				childBundle.putInt("company_id", 0);
			} else {
				childBundle.putInt("company_id", selectedCompanyModel.getId());
			}

			bundle.putParcelable("child_bundle", childBundle);
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_initial_profile;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.title_edit_user_profile);
	}

	@Override
	protected void onUploadFinished(FileModel fileModel) {
		// isBackgroundPic picks which image was uploaded; the large URL depends only on the user
		// id, so it stays the same after upload, and without the invalidate the old cached image
		// would show.
		if (isBackgroundPic) {
			ImageController.getImageLoader(SandboxApp.getInstance())
					.invalidate(
							MemberBackgroundController
									.largeUrl(CurrentSession
											.getCurrentRestUserId()));
			ImageController.setImageThumbnail(getActivity(), iv_header,
					MemberBackgroundController.largeUrl(CurrentSession
							.getCurrentRestUserId()),
					R.drawable.ic_default_cover);
			// Cleared in both branches once the new image is shown.
			pendingProcesses = false;
		} else {
			ImageController.getImageLoader(SandboxApp.getInstance())
					.invalidate(
							MemberAvatarController.largeUrl(CurrentSession
									.getCurrentRestUserId()));
			ImageController.setImageThumbnail(getActivity(), civ_user_image,
					MemberAvatarController.largeUrl(CurrentSession
							.getCurrentRestUserId()),
					R.drawable.ic_usericon_default);
			pendingProcesses = false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		boolean z;
		switch (item.getItemId()) {
		case R.id.action_save:
			String name = biv_name.getValue();
			String phone = biv_mobile.getValue();
			String email = biv_email.getValue();
			String newDate = biv_dob.getValue();
			// Gender is read with getGenderValue, unlike the other fields, which use getValue.
			String newGender = biv_gender.getGenderValue();
			String occ = biv_occupation.getValue();
			// The nulls fill the remaining optional parameters; the building and company fields
			// are not sent from here.
			UserProfileRequests.modifyProfile(context, this, name, newDate,
					email, phone, null, occ, newGender, null, null, null, null,
					null, null, null);
			z = true;
			break;

		default:
			z = super.onOptionsItemSelected(item);
			break;
		}
		return z;
	}

	@Override
	public void onSuccess(String tag, Object object, JSONArray response) {

	}

	@Override
	public void onSuccess(String tag, Object object, JSONObject response) {
		// Only the "create_profile" reply moves on to the main activity; other tags change
		// nothing.
		if ("create_profile".equals(tag)) {
			Intent intent = new Intent(this.context, NewMainActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(String tag, Object object, String response) {

	}

	@Override
	public void onError(String tag, Object object, int responseCode,
			VolleyError error) {
	}

	@Override
	public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
		// Connectivity loss is handed to the base class's no-network handling.
		super.initNoNetworkSequence(isConnectedToInternet);
	}
}
