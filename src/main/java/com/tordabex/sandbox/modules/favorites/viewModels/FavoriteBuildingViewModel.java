/*
 * Turns a building into a row of a FlexibleAdapter list. makeViewHolder inflates the row layout
 * and builds the holder. bindViewHolder gives the holder this view model and its building, then
 * asks it to redraw. Two view models count as the same row when their buildings share an id.
 */
package com.tordabex.sandbox.modules.favorites.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.BuildingModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.favorites.viewHolders.FavoriteBuildingsViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class FavoriteBuildingViewModel extends BaseViewModel<FavoriteBuildingsViewHolder, BuildingModel> {

    public FavoriteBuildingViewModel(Activity activity, BuildingModel item) {
        super(activity, item);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // Equal only when both sides carry a non-null building with the same id; a null item on
        // either side makes the result false, even when compared with itself.
        if(o instanceof FavoriteBuildingViewModel && item != null) {
            BuildingModel rightBuildingModel = ((FavoriteBuildingViewModel) o).item;
            if(rightBuildingModel != null) {
                result = item.getId() == rightBuildingModel.getId();
            }
        }
        return result;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_buildings_list;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, FavoriteBuildingsViewHolder viewHolder, int position,
                               List payloads) {
        // The holder gets both the view model and the item before updateView runs, so the redraw
        // sees the current row data.
        viewHolder.setViewModel(this);
        viewHolder.setModel(item);
        viewHolder.updateView();
    }

    @Override
    protected FavoriteBuildingsViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater,
                                                         ViewGroup parent) {
        // Inflating with attachToRoot false lets the parent supply layout params while the adapter
        // attaches the view itself.
        return new FavoriteBuildingsViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);
    }
}
