/*
 * RecyclerView adapter that lists members to add, one add_member_list_item_view row for each entry
 * of the given list, and treats a null list as empty. Each row gets its own member through
 * setModel and also the member just before it, which updateView receives.
 */
package com.tordabex.sandbox.modules.members.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.MemberModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.members.viewHolders.AddMemberViewHolder;
import com.tordabex.sandbox.ui.activities.BaseActivity;

import java.util.List;

public class AddMembersAdapter extends RecyclerView.Adapter<AddMemberViewHolder> {
    private BaseActivity baseActivity;
    private List<MemberModel> items;
    private LayoutInflater inflater;

    public AddMembersAdapter(BaseActivity context, List<MemberModel> items) {
        this.baseActivity = context;
        this.inflater = LayoutInflater.from(baseActivity);
        this.items = items;
    }

    @Override
    public AddMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return new AddMemberViewHolder(inflater.inflate(R.layout.add_member_list_item_view, parent,
               false), baseActivity);
    }

    @Override
    public void onBindViewHolder(AddMemberViewHolder holder, int position) {
        holder.setModel(getItem(position));
        // At position 0, getItem(-1) returns null because of the position >= 0 check, so the first
        // row gets null as its previous member.
        holder.updateView(getItem(position - 1));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    protected MemberModel getItem(int position) {
        return items != null && items.size() > position && position >= 0 ? items.get(position) : null;
    }
}
