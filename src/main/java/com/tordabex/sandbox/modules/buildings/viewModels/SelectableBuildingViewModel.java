/*
 * Wraps a BuildingModel as a selectable FlexibleAdapter row inflated from item_selectable_data.
 * Rows are matched by building id, so two models for the same building compare equal.
 */
package com.tordabex.sandbox.modules.buildings.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.BuildingModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.viewHolders.SelectableBuildingViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class SelectableBuildingViewModel extends BaseViewModel<SelectableBuildingViewHolder, BuildingModel> {

    public SelectableBuildingViewModel(Activity activity, BuildingModel item) {
        super(activity, item);
    }

    @Override
    public boolean equals(Object o) {
        // Both models go through getBuildingId, so two models with null items both yield -1 and
        // compare equal.
        return  o instanceof SelectableBuildingViewModel && getBuildingId() == ((SelectableBuildingViewModel) o).getBuildingId();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_selectable_data;
    }

    @Override
    protected SelectableBuildingViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new SelectableBuildingViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);
    }

    /**
     * -1 stands for a missing item.
     */
    public int getBuildingId() {
        return item == null ? -1 : item.getId();
    }

}
