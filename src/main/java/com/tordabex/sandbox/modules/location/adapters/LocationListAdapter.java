/*
 * Binds a list of place records to rows of R.layout.item_location, showing a name, an optional
 * address and a distance text, and marks one row with a trailing icon. setData replaces the
 * adapter's own copy of the list and setSelectedIndex moves the mark. Both call
 * notifyDataSetChanged, so the list asks getView to rebuild its rows.
 */
package com.tordabex.sandbox.modules.location.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltevan.akario.controller.PlaceModelController;
import com.caltevan.akario.model.PlaceContentData;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter extends BaseAdapter
{

	private Context mContext;
	/**
	 * The adapter owns this list. setData clears it and copies the given items in rather than
	 * keeping the caller's list, so later changes to the caller's list do not show until setData
	 * is called again.
	 */
	private List<PlaceContentData> placesModels = new ArrayList<PlaceContentData>();
	/**
	 * Defaults to 0, so the first row carries the selected icon until setSelectedIndex is called.
	 * A value outside 0..getCount()-1 marks no row.
	 */
	private int selectedIndex;

	public LocationListAdapter(Context context)
	{
		mContext = context;
	}

	public void setData(List<PlaceContentData> resources)
	{
		placesModels.clear();
		placesModels.addAll(resources);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return CollectionUtils.size(placesModels);
	}

	@Override
	public PlaceContentData getItem(int position)
	{
		// Returns null for any position that CollectionUtils.validPosition rejects, and getView
		// then blanks that row.
		return !CollectionUtils.validPosition(placesModels, position) ? null : placesModels.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		// Rows are recycled. A new view and holder are built only when none is passed in;
		// otherwise the holder stored in the view's tag is reused. Each field must therefore be
		// set on every call, including visibility in both directions.
		if( convertView == null )
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_location, parent, false);

			viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (ViewHolder) convertView.getTag();

		final PlaceContentData placesModel = getItem(position);

		if( placesModel == null )
		{
			viewHolder.tv_address.setVisibility(View.GONE);
			viewHolder.tv_name.setText("");
			PlaceModelController.setDistanceString(mContext, viewHolder.tv_distance, 0);
		}
		else
		{
			String address = placesModel.getAddress();
			if( StringUtil.isNull(address) )
			{
				viewHolder.tv_address.setVisibility(View.GONE);
			}
			else
			{
				viewHolder.tv_address.setVisibility(View.VISIBLE);
				viewHolder.tv_address.setText(address);
			}

			viewHolder.tv_name.setText(placesModel.getTitle());
			PlaceModelController.setDistanceString(mContext, viewHolder.tv_distance, placesModel.getDistance());
		}

		// The icon is also cleared in the else branch because a recycled row may still carry it
		// from another position.
		if( position == selectedIndex )
			viewHolder.tv_distance.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
		else
			viewHolder.tv_distance.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		return convertView;
	}

	public void setSelectedIndex(int selectedIndex)
	{
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	class ViewHolder
	{
		public TextView tv_address;
		public TextView tv_name;
		public TextView tv_distance;

	}
}
