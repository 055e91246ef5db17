/*
 * Wraps a BuildingModel as one row of the building list. A row equals another row when both hold
 * non-null buildings with the same id, and it creates its holder from the list row layout.
 */
package com.tordabex.sandbox.modules.buildings.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.BuildingModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.viewHolders.BuildingListItemViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class BuildingListItemViewModel extends BaseViewModel<BuildingListItemViewHolder, BuildingModel> {
    public BuildingListItemViewModel(Activity activity, BuildingModel item) {
        super(activity, item);
    }

    @Override
    public boolean equals(Object o) {
        // Returns false for other types and when either building is null, so two rows without a
        // building never match.
        if ((!(o instanceof BuildingListItemViewModel)) || item == null)
            return false;

        BuildingModel model = ((BuildingListItemViewModel) o).item;
        if (model == null)
            return false;

        // Only the id is compared, so two rows for the same building with different names or other
        // fields still count as equal.
        return this.item.getId() == model.getId();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_buildings_list;
    }

    @Override
    protected BuildingListItemViewHolder makeViewHolder(FlexibleAdapter flexibleAdapter, LayoutInflater inflater, ViewGroup parent) {
        // The view is inflated unattached, so the list can attach it when it places the row.
        return new BuildingListItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, flexibleAdapter);
    }
}
