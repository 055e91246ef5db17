/*
 * Turns a product into a row of a FlexibleAdapter list. makeViewHolder inflates the row layout and
 * builds the holder. bindViewHolder gives the holder this view model and its product, then asks it
 * to redraw. Two view models count as the same row when their products share an id.
 */
package com.tordabex.sandbox.modules.favorites.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.ProductModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.favorites.viewHolders.FavoriteProductViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class FavoriteProductViewModel extends BaseViewModel<FavoriteProductViewHolder, ProductModel> {

    public FavoriteProductViewModel(Activity activity, ProductModel item) {
        super(activity, item);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        // A null product on either side makes the result false, so a view model without an item is
        // never equal to anything, itself included.
        if(o instanceof FavoriteProductViewModel && item != null) {
            ProductModel rightItem = ((FavoriteProductViewModel) o).item;
            if(rightItem != null) {
                result = item.getId() == rightItem.getId();
            }
        }
        return result;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_room_list;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, FavoriteProductViewHolder viewHolder, int position,
                               List payloads) {
        // Both the view model and the item are set before updateView, so the holder redraws from
        // this row's data.
        viewHolder.setViewModel(this);
        viewHolder.setModel(item);
        viewHolder.updateView();
    }

    @Override
    protected FavoriteProductViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater,
                                                       ViewGroup parent) {
        // attachToRoot is false; the parent only provides layout params and the adapter attaches
        // the row.
        return new FavoriteProductViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);
    }
}
