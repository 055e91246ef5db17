/*
 * Wraps a whole CommunitiesFilter as a tag-filter row inflated from item_tag_filter, forwarding
 * the filter-change listener to its TagFilterViewHolder. It also declares the OnAllItemsPressed
 * callback that TagFilterTagViewModel carries down to individual tag rows.
 */
package com.tordabex.sandbox.modules.buildings.viewModels;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.OnFilterChangedListener;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilter;
import com.tordabex.sandbox.modules.buildings.viewHolders.TagFilterViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class TagFilterViewModel extends BaseViewModel<TagFilterViewHolder, CommunitiesFilter> {

    private OnFilterChangedListener filterChangedListener;

    public TagFilterViewModel(Activity activity, CommunitiesFilter item, OnFilterChangedListener filterChangedListener) {
        super(activity, item);
        this.filterChangedListener = filterChangedListener;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;

        // Same rule as RadioFilterViewModel: names compared with TextUtils.equals, so two null
        // names match, while a null item on either side never matches.
        if(o instanceof TagFilterViewModel && item != null) {
            CommunitiesFilter rightItem = ((TagFilterViewModel) o).item;

            if(rightItem != null)
                equals = TextUtils.equals(item.getName(), rightItem.getName());
        }

        return equals;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_tag_filter;
    }

    @Override
    protected TagFilterViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new TagFilterViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, filterChangedListener);
    }

    /**
     * Not used by this class itself; TagFilterTagViewModel takes an instance and passes it to its
     * view holder, which is the code that fires these calls.
     */
    public interface OnAllItemsPressed {
        void onAllItemsPressed();
        void onOtherItemPressed(boolean unselect);
    }

}
