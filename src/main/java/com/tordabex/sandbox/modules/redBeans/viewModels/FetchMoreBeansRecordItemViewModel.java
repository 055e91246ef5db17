/*
 * List item that shows a FetchMoreBeansModel using the item_get_more_beans layout. Unlike the
 * record items, it derives from BaseViewModel directly and identifies itself by the model's title
 * rather than by an id.
 */
package com.tordabex.sandbox.modules.redBeans.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.redBeans.model.FetchMoreBeansModel;
import com.tordabex.sandbox.modules.redBeans.viewHolders.FetchMoreBeansItemViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class FetchMoreBeansRecordItemViewModel extends BaseViewModel<FetchMoreBeansItemViewHolder, FetchMoreBeansModel> {

    public FetchMoreBeansRecordItemViewModel(Activity activity,
                                             FetchMoreBeansModel fetchMoreBeansModel) {
        super(activity, fetchMoreBeansModel);
    }

    @Override
    protected FetchMoreBeansItemViewHolder makeViewHolder(FlexibleAdapter adapter,
                                                          LayoutInflater inflater,
                                                          ViewGroup parent) {
        // The layout is inflated without attaching it to parent; the holder receives the activity
        // and adapter in the same way the record item holders do.
        return new FetchMoreBeansItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, false);
    }

    @Override
    public boolean equals(Object o) {
        // Returns false unless the other object is also a fetch-more item and this item holds a
        // model. Two fetch-more items whose titles are equal strings are treated as the same
        // adapter item.
        if (o instanceof FetchMoreBeansRecordItemViewModel && this.item != null) {
            FetchMoreBeansModel test = ((FetchMoreBeansRecordItemViewModel) o).item;
            return this.item.getTitle().equals(test.getTitle());
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_get_more_beans;
    }
}
