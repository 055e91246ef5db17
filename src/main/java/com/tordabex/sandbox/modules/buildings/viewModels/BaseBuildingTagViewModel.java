/*
 * Shared base for building-tag list items. Two items are equal when both wrap a non-null
 * BuildingTag with the same id, so lists of them compare by tag id, not by object identity.
 */
package com.tordabex.sandbox.modules.buildings.viewModels;

import android.app.Activity;

import com.caltevan.models.BuildingTag;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

public abstract class BaseBuildingTagViewModel<VH extends BaseFlexibleViewHolder> extends BaseViewModel<VH, BuildingTag> {
    public BaseBuildingTagViewModel(Activity activity, BuildingTag item) {
        super(activity, item);
    }

    @Override
    public boolean equals(Object o) {
        // Any other type, or a null item on either side, gives false, so even two empty items are
        // never equal.
        if ((!(o instanceof BaseBuildingTagViewModel)) || item == null)
            return false;

        BuildingTag model = (BuildingTag) ((BaseBuildingTagViewModel) o).item;
        if (model == null)
            return false;

        return this.item.getId() == model.getId();
    }
}
