/*
 * Shows the signed-in user's own profile, first from a cached copy and then from the server.
 * onResume loads the profile stored in SandboxPreferences under the current REST user id, renders
 * it, and requests the full profile. onSuccess parses the reply, reveals the main container,
 * caches the raw JSON under the parsed user id and renders again. The per-username preferences
 * instance is created in onCreate, which onResume relies on.
 */
package com.tordabex.sandbox.modules.user.fragments;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.network.parsers.UserProfileParser;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.modules.profile.fragments.BaseProfileFragment;
import com.tordabex.sandbox.network.serverRequests.UserProfileRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.FragmentEditUserProfile;
import com.tordabex.sandbox.utils.VolleyUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONObject;

@NBSInstrumented
public class FragmentUserProfile extends BaseProfileFragment {

	private SandboxPreferences sandboxPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
	}

	@Override
	public void onResume() {
		super.onResume();
		ViewController.showView(bt_edit);
		setTitle(R.string.title_user_profile);
		// The cached copy is rendered before the request is sent, so a previously saved profile
		// appears before the reply arrives.
		profile = sandboxPreferences.getProfileById(context, String.valueOf(CurrentSession.getCurrentRestUserId()));
		updateViews();
		UserProfileRequests.retrieveFullProfile(context, this, getUserID());
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		ViewsController.setClickListener(bt_edit, this);
		fip_header.enableCoverAndAvatarPreview();
	}

	@Override
	protected int getUserID() {
		return CurrentSession.getCurrentRestUserId();
	};

	@Override
	public void onSuccess(String tag, Object object, JSONObject response) {
		super.onSuccess(tag, object, response);
		if ("retrieve_full_profile".equals(tag)) {
			profile = UserProfileParser.parseProfile(context, response);
			ViewController.showView(ll_main_container);
			// The cache key comes from the parsed profile, which onResume reads back when that id
			// matches the session's REST user id.
			sandboxPreferences.saveUserProfile(context, String.valueOf(profile.getUser_id()), response);
			updateViews();
		}
	}

	@Override
	public void onError(String tag, Object object, int messageType, VolleyError error) {
		super.onError(tag, object, messageType, error);
		if ("retrieve_full_profile".equals(tag)) {
			// Only a failure of the full-profile request shows a snackbar here. Other tags are
			// handled only by the base class.
			VolleyUtils.showErrorSnack(VolleyUtils.getErrorObject(error), parentView);
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
		case R.id.bt_edit:
			DetailActivityNoCollapsing.openWithFragment(context, FragmentEditUserProfile.class.getName(), null, true);
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
