/*
 * Shows a list of MyOrderItem entries in a RecyclerView, one row per item, all using the
 * item_my_orders layout. The list is held by reference, so the owner changes rows by editing that
 * same list and then notifying the adapter. Binding hands each row's item to the holder and then
 * has the holder redraw itself.
 */
package com.tordabex.sandbox.modules.orders.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.orders.models.MyOrderItem;
import com.tordabex.sandbox.modules.orders.viewHolders.MyOrderItemViewHolder;
import com.tordabex.sandbox.utils.CollectionUtils;

import java.util.List;

public class MyOrdersAdapter extends RecyclerView.Adapter<MyOrderItemViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private final List<MyOrderItem> items;
    /**
     * This is the only view type, so any created holder can be recycled for any row.
     */
    private static final int MY_ORDER_ITEM = 1;

    public MyOrdersAdapter(Activity activity, List<MyOrderItem> items) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        this.items = items;
    }

    @Override
    public MyOrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyOrderItemViewHolder(inflater.inflate(R.layout.item_my_orders, parent, false), activity);
    }

    @Override
    public int getItemViewType(int position) {
        return MY_ORDER_ITEM;
    }

    @Override
    public void onBindViewHolder(MyOrderItemViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected MyOrderItem getItem(int position) {
        // A position that fails CollectionUtils.validPosition yields null instead of an exception,
        // and the holder receives that null as its model.
        return CollectionUtils.validPosition(items, position) == false ? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }
}
