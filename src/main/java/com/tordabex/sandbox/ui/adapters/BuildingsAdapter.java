/*
 * Binds BuildingModel entries to RecyclerView rows that reuse the industry-selection layout and
 * are rendered by BuildingsViewHolder. A single isCompany flag, set through isCompanyBuilding, is
 * passed to every holder as it binds.
 */
package com.tordabex.sandbox.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.BuildingModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.viewHolders.BuildingsViewHolder;

import java.util.List;

public class BuildingsAdapter extends RecyclerView.Adapter<BuildingsViewHolder> {
    private boolean isCompany = false;
    private Activity activity;
    private LayoutInflater inflater;
    private List<BuildingModel> items;

    public BuildingsAdapter(Activity activity, List<BuildingModel> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(this.activity);
    }

    /**
     * Stores the flag without notifying the RecyclerView, so visible rows pick it up only when
     * they are bound again.
     */
    public void isCompanyBuilding(boolean isCompany) {
        this.isCompany = isCompany;
    }

    @Override
    public void onBindViewHolder(BuildingsViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView();
        // The flag reaches the holder only after updateView has run for this bind.
        holder.isCompanyBuilding(isCompany);
    }

    protected BuildingModel getItem(int position) {
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public BuildingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BuildingsViewHolder(inflater.inflate(R.layout.industry_selection_list_item_view, parent, false), activity);
    }

    @Override
    public long getItemId(int position) {
        BuildingModel model = getItem(position);
        // -1 stands for a position past the end of the list or a null entry.
        return model == null ? -1 : model.getId();
    }

}
