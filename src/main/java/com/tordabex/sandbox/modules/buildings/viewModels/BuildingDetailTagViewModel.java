/*
 * List item that shows a building tag in the detail layout. It keeps its base class's tag-id
 * equality and only picks the layout and the holder type.
 */
package com.tordabex.sandbox.modules.buildings.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.BuildingTag;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.viewHolders.BuildingDetailItemTagViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class BuildingDetailTagViewModel extends BaseBuildingTagViewModel<BuildingDetailItemTagViewHolder> {
    public BuildingDetailTagViewModel(Activity activity, BuildingTag item) {
        super(activity, item);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_building_detail_tag;
    }

    @Override
    protected BuildingDetailItemTagViewHolder makeViewHolder(FlexibleAdapter flexibleAdapter, LayoutInflater inflater, ViewGroup parent) {
        // Inflates the detail tag layout without attaching it to the parent, leaving that to the
        // list. It then wraps the view in a new detail tag holder that shares this item's activity
        // and adapter.
        return new BuildingDetailItemTagViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, flexibleAdapter);
    }
}
