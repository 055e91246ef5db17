/*
 * Lets the user tick industries from a list loaded from the server; the Done item stores the
 * ticked entries in CurrentSession and goes back, where FragmentIndustryCompaniesList reads them
 * on its next resume.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.view.MenuItem;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.BasicInfoModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.network.serverRequests.IndustryRequests;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class FragmentIndustry extends BaseSelectableItemList {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for this fragment's menu items, including Done, to reach onOptionsItemSelected.
		setHasOptionsMenu(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean z;
		switch (item.getItemId()) {
		case R.id.item_done:

			List<BasicInfoModel> sendables = new ArrayList<BasicInfoModel>();
			for (BasicInfoModel model : items) {
				if (model.isChecked()) {
					sendables.add(model);
				}
			}
			CurrentSession.setIndustriesList(sendables);
			activity.onBackPressed();
			z = true;
			break;

		default:
			z = super.onOptionsItemSelected(item);
			break;
		}
		return z;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.str_industry);
		// The industry list is reloaded on every resume.
		onRefresh();
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		IndustryRequests.getIndustries(this.context, this, "get_all_industires");
		// The dialog is shown after the request is queued.
		showWaitDialog();
	}

	

}
