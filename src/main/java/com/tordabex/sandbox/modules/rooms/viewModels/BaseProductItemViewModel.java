/*
 * Common base for the room list's product view models: it fixes the model type to
 * BaseProductModel, so each subclass only picks its view holder, layout and equality.
 */
package com.tordabex.sandbox.modules.rooms.viewModels;

import android.app.Activity;

import com.caltevan.models.BaseProductModel;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

public abstract class BaseProductItemViewModel<VH extends BaseFlexibleViewHolder> extends BaseViewModel<VH, BaseProductModel> {

    public BaseProductItemViewModel(Activity activity, BaseProductModel model) {
        super(activity, model);
    }
}
