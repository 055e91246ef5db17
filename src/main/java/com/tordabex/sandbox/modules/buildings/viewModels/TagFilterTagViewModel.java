/*
 * Wraps one CommunitiesFilterItem as a tag row inside a tag filter, inflated from
 * item_tag_filter_tag. It carries both the filter-change listener and the OnAllItemsPressed
 * callback declared in TagFilterViewModel and passes them to each TagFilterTagViewHolder it
 * creates.
 */
package com.tordabex.sandbox.modules.buildings.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.OnFilterChangedListener;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilterItem;
import com.tordabex.sandbox.modules.buildings.viewHolders.TagFilterTagViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class TagFilterTagViewModel extends BaseViewModel<TagFilterTagViewHolder, CommunitiesFilterItem> {

    /**
     * Neither callback is used here; both are only forwarded to the view holder.
     */
    private OnFilterChangedListener filterChangedListener;
    private TagFilterViewModel.OnAllItemsPressed onAllItemsPressed;

    public TagFilterTagViewModel(Activity activity, CommunitiesFilterItem item, OnFilterChangedListener filterChangedListener, TagFilterViewModel.OnAllItemsPressed onAllItemsPressed) {
        super(activity, item);

        this.filterChangedListener = filterChangedListener;
        this.onAllItemsPressed = onAllItemsPressed;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;

        // Unlike the name-based filter models, tag rows match on getId() compared with ==; a null
        // item on either side makes them unequal.
        if(o instanceof TagFilterTagViewModel && item != null) {
            CommunitiesFilterItem rightItem = ((TagFilterTagViewModel) o).item;

            if(rightItem != null)
                equals = item.getId() == rightItem.getId();
        }

        return equals;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_tag_filter_tag;
    }

    @Override
    protected TagFilterTagViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new TagFilterTagViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, filterChangedListener, onAllItemsPressed);
    }

}
