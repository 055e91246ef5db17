/*
 * Footer item that shows a progress row at the end of a list. It extends AbstractFlexibleItem
 * directly, so it creates and binds its own holder instead of going through the shared base view
 * model. It holds no data, so its equality depends only on type.
 */
package com.tordabex.sandbox.modules.buildings.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.viewHolders.LoadMoreViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class LoadMoreViewModel extends AbstractFlexibleItem<LoadMoreViewHolder> {

    private Activity activity;

    public LoadMoreViewModel(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal, and null never is, so all footers count as the same item.
        return o instanceof LoadMoreViewModel;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_load_more_view_progress;
    }

    @Override
    public LoadMoreViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // The view is inflated unattached; the holder gets this item's activity and the adapter
        // passed in.
        return new LoadMoreViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter flexibleAdapter, LoadMoreViewHolder holder, int i, List list) {
        // Binding ignores the position and payload list and just asks the holder to refresh
        // itself.
        holder.updateView();
    }
}
