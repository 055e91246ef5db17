/*
 * Binds a list of BasicInfoModel entries to grid cells that show each name on a button next to a
 * delete icon, and reports a tapped delete icon, with its entry, through DeleteHobbiesInterface.
 */
package com.tordabex.sandbox.ui.adapters;

import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BasicInfoModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.DeleteHobbiesInterface;

import java.util.ArrayList;
import java.util.List;

public class EditHobbiesGridAdapter extends BaseAdapter
{
	/**
	 * Replaced by the constructor argument, which must not be null because getCount and getItem
	 * use it directly.
	 */
	private List<BasicInfoModel> list = new ArrayList<>();
	private DeleteHobbiesInterface hobbiesInterface;

	public EditHobbiesGridAdapter(List<BasicInfoModel> list, DeleteHobbiesInterface hobbiesInterface)
	{
		this.list = list;
		this.hobbiesInterface = hobbiesInterface;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public BasicInfoModel getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_skills_grid_item_view,
					parent, false);

			holder.bt_item = (AppCompatButton) convertView.findViewById(R.id.bt_item);
			holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			// The holder is the click listener and is bound once per inflated view; recycling only
			// updates holder.item, so a click deletes the entry last bound to that cell.
			holder.iv_delete.setOnClickListener(holder);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();

		holder.item = getItem(position);
		String name = holder.item.getName();
		// A null name shows as empty text; other names are trimmed.
		holder.bt_item.setText(name != null ? name.trim() : "");
		ViewController.showView(holder.iv_delete);

		return convertView;
	}

	class ViewHolder implements View.OnClickListener
	{
		AppCompatButton bt_item;
		ImageView iv_delete;
		BasicInfoModel item;

		@Override
		public void onClick(View v)
		{
			// With no callback set, a click does nothing.
			if (hobbiesInterface != null)
				hobbiesInterface.onDelete(item);
		}
	}
}
