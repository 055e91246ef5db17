/*
 * Wraps a BasicInfoModel as a FlexibleAdapter list item that inflates the selectable-data layout
 * and builds a BasicInfoViewHolder for it. Two wrappers count as equal when their models have the
 * same id, even if the model objects themselves are different.
 */
package com.tordabex.sandbox.modules.profile.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.BasicInfoModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.profile.viewHolders.BasicInfoViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class BasicInfoViewModel extends BaseViewModel<BasicInfoViewHolder, BasicInfoModel> {
    public BasicInfoViewModel(Activity activity, BasicInfoModel model) {
        super(activity, model);
    }

    @Override
    public boolean equals(Object inObject) {
        // The comparison goes through getItemId, so two wrappers that have no model both report -1
        // and are equal to each other.
        return inObject instanceof BasicInfoViewModel && getItemId() == ((BasicInfoViewModel) inObject).getItemId();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_selectable_data;
    }

    @Override
    protected BasicInfoViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new BasicInfoViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);
    }

    public int getItemId() {
        return item == null ? -1 : item.getId();
    }
}
