/*
 * Shows portfolio items in a four-column expanding grid under the property header, with the bottom
 * container indented by a left margin. The constructor calls setList(null), so the grid starts
 * with only the placeholder cell. Each setList call clears the list, copies the given items and
 * appends one placeholder with id -1. Deletes are reported through an interface handed to the
 * adapter, and deletePortfolio removes the first item with a matching id.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.caltevan.models.PortfolioModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.PortfolioDeleteInterface;
import com.tordabex.sandbox.ui.adapters.EditPortfolioGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class EditPortfolioGridView extends EditProfilePropertyView {
	protected List<PortfolioModel> list = new ArrayList<PortfolioModel>();
	protected ExpandableHeightGridView gv_item;
	protected EditPortfolioGridAdapter adapter;

	public EditPortfolioGridView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		gv_item = (ExpandableHeightGridView) mInflater.inflate(
				R.layout.expandablegridview_default, vg_bottom_frame, false);
		gv_item.setVerticalSpacing((int) context.getResources().getDimension(
				R.dimen.small_margin));
		setBottomFrameRootView(gv_item);
		// The adapter starts with no delete interface; setPortfolioDeleteInterface supplies one.
		adapter = new EditPortfolioGridAdapter(getContext(), list, null);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) botton_container.getLayoutParams();
		params.setMargins(
				(int) context.getResources().getDimension(
						R.dimen.edit_portfolio_left_margin), 0, 0, 0);
		botton_container.setLayoutParams(params);
		gv_item.setAdapter(adapter);
		gv_item.setExpanded(true);
		gv_item.setNumColumns(4);
		// Adds the placeholder, so an empty portfolio still shows an add cell.
		setList(null);
	}

	public void setPortfolioDeleteInterface(
			PortfolioDeleteInterface portfolioDeleteInterface) {
		adapter.setDeleteInterface(portfolioDeleteInterface);
	}

	public EditPortfolioGridView(Context context) {
		this(context, null);
	}

	public EditPortfolioGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setList(List<PortfolioModel> list) {
		this.list.clear();
		if (list != null) {
			this.list.addAll(list);
		}
		// trailing placeholder entry shown as the "add" cell
		this.list.add(new PortfolioModel(-1, null, null,
				null, null, 0));
		notifyAdapter();
	}
	
	public List<PortfolioModel> getPortfolios(){
		return list;
	}
	
	private void notifyAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void deletePortfolio(int portfolioId) {
		for (PortfolioModel item : list) {
			// The break stops the loop right after the removal, before the for-each iterator would
			// advance over the changed list. Only the first item with that id is removed, and an
			// id of -1 matches the placeholder.
			if (item.getId() == portfolioId) {
				list.remove(item);
				break;
			}
		}
		notifyAdapter();
	}
}
