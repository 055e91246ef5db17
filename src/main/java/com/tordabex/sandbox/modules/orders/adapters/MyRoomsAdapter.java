/*
 * Shows UsedRoomModel entries in a RecyclerView using the item_my_new_rooms layout. Each row is
 * bound by passing its model to a MyRoomViewHolder and asking it to redraw. The list is kept by
 * reference, so rows follow whatever the owner puts in it.
 */
package com.tordabex.sandbox.modules.orders.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.UsedRoomModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.orders.viewHolders.MyRoomViewHolder;

import java.util.List;

public class MyRoomsAdapter extends RecyclerView.Adapter<MyRoomViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private final List<UsedRoomModel> items;


    public MyRoomsAdapter(Activity activity, List<UsedRoomModel> items) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        this.items = items;
    }

    @Override
    public MyRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyRoomViewHolder(inflater.inflate(R.layout.item_my_new_rooms, parent, false), activity);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder made for position 3 is only reused for
        // position 3.
        return position;
    }

    @Override
    public void onBindViewHolder(MyRoomViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected UsedRoomModel getItem(int position) {
        // A null list, or a position at or past the end, yields null instead of an exception.
        if (items != null && items.size() > position)
            return items.get(position);

        return null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
