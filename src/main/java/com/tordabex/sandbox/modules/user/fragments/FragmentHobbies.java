/*
 * Lets the current user edit their hobby selection. The base list loads every hobby through
 * requestData and parseArray, and updateList pre-checks the ones the session already holds. When
 * the done item is pressed, the checked state is compared with the session list by id. This builds
 * one add batch and one remove batch, and each non-empty batch is sent as its own request. The two
 * completion flags are shared between that handler and onSuccess, and requestFinish closes the
 * progress dialog and goes back only once both are true.
 */
package com.tordabex.sandbox.modules.user.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.BasicInfoModel;
import com.caltevan.network.parsers.HobbiesParser;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.profile.fragments.BaseSelectableBasicInfoList;
import com.tordabex.sandbox.network.serverRequests.HobbiesRequests;
import com.tordabex.sandbox.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FragmentHobbies extends BaseSelectableBasicInfoList {

	/**
	 * A flag is true when its batch has nothing pending. It is set true up front for an empty
	 * batch, false when a request is sent, and true again in onSuccess.
	 */
	private boolean addHobbiesComplete = false;
	private boolean removeHobbiesComplete = false;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void requestData() {
		HobbiesRequests.getAllHobbies(context, this, "tag_get_items");
	}

	@Override
	protected List<BasicInfoModel> parseArray(JSONArray array) {
		return HobbiesParser.getHobbies(array);
	}

	/**
	 * Matches by id with a linear scan, not by object identity. A null item, a null list or an
	 * empty list all give false.
	 */
	protected boolean inCurrentUserHobbiesList(List<BasicInfoModel> currentUserHobbiesList, BasicInfoModel currentItem) {
		boolean isInCurrentUserHobbiesList = false;
		if (currentItem != null) {
			int currentItemId = currentItem.getId();
			if (currentUserHobbiesList != null && currentUserHobbiesList.size() > 0) {
				for (BasicInfoModel check_basicInfoModel : currentUserHobbiesList) {
					if (check_basicInfoModel.getId() == currentItemId) {
						isInCurrentUserHobbiesList = true;
						break;
					}
				}
			}
		}
		return isInCurrentUserHobbiesList;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item_done:
				// Example: A is checked and not held, B is unchecked but held, C is checked and
				// held. That gives sendables [A] and removals [B], and C needs no request.
				List<BasicInfoModel> currentUserHobbiesList = getCurrentUserHobbiesList();
				List<BasicInfoModel> sendables = new ArrayList<BasicInfoModel>();
				List<BasicInfoModel> removeHobbiesList = new ArrayList<BasicInfoModel>();

				for (int i = 0; i < CollectionUtils.size(items); i++) {
						final BasicInfoModel currentItem = items.get(i);
						if (currentItem.isChecked() && !inCurrentUserHobbiesList(currentUserHobbiesList, currentItem)) {
							sendables.add(currentItem);
						}
				}

				for (int i = 0; i < CollectionUtils.size(items); i++) {
						final BasicInfoModel currentItem = items.get(i);
						if (!currentItem.isChecked() && inCurrentUserHobbiesList(currentUserHobbiesList, currentItem)) {
							removeHobbiesList.add(currentItem);
						}
				}

				// Empty batches are marked complete at once, so requestFinish waits only for the
				// requests that were actually sent.
				if (sendables.size() > 0) {
					addHobbiesComplete = false;
					HobbiesRequests.addHobbies(context, this, sendables);
				} else {
					addHobbiesComplete = true;
				}
				if (removeHobbiesList.size() > 0) {
					removeHobbiesComplete = false;
					HobbiesRequests.removeHobbies(context, this, removeHobbiesList);
				} else {
					removeHobbiesComplete = true;
				}
				// With nothing to add or remove the screen closes at once. Otherwise a
				// non-cancelable progress dialog stays up until onSuccess has reported both
				// batches.
				if (removeHobbiesComplete && addHobbiesComplete) {
					activity.onBackPressed();
				} else {
					progressDialog = ProgressDialog.show(activity, getString(R.string.str_wait), null, false);
				}
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.title_edit_hobbies);
	}

	@Override
	protected void updateList(List<BasicInfoModel> itemsList) {
		super.updateList(itemsList);
		// Items are marked against the session's hobbies after the base class fills the list, so
		// the adapter is notified to redraw the new check state.
		updateCheckableList(getCurrentUserHobbiesList());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(String tag, Object object, JSONArray response) {
		super.onSuccess(tag, object, response);
		if ("submit_hobby".equals(tag)) {
			addHobbiesComplete = true;
			requestFinish();
		} else if ("remove_hobby".equals(tag)) {
			removeHobbiesComplete = true;
			requestFinish();
		}
	}

	/**
	 * Runs after each batch succeeds. When two requests were sent, the first response finds one
	 * flag still false and does nothing, and the second dismisses the dialog and goes back.
	 */
	protected void requestFinish() {
		if (removeHobbiesComplete && addHobbiesComplete) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			activity.onBackPressed();
		}
	}

	protected List<BasicInfoModel> getCurrentUserHobbiesList() {
		return CurrentSession.getCurrentUserHobbies();
	}

}
