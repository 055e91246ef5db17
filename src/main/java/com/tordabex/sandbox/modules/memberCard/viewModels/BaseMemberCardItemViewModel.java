/*
 * Shared base for member card list item view models. It holds a card model and defines equality by
 * the card's id.
 */
package com.tordabex.sandbox.modules.memberCard.viewModels;

import android.app.Activity;

import com.tordabex.sandbox.modules.memberCard.models.MemberCardInfoModel;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

public abstract class BaseMemberCardItemViewModel<VH extends BaseFlexibleViewHolder>
        extends BaseViewModel<VH, MemberCardInfoModel> {

    public BaseMemberCardItemViewModel(Activity activity, MemberCardInfoModel item) {
        super(activity, item);
    }

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        // The result is false whenever either side's item is null, even when both are null. Two
        // items with equal ids are equal even if the objects differ.
        if (o instanceof BaseMemberCardItemViewModel && item != null) {
            MemberCardInfoModel item2 = ((BaseMemberCardItemViewModel<BaseFlexibleViewHolder>) o).item;
            if (item2 != null) {
                isEqual = item.getId() == item2.getId();
            }
        }
        return isEqual;
    }
}
