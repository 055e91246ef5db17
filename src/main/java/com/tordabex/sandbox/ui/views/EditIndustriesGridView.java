/*
 * Reuses the hobbies grid for a company's industries. Deletes go through the industry request with
 * the stored company id. A "remove_industry" success removes the returned items from the list and
 * refreshes the grid, without touching the session. Call setCompany_id before any delete; until
 * then the id is 0.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.caltevan.models.BasicInfoModel;
import com.tordabex.sandbox.network.serverRequests.IndustryRequests;

import java.util.List;

import org.json.JSONArray;

public class EditIndustriesGridView extends EditHobbiesGridView {
	private int company_id;

	public int getCompany_id() {
		return company_id;
	}

	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}

	public EditIndustriesGridView(Context context) {
		super(context);
	}

	public EditIndustriesGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditIndustriesGridView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onDelete(BasicInfoModel model) {
		IndustryRequests.removeIndustries(context, this, getCompany_id(), model);
	}
	
	@Override
	public void onSuccess(String tag, Object object, JSONArray response) {
		 // This override replaces the parent's handler, so every other tag, "remove_hobby"
		 // included, is ignored here.
		 if ("remove_industry".equals(tag)) {
			@SuppressWarnings("unchecked")
			List<BasicInfoModel> list = (List<BasicInfoModel>) object;
			if (list != null) {
				this.list.removeAll(list);
				refreshAdapeter();
			}
		}
	}
}
