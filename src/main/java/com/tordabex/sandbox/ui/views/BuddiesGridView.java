/*
 * Shows a grid of members inside the inherited profile-property frame, backed by a
 * BuddiesGridAdapter over a list that this view owns. setBuddies replaces the list contents and
 * refreshes the grid. showMemebersNames only stores a flag, which reaches the adapter on the next
 * notifyAdapter call.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.caltevan.models.MemberModel;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.ui.adapters.BuddiesGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class BuddiesGridView extends ImageGridProfilePropertyView {
	/**
	 * The list is updated in place and never reassigned, so it stays the same instance that was
	 * passed to the adapter in the constructor.
	 */
	private List<MemberModel> buddiesList = new ArrayList<>();
	private BuddiesGridAdapter adapter;
	private Context context;
	private boolean showMembers;

	public BuddiesGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		 // showMembers is still false at this point, so the adapter starts with names hidden.
		 adapter = new BuddiesGridAdapter(context, buddiesList);
		 adapter.setShowName(showMembers);
		if (adapter != null)
			gv_item.setAdapter(adapter);
	}

	public BuddiesGridView(Context context) {
		this(context, null);
	}

	public BuddiesGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * A null list is ignored and the current items stay; an empty list clears the grid.
	 */
	public void setBuddies(List<MemberModel> buddiesList){
		if(buddiesList != null) {
			this.buddiesList.clear();
			this.buddiesList.addAll(buddiesList);
			notifyAdapter();
		}
	}

	public void setMaxLines(int maxLines) {
		if(adapter != null)
			adapter.setMaxLines(1);
	}
	
	public void notifyAdapter(){
		if (adapter != null) {
			adapter.setShowName(showMembers);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Hides or shows the inherited left frame and its icon together.
	 */
	public void hideLeftSide(boolean hide){
		if (hide) {
			ViewsController.hideView(vg_profile_property_left_frame);
			ViewsController.hideView(iv_profile_property_icon);
		} else {
			ViewsController.showView(vg_profile_property_left_frame);
			ViewsController.showView(iv_profile_property_icon);
		}
	}

	public void setColumnCount(int columnCount) {
		gv_item.setNumColumns(columnCount);
	}

	public void showMemebersNames(boolean showMembers) {
		this.showMembers = showMembers;
	}
}
