/*
 * Fills a footer grid with drawer entries, each shown as an icon and a name, and reports a tap on
 * a cell to RecyclerViewOnItemClickInterface with the entry's id. Views are inflated once and
 * reused through a ViewHolder stored as the view tag, which rebinds its item by position on every
 * getView.
 */
package com.tordabex.sandbox.ui.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltevan.models.LeftDrawerModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.RecyclerViewOnItemClickInterface;

import java.util.ArrayList;
import java.util.List;

public class LeftDrawerFooterGridAdapter extends BaseAdapter
{
	/**
	 * Replaced by the constructor argument, which must not be null because getCount and getItem
	 * use it directly.
	 */
	private List<LeftDrawerModel> list = new ArrayList<>();
	private RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface;
	protected Context context;

	public LeftDrawerFooterGridAdapter(Context context, List<LeftDrawerModel> list, RecyclerViewOnItemClickInterface
			recyclerViewOnItemClickInterface)
	{
		this.list = list;
		this.context = context;
		this.recyclerViewOnItemClickInterface = recyclerViewOnItemClickInterface;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public LeftDrawerModel getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Hook for subclasses to supply their own holder; getView calls it only when it inflates a new
	 * view.
	 */
	protected ViewHolder makeViewHolder(View convertView)
	{
		return new ViewHolder(convertView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_drawer_footer_item_view,
					parent, false);

			holder = makeViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();

		holder.updateView(position);
		return convertView;
	}

	class ViewHolder implements View.OnClickListener
	{
		View ll_drawe_footer_item_layout;
		ImageView iv_icon;
		AppCompatTextView tv_name;
		LeftDrawerModel item;

		public ViewHolder(View rootView)
		{
			ll_drawe_footer_item_layout = rootView.findViewById(R.id.ll_drawe_footer_item_layout);
			iv_icon = (ImageView) rootView.findViewById(R.id.iv_icon);
			tv_name = (AppCompatTextView) rootView.findViewById(R.id.tv_name);

			// The listener is attached once, in the holder's constructor; the item it reports is
			// whatever updateView last bound.
			ll_drawe_footer_item_layout.setOnClickListener(this);
		}

		public void updateView(int position)
		{
			item = getItem(position);

			tv_name.setText(item.getName());
			// The icon resource is set as the view background, not as the image source.
			iv_icon.setBackgroundResource(item.getIconResID());
		}

		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
				case R.id.ll_drawe_footer_item_layout:
					if (recyclerViewOnItemClickInterface != null && item != null)
						recyclerViewOnItemClickInterface.onRecyclerItemClick(null, item.getId());
					break;
			}
		}
	}
}
