/*
 * FlexibleAdapter over selectable building view models. Each item's id is taken from its building
 * id instead of its position, so an id stays attached to the same building across inserts,
 * removals and reordering.
 */
package com.tordabex.sandbox.modules.buildings.adapters;

import android.support.annotation.NonNull;

import com.tordabex.sandbox.modules.buildings.viewModels.SelectableBuildingViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class SelectableBuildingsAdapter extends FlexibleAdapter<SelectableBuildingViewModel> {

    public SelectableBuildingsAdapter(@NonNull List<SelectableBuildingViewModel> items) {
        super(items);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getBuildingId();
    }

}
