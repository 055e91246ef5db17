/*
 * Binds a list of members to a RecyclerView, handing each position's model to a MembersViewHolder
 * that draws itself through setModel and then updateView. Stable ids come from each member's own
 * id, so RecyclerView can follow rows across changes to the list.
 */
package com.tordabex.sandbox.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.models.MemberModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.viewHolders.MembersViewHolder;

import java.util.List;

public class MembersAdapter extends RecyclerView.Adapter<MembersViewHolder> {

    private Activity    activity;
    private List<MemberModel> items;
    private LayoutInflater inflater;

    public MembersAdapter(Activity activity, List<MemberModel> items) {
        setHasStableIds(true);
        this.activity = activity;
        // The caller's list is stored by reference, so changes to it show once the adapter is
        // notified.
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public MembersViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MembersViewHolder(View.inflate(activity, R.layout.item_member, null), activity);
    }

    @Override
    public void onBindViewHolder(MembersViewHolder viewHolder, int i) {
        viewHolder.setModel(getItem(i));
        viewHolder.updateView();
    }

    protected MemberModel getItem(int pos) {
        // A null list or an out-of-range position gives null instead of throwing.
        return items != null && items.size() > pos ? items.get(pos) : null;
    }

    @Override
    public long getItemId(int position) {
        MemberModel item = getItem(position);
        // A missing item reports -1 as its id.
        return item == null ? -1 : item.getId();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
