/*
 * Wraps one CommunitiesFilter as a FlexibleAdapter list item shown with the item_radio_filter
 * layout. The listener given at construction is handed on to each RadioFilterViewHolder this model
 * creates, so filter changes reach whoever built the list.
 */
package com.tordabex.sandbox.modules.buildings.viewModels;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.OnFilterChangedListener;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilter;
import com.tordabex.sandbox.modules.buildings.viewHolders.RadioFilterViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class RadioFilterViewModel extends BaseViewModel<RadioFilterViewHolder, CommunitiesFilter> {

    /**
     * Passed through unchanged to each view holder made in makeViewHolder.
     */
    private OnFilterChangedListener filterChangedListener;

    public RadioFilterViewModel(Activity activity, CommunitiesFilter item, OnFilterChangedListener filterChangedListener) {
        super(activity, item);
        this.filterChangedListener = filterChangedListener;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;

        // Equality is by filter name only: TextUtils.equals treats two null names as equal, but a
        // null item on either side makes the models unequal, even to themselves.
        if(o instanceof RadioFilterViewModel && item != null) {
            CommunitiesFilter rightItem = ((RadioFilterViewModel) o).item;

            if(rightItem != null)
                equals = TextUtils.equals(item.getName(), rightItem.getName());

        }

        return equals;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_radio_filter;
    }

    @Override
    protected RadioFilterViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new RadioFilterViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, filterChangedListener);
    }

}
