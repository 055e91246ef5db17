/*
 * Shows OrderModel entries in a RecyclerView using the item_order layout, with one OrderViewHolder
 * per row. Binding passes the row's model to the holder and then calls updateView, so setModel
 * must come first. This adapter stores the list reference it is given, so the owner controls the
 * rows.
 */
package com.tordabex.sandbox.modules.orders.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.OrderModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.orders.viewHolders.OrderViewHolder;
import com.tordabex.sandbox.utils.CollectionUtils;

import java.util.List;

public class OrdersAdapter extends RecyclerView.Adapter<OrderViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private final List<OrderModel> items;
    private static final int ORDER_VIEW = 1;

    public OrdersAdapter(Activity activity, List<OrderModel> items) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        this.items = items;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(inflater.inflate(R.layout.item_order, parent, false), activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, so holders are interchangeable between rows.
        return ORDER_VIEW;
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected OrderModel getItem(int position) {
        // An out-of-range position gives the holder a null model instead of throwing.
        return CollectionUtils.validPosition(items, position) == false ? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }
}
