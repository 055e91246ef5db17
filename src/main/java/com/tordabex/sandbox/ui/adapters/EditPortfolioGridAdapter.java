/*
 * Extends the PortfolioAdapter grid for editing: each cell gets a delete icon, and a placeholder
 * item with id -1 is drawn as an add-new tile without one. A tap on a delete icon goes to
 * onDeletePortfolio, and a tap on the image of a negative-id item goes to onAddNewPortfolio. After
 * either tap the base holder's own click handling runs, but only when a callback is set.
 */
package com.tordabex.sandbox.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.PortfolioModel;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.PortfolioDeleteInterface;
import com.tordabex.sandbox.modules.profile.adapters.PortfolioAdapter;

import java.util.List;

public class EditPortfolioGridAdapter extends PortfolioAdapter
{
	private PortfolioDeleteInterface deleteInterface;

	public EditPortfolioGridAdapter(Context context, List<PortfolioModel> list, PortfolioDeleteInterface deleteInterface)
	{
		super(context, list);
		this.deleteInterface = deleteInterface;
	}

	/**
	 * Swaps or clears the callback after construction; with null, delete and image taps return
	 * before the base click handling.
	 */
	public void setDeleteInterface(PortfolioDeleteInterface deleteInterface)
	{
		this.deleteInterface = deleteInterface;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout
					.edit_image_grid_property_item_view, parent, false);

			holder.iv_item = (ImageView) convertView.findViewById(R.id.iv_item);
			holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			// Both views share the holder as listener and are told apart by view id in onClick.
			holder.iv_delete.setOnClickListener(holder);
			holder.iv_item.setOnClickListener(holder);
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder) convertView.getTag();

		holder.updateView(getItem(position));

		return convertView;
	}

	class ViewHolder extends PortfolioAdapter.ViewHolder
	{
		ImageView iv_delete;

		@Override
		protected void updateView(PortfolioModel item)
		{
			// An id of -1 marks the "add new" placeholder item
			if (item.getId() == -1)
			{
				// The item is stored here directly because super.updateView is skipped for the
				// placeholder, and onClick reads its id.
				this.item = item;
				ImageController.setImageThumbnail(context, iv_item, R.drawable.ic_add_new, android.R.color.darker_gray);
				ViewController.hideView(iv_delete);
			}
			else
			{
				ViewController.showView(iv_delete);
				super.updateView(item);
			}
		}

		@Override
		public void onClick(View v)
		{
			// A null deleteInterface returns early, so super.onClick runs only when a callback is
			// set; an image tap on a non-negative id goes straight on to super.onClick.
			switch (v.getId())
			{
				case R.id.iv_delete:
					if (deleteInterface != null)
						deleteInterface.onDeletePortfolio(item);
					else
						return;

					break;

				case R.id.iv_item:
					if (deleteInterface != null)
					{
						if (item.getId() < 0)
							deleteInterface.onAddNewPortfolio(true);
					}
					else
						return;
					break;
			}

			super.onClick(v);
		}
	}
}
