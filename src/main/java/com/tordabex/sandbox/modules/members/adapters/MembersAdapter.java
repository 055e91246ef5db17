/*
 * RecyclerView adapter that shows one item_member row per member, binding each holder with
 * setModel and then updateView. It turns on stable ids and uses each member's id as the item id,
 * so the RecyclerView can match rows to members across data changes.
 */
package com.tordabex.sandbox.modules.members.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.MemberModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.members.viewHolders.MembersViewHolder;

import java.util.List;

public class MembersAdapter extends RecyclerView.Adapter<MembersViewHolder> {
    private LayoutInflater inflater;
    private List<MemberModel> items;
    private Activity activity;

    public MembersAdapter(Activity context, List<MemberModel> members) {
        // Stable ids have to be set before the adapter gains observers, so the constructor sets
        // them first.
        setHasStableIds(true);
        this.activity = context;
        items = members;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MembersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MembersViewHolder(inflater.inflate(R.layout.item_member, parent, false),
                activity);
    }

    @Override
    public void onBindViewHolder(MembersViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    protected MemberModel getItem(int position) {
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        MemberModel item = getItem(position);
        // A position with no member gets the id -1.
        return item == null ? -1 : item.getId();
    }
}
