/*
 * Binds one map room model to a list row for FlexibleAdapter, inflating the item_map_room layout
 * into a MapRoomItemViewHolder that also receives the activity and the adapter.
 */
package com.tordabex.sandbox.modules.main.model;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.view.MapRoomItemViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MapRoomItemViewModel extends BaseViewModel<MapRoomItemViewHolder, MapRoomModel>
{
	public MapRoomItemViewModel(Activity activity, MapRoomModel item)
	{
		super(activity, item);
	}

	@Override
	protected MapRoomItemViewHolder makeViewHolder(FlexibleAdapter adapter,
	                                                  LayoutInflater inflater,
	                                                  ViewGroup parent)
	{
		return new MapRoomItemViewHolder(inflater.inflate(getLayoutRes(), parent, false),activity,
				adapter);
	}

	@Override
	public int getLayoutRes()
	{
		return R.layout.item_map_room;
	}

	@Override
	public boolean equals(Object o)
	{
		// Two view models are equal only when both hold a room model with the same id; a null
		// model on either side makes them unequal, even when an instance is compared with itself.
		if (o instanceof MapRoomItemViewModel && item != null)
		{
			MapRoomModel mapRoomModel = ((MapRoomItemViewModel) o).item;
			return mapRoomModel != null ? mapRoomModel.getId() == item.getId() : false;
		}
		return false;
	}
}
