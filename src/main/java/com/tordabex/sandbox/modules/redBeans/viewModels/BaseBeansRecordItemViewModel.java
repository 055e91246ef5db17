/*
 * Base for list items that wrap a BeansRecordModel, so every beans record item in a list uses the
 * same identity rule: two items are equal when the records they wrap have equal ids.
 */
package com.tordabex.sandbox.modules.redBeans.viewModels;

import android.app.Activity;

import com.tordabex.sandbox.modules.redBeans.model.BeansRecordModel;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

/**
 * Base View Model class for all types of beans record items.
 */
public abstract class BaseBeansRecordItemViewModel<VH extends BaseFlexibleViewHolder>
        extends BaseViewModel<VH, BeansRecordModel> {

    public BaseBeansRecordItemViewModel(Activity activity,
                                        BeansRecordModel bBeansRecordModel) {
        super(activity, bBeansRecordModel);
    }

    @Override
    public boolean equals(Object o) {
        // The other object must be some BaseBeansRecordItemViewModel subclass, and this item's
        // record must be non-null. Otherwise the result is false, so an earn record and a use
        // record with the same id count as equal.
        if (o instanceof BaseBeansRecordItemViewModel && this.item != null) {
            BeansRecordModel test = (BeansRecordModel) ((BaseBeansRecordItemViewModel) o).item;
            if (test != null) {
                // Ids are compared with ==. Titles and other record fields play no part in
                // equality.
                return this.item.getId() == test.getId();
            }
        }
        return false;
    }
}
