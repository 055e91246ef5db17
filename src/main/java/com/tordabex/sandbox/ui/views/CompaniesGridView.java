/*
 * Shows a grid of companies inside the inherited profile-property frame, driven by a
 * CompaniesGridAdapter over a list that this view owns. setCompanies swaps the list contents and
 * refreshes the grid. The name flag set by showMemebersNames reaches the adapter only on the next
 * notifyAdapter call, and setMaxLines limits title lines through the adapter.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.caltevan.models.CompaniesModel;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.ui.adapters.CompaniesGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class CompaniesGridView extends ImageGridProfilePropertyView {
	/**
	 * The list is changed in place, so the adapter keeps working on the instance it was built
	 * with.
	 */
	private List<CompaniesModel> companiesList = new ArrayList<>();
	private CompaniesGridAdapter adapter;
	private Context context;
	private boolean showMembers;

	public CompaniesGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		adapter = new CompaniesGridAdapter(context, companiesList);
		// showMembers is false at this point, so names start hidden.
		adapter.setShowName(showMembers);
		if (adapter != null)
			gv_item.setAdapter(adapter);
	}

	public CompaniesGridView(Context context) {
		this(context, null);
	}

	public CompaniesGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * A null list is ignored; an empty list empties the grid.
	 */
	public void setCompanies(List<CompaniesModel> companiesList){
		if(companiesList != null) {
			this.companiesList.clear();
			this.companiesList.addAll(companiesList);
			notifyAdapter();
		}
	}
	
	public void notifyAdapter(){
		if (adapter != null) {
			adapter.setShowName(showMembers);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void hideLeftSide(boolean hide){
		if (hide) {
			ViewsController.hideView(vg_profile_property_left_frame);
			ViewsController.hideView(iv_profile_property_icon);
		} else {
			ViewsController.showView(vg_profile_property_left_frame);
			ViewsController.showView(iv_profile_property_icon);
		}
	}

	public void setMaxLines(int maxLines) {
		if(adapter != null)
			adapter.setMaxLinesForTitle(maxLines);
	}

	/**
	 * Delegates to GridView.setNumColumns on the inherited grid.
	 */
	public void setColumnCount(int columnCount) {
		gv_item.setNumColumns(columnCount);
	}

	public void showMemebersNames(boolean showMembers) {
		this.showMembers = showMembers;
	}
}
