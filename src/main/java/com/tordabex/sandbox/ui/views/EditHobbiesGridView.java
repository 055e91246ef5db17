/*
 * Shows BasicInfoModel items in a two-column expanding grid in the bottom frame of the edit
 * property view. setHobbies replaces the backing list, which the adapter reads directly, and
 * copies it into the current session. When the adapter reports a delete, onDelete starts a remove
 * request with this view as the callback. onSuccess with tag "remove_hobby" drops the returned
 * items, updates the session and refreshes the grid. Of the response callbacks, only the JSONArray
 * success and no-network paths do anything.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.VolleyError;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.BasicInfoModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.DeleteHobbiesInterface;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.HobbiesRequests;
import com.tordabex.sandbox.ui.adapters.EditHobbiesGridAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditHobbiesGridView extends EditProfilePropertyView implements
		DeleteHobbiesInterface, NetworkResponseInterface {
	/**
	 * The adapter holds this same list instance, so it is changed in place and never reassigned.
	 */
	protected List<BasicInfoModel> list = new ArrayList<BasicInfoModel>();
	protected ExpandableHeightGridView gv_item;
	protected EditHobbiesGridAdapter adapter;
	protected Context context;

	public EditHobbiesGridView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;

		gv_item = (ExpandableHeightGridView) mInflater.inflate(
				R.layout.expandablegridview_default, vg_bottom_frame, false);
		setBottomFrameRootView(gv_item);
		// Expanded mode lets the grid grow to show every row. After data changes it is paired with
		// refresh(count).
		gv_item.setExpanded(true);
		gv_item.setNumColumns(2);
		// The view passes itself as the delete callback, so delete taps in the adapter reach
		// onDelete.
		adapter = new EditHobbiesGridAdapter(list, this);
		if (adapter != null) {
			gv_item.setAdapter(adapter);
		}
	}

	public EditHobbiesGridView(Context context) {
		this(context, null);
	}

	public EditHobbiesGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	protected void refreshAdapeter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			// The empty banner is decided from the adapter count after notification, so it also
			// reflects removals.
			if (adapter.getCount() <= 0) {
				showEmptyInfoBanner(true);
			} else {
				showEmptyInfoBanner(false);
			}
			gv_item.refresh(adapter.getCount());
		}
	}

	public void setHobbies(List<BasicInfoModel> stringList) {

		// A null list only shows the banner and leaves existing items and the session untouched.
		// An empty list, by contrast, clears both.
		if (stringList == null) {
			showEmptyInfoBanner(true);
		} else {
			if (stringList.size() <= 0) {
				showEmptyInfoBanner(true);
			} else {
				showEmptyInfoBanner(false);
			}
			list.clear();
			list.addAll(stringList);
			refreshAdapeter();
			CurrentSession.setCurrentUserHobbies(list);
		}
	}

	@Override
	public void onDelete(BasicInfoModel model) {
		HobbiesRequests.removeHobby(context, this, model);

	}

	@Override
	public void onSuccess(String tag, Object object, JSONArray response) {
		if ("remove_hobby".equals(tag)) {
			@SuppressWarnings("unchecked")
			List<BasicInfoModel> list = (List<BasicInfoModel>) object;
			if (list != null) {
				// removeAll relies on BasicInfoModel equality to match the items the request hands
				// back.
				this.list.removeAll(list);
				CurrentSession.setCurrentUserHobbies(this.list);
				refreshAdapeter();
			}
		}
	}

	@Override
	public void onSuccess(String tag, Object object, JSONObject response) {
	}

	@Override
	public void onSuccess(String tag, Object object, String response) {
	}

	@Override
	public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
		// The snack message is anchored to the grid.
		SnackUtils.showSnackToast(gv_item, R.string.str_no_connected_to_internet, true);
	}

	@Override
	public void onError(String tag, Object object, int responseCode,
			VolleyError error) {
	}
}
