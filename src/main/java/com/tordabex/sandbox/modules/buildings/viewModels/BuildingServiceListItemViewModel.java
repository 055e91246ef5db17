/*
 * Wraps a BuildingServiceModel as a list row. Rows compare equal when both hold non-null services
 * with the same id, and each one creates its holder from the shared service icon layout.
 */
package com.tordabex.sandbox.modules.buildings.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.BuildingServiceModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.viewHolders.BuildingServiceListItemViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class BuildingServiceListItemViewModel extends BaseViewModel<BuildingServiceListItemViewHolder, BuildingServiceModel> {
    public BuildingServiceListItemViewModel(Activity activity, BuildingServiceModel item) {
        super(activity, item);
    }

    @Override
    public boolean equals(Object o) {
        // Other types, or a null service on either side, give false, so empty rows never match
        // each other.
        if ((!(o instanceof BuildingServiceListItemViewModel)) || item == null)
            return false;

        BuildingServiceModel model = ((BuildingServiceListItemViewModel) o).item;
        if (model == null)
            return false;

        // Only the id is compared, so a service whose other fields changed still counts as the
        // same row.
        return this.item.getId() == model.getId();
    }

    @Override
    public int getLayoutRes() {
        // Shared with the room-type items; the holder type alone decides how the row is filled.
        return R.layout.item_building_service_icon;
    }

    @Override
    protected BuildingServiceListItemViewHolder makeViewHolder(FlexibleAdapter flexibleAdapter, LayoutInflater inflater, ViewGroup parent) {
        // The view is inflated unattached, and the list attaches it when the row is placed.
        return new BuildingServiceListItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, flexibleAdapter);
    }
}
