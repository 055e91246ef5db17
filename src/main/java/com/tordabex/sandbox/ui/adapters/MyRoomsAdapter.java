/*
 * Binds used rooms to a RecyclerView. Each row inflates item_my_rooms against the parent, and
 * MyRoomViewHolder draws the room after setModel and updateView. The final items field holds the
 * caller's list as passed.
 */
package com.tordabex.sandbox.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.UsedRoomModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.viewHolders.MyRoomViewHolder;

import java.util.List;

public class MyRoomsAdapter extends RecyclerView.Adapter<MyRoomViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;

    private final List<UsedRoomModel> items;

    public MyRoomsAdapter(Activity activity, List<UsedRoomModel> items) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.items = items;
    }

    @Override
    public MyRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyRoomViewHolder roomViewHolder = new MyRoomViewHolder(inflater.inflate(R.layout.item_my_rooms, parent, false), activity);
        return roomViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for that same
        // position and creates a new one otherwise.
        return position;
    }

    @Override
    public void onBindViewHolder(MyRoomViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected UsedRoomModel getItem(int pos) {
        // A null list or an out-of-range position yields null, which the holder receives as its
        // model.
        return items != null && items.size() > pos ? items.get(pos) : null;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }


}
