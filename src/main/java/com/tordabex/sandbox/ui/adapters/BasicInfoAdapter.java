/*
 * Binds BasicInfoModel entries to RecyclerView rows built from the industry-selection layout. Each
 * row is rendered by an IndustryViewHolder, which on every bind receives its model and then
 * refreshes its view.
 */
package com.tordabex.sandbox.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.BasicInfoModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.viewHolders.IndustryViewHolder;

import java.util.List;

public class BasicInfoAdapter extends RecyclerView.Adapter<IndustryViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private List<BasicInfoModel> items;

    public BasicInfoAdapter(Activity activity, List<BasicInfoModel> items) {
        this.activity = activity;
        this.items = items;

        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public IndustryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndustryViewHolder(inflater.inflate(R.layout.industry_selection_list_item_view, parent, false), activity);
    }

    @Override
    public void onBindViewHolder(IndustryViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected BasicInfoModel getItem(int position) {
        // A missing list or a position at or past the end yields null, and the holder is given
        // that null as its model.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        BasicInfoModel model = getItem(position);
        // -1 stands for a missing model. These ids only affect row identity when stable ids are
        // enabled, and this constructor does not enable them.
        return model == null ? -1 : model.getId();
    }
}
