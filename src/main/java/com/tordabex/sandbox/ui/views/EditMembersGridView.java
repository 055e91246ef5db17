/*
 * Shows company members in a four-column expanding grid, with a count text and an edit icon in the
 * header. It keeps its own member list, grid and adapter, separate from the same-named fields
 * inherited from the hobbies grid. setMembers always appends a placeholder member with id -1 as
 * the last cell, so the list holds one more entry than there are members, and the count subtracts
 * it. The adapter's delete callback and editable flag can be changed after construction through
 * setMembersInterface and setIsEditable.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.MemberModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.MembersInterface;
import com.tordabex.sandbox.ui.adapters.MembersEditableGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditMembersGridView extends EditHobbiesGridView {
	private MembersInterface membersInterface;
	/**
	 * Declared here, so it hides the parent's BasicInfoModel list. The adapter below reads this
	 * one.
	 */
	private List<MemberModel> list = new ArrayList<MemberModel>();
	private boolean showIcon = true;
	private boolean isEditable = true;
	private Context context;

	protected ExpandableHeightGridView gv_item;
	private MembersEditableGridAdapter adapter;

	public EditMembersGridView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;

		gv_item = (ExpandableHeightGridView) mInflater.inflate(
				R.layout.expandablegridview_default, vg_bottom_frame, false);
		// Replaces the bottom frame content set by the parent constructor with this class's own
		// grid.
		setBottomFrameRootView(gv_item);
		hideAddButton(true);
		showRightSideTextView(true);
		// Field initializers have already run, so showIcon is true here and the edit icon is
		// always set. setShowIcon can hide it later.
		if (showIcon) {
			setIcon(R.drawable.ic_edit_company_member);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) botton_container.getLayoutParams();
		params.setMargins(
				(int) context.getResources().getDimension(
						R.dimen.edit_portfolio_left_margin), 0, 0, 0);
		botton_container.setLayoutParams(params);
		gv_item.setExpanded(true);
		gv_item.setNumColumns(4);
		// membersInterface has not been assigned at this point. The delete callback reaches the
		// adapter later through setMembersInterface.
		adapter = new MembersEditableGridAdapter(context, list, membersInterface);
		adapter.setIsEditable(isEditable);
		notifyAdapter();
		gv_item.setAdapter(adapter);
	}

	public boolean isShowIcon() {
		return showIcon;
	}

	public void setShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
		if (showIcon) {
			ViewController.showView(iv_icon);
		} else {
			ViewController.hideView(iv_icon);
		}
	}

	public EditMembersGridView(Context context) {
		this(context, null);
	}

	public EditMembersGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void notifyAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void setMembers(List<MemberModel> members) {
		list.clear();
		if (members == null) {
			// A null list shows a count of 0 and leaves only the placeholder in the list.
			setRightSideText(context.getString(R.string.str_members_number, 0));
		} else {
			list.addAll(members);
			setRightSideText(context.getString(R.string.str_members_number,
					members.size()));
		}
		// trailing placeholder entry shown as the "add" cell
		MemberModel model = new MemberModel();
		model.setId(-1);
		list.add(model);
		notifyAdapter();
	}

	public void deleteMeber(MemberModel model) {
		if (model != null) {
			list.remove(model);
			notifyAdapter();
			// Subtracts one for the placeholder. With three members plus the placeholder, removing
			// one leaves three entries and shows 2. The text is rewritten even when the model was
			// not in the list.
			setRightSideText(context.getString(R.string.str_members_number,
					list.size() - 1));
		}
	}

	/**
	 * Returns the live list, with the placeholder included.
	 */
	public List<MemberModel> getMembers() {
		return list;
	}

	public void setMembersInterface(MembersInterface membersInterface) {
		adapter.setDeleteMembersInterface(membersInterface);
	}

	public boolean isEditable() {
		return isEditable;
	}

	public void setIsEditable(boolean isEditable) {
		this.isEditable = isEditable;
		if (adapter != null) {
			adapter.setIsEditable(isEditable);
		}
	}

	public void setMaxLinesToTitle(int maxlines) {
		if (adapter != null) {
			adapter.setMaxLines(maxlines);
		}
	}
}
