/*
 * Shows a plain product as a row of the room list. It is built the same way as the member-card
 * row, but with its own holder and layout, and equality is by model id.
 */
package com.tordabex.sandbox.modules.rooms.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.ProductModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.rooms.viewHolders.ProductListItemViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class ProductItemViewModel extends BaseProductItemViewModel<ProductListItemViewHolder> {

    public ProductItemViewModel(Activity activity, ProductModel model) {
        super(activity, model);
    }

    @Override
    protected ProductListItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the inflated row to the parent itself.
        return new ProductListItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);
    }

    @Override
    public boolean equals(Object inObject) {

        // Returns false when either model is null or when the other object is another view model
        // type, such as MemberCardProductViewModel.
        if (inObject instanceof ProductItemViewModel && this.item != null) {

            ProductModel model = (ProductModel) ((ProductItemViewModel) inObject).item;

            if (model != null) {

                return item.getId() == model.getId();
            }
        }

        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_room_list;
    }
}
