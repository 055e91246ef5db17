/*
 * Binds orders to a RecyclerView. Each row inflates item_order against the parent, and
 * OrderViewHolder draws the order after setModel and updateView. The final items field keeps the
 * caller's list.
 */
package com.tordabex.sandbox.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.OrderModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.viewHolders.OrderViewHolder;

import java.util.List;

public class OrdersAdapter extends RecyclerView.Adapter<OrderViewHolder> {
    private Activity activity;
    private LayoutInflater inflater;

    private final List<OrderModel> items;

    public OrdersAdapter(Activity activity, List<OrderModel> items) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.items = items;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OrderViewHolder orderViewHolder = new OrderViewHolder(inflater.inflate(R.layout.item_order, parent, false), activity);
        return orderViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type makes each row its own type, so a holder is
        // reused only for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected OrderModel getItem(int pos) {
        // A null list or an out-of-range position yields null, which is passed on to the holder.
        return items != null && items.size() > pos ? items.get(pos) : null;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }


}
