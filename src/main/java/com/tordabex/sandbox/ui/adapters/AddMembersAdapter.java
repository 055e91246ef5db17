/*
 * Binds a list of MemberModel entries to RecyclerView rows. Each row is inflated from the
 * add-member layout and handed to an AddMemberViewHolder together with the owning activity. On
 * every bind the holder gets its own member and also the member one position earlier, so each row
 * can render relative to the one before it.
 */
package com.tordabex.sandbox.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.MemberModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.modules.members.viewHolders.AddMemberViewHolder;

import java.util.List;

public class AddMembersAdapter extends RecyclerView.Adapter<AddMemberViewHolder> {

    private BaseActivity baseActivity;
    private LayoutInflater inflater;
    private List<MemberModel> items;

    public AddMembersAdapter(BaseActivity baseActivity, List<MemberModel> items) {
        this.baseActivity = baseActivity;
        inflater = LayoutInflater.from(this.baseActivity);
        this.items = items;
    }

    @Override
    public AddMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddMemberViewHolder(inflater.inflate(R.layout.add_member_list_item_view, parent, false), baseActivity);
    }

    @Override
    public void onBindViewHolder(AddMemberViewHolder holder, int position) {
        holder.setModel(getItem(position));
        // Passes the preceding entry. For position 0, getItem(-1) returns null through its bounds
        // check instead of throwing.
        holder.updateView(getItem(position-1));
    }

    protected MemberModel getItem(int position) {
        return items != null && items.size() > position && position >= 0 ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
