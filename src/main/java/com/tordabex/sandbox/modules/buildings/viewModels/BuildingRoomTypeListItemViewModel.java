/*
 * Wraps a BuildingRoomTypeModel as a list row. Rows compare equal when both hold non-null room
 * types with the same id, and each one creates its holder from a shared icon layout.
 */
package com.tordabex.sandbox.modules.buildings.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.BuildingRoomTypeModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.viewHolders.BuildingRoomTypeListItemViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class BuildingRoomTypeListItemViewModel extends BaseViewModel<BuildingRoomTypeListItemViewHolder, BuildingRoomTypeModel> {
    public BuildingRoomTypeListItemViewModel(Activity activity, BuildingRoomTypeModel item) {
        super(activity, item);
    }

    @Override
    public boolean equals(Object o) {
        // Other types, or a null room type on either side, give false.
        if ((!(o instanceof BuildingRoomTypeListItemViewModel)) || item == null)
            return false;

        BuildingRoomTypeModel model = ((BuildingRoomTypeListItemViewModel) o).item;
        if (model == null)
            return false;

        // Only the id takes part, so changed names or icons for the same id still count as the
        // same row.
        return this.item.getId() == model.getId();
    }

    @Override
    public int getLayoutRes() {
        // Same layout as the building service items, so room types and services are drawn from one
        // row design but bound by different holders.
        return R.layout.item_building_service_icon;
    }

    @Override
    protected BuildingRoomTypeListItemViewHolder makeViewHolder(FlexibleAdapter flexibleAdapter, LayoutInflater inflater, ViewGroup parent) {
        // The view is inflated unattached, and the list attaches it when the row is placed.
        return new BuildingRoomTypeListItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, flexibleAdapter);
    }
}
