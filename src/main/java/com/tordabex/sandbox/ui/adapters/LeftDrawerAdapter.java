/*
 * Drives the navigation drawer list: the class of each item picks a header, footer or plain-row
 * holder, and on bind each holder receives its model and redraws. Plain rows at fixed positions
 * show a section divider. Row and footer holders get the RecyclerViewOnItemClickInterface passed
 * in, while the header holder gets only the activity.
 */
package com.tordabex.sandbox.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.LeftDrawerFooterModel;
import com.caltevan.models.LeftDrawerHeaderModel;
import com.caltevan.models.LeftDrawerModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.RecyclerViewOnItemClickInterface;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;
import com.tordabex.sandbox.ui.viewHolders.LeftDrawerFooterViewHolder;
import com.tordabex.sandbox.ui.viewHolders.LeftDrawerHeaderViewHolder;
import com.tordabex.sandbox.ui.viewHolders.LeftDrawerViewHolder;

import java.io.Serializable;
import java.util.List;

public class LeftDrawerAdapter extends RecyclerView.Adapter<BaseViewHolder>
{
	public static final int LEFT_DRAWER_HEADER = 0X01;
	public static final int LEFT_DRAWER_NON_HEADER = 0X02;
	public static final int LEFT_DRAWER_FOOTER = 0X03;

	private Activity activity;
	private List<? extends Serializable> items;
	private LayoutInflater inflater;
	private RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface;
	/**
	 * Records only the type of the most recently created holder, not the type of any particular
	 * row.
	 */
	public int viewType;


	public LeftDrawerAdapter(Activity activity, List<? extends Serializable> items, RecyclerViewOnItemClickInterface
			recyclerViewOnItemClickInterface)
	{
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
		this.recyclerViewOnItemClickInterface = recyclerViewOnItemClickInterface;
	}

	@Override
	public int getItemViewType(int position)
	{
		Serializable object = getItem(position);
		// Header models map to 0x01, footer models to 0x03, other LeftDrawerModel items to 0x02,
		// and anything else, including null past the list end, to the base type 0.
		return object instanceof LeftDrawerHeaderModel ? LEFT_DRAWER_HEADER : object instanceof LeftDrawerFooterModel ?
				LEFT_DRAWER_FOOTER : object instanceof LeftDrawerModel ? LEFT_DRAWER_NON_HEADER : super
				.getItemViewType(position);
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		this.viewType = viewType;
		// Header and footer types get their own layouts; every other type is built as a
		// LeftDrawerViewHolder on left_drawer_list_item.
		return LEFT_DRAWER_HEADER == viewType ? new LeftDrawerHeaderViewHolder(inflater.inflate(R.layout
				.left_drawer_header, parent, false), activity) : LEFT_DRAWER_HEADER == viewType ? new
				LeftDrawerViewHolder(inflater.inflate(R.layout
				.left_drawer_list_item, parent, false), activity, recyclerViewOnItemClickInterface) :
				LEFT_DRAWER_FOOTER == viewType ? new LeftDrawerFooterViewHolder(inflater.inflate(R.layout
						.layout_left_drawer_footer, parent, false), activity, recyclerViewOnItemClickInterface) : new
						LeftDrawerViewHolder(inflater.inflate(R.layout
						.left_drawer_list_item, parent, false), activity, recyclerViewOnItemClickInterface);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are just positions, so they change whenever items move.
		return position;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position)
	{
		holder.setModel(getItem(position));
		holder.updateView();

		if (holder instanceof LeftDrawerViewHolder)
		{
			// Divider positions are fixed list indexes, so inserting or removing a row above them
			// shifts which items get one; a plain row at position 4, for example, hides its
			// divider.
			if (position == 1 || position == 2 || position == 3 || position == 5)
				((LeftDrawerViewHolder) holder).showSectionDivider(true);
			else
				((LeftDrawerViewHolder) holder).showSectionDivider(false);
		}
	}

	protected Serializable getItem(int position)
	{
		// Returns null for a null list or a position at or past the end.
		return items != null && items.size() > position ? items.get(position) : null;
	}

	@Override
	public int getItemCount()
	{
		return items == null ? 0 : items.size();
	}
}
