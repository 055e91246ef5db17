/*
 * RecyclerView adapter that shows print history entries, one PrintHistoryViewHolder each, read
 * straight from the list passed in. Stable ids come from each entry's id, and a null list or a
 * position past the end yields a null model and id -1.
 */
package com.tordabex.sandbox.modules.print.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.models.PrintHistoryModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.print.viewHolders.PrintHistoryViewHolder;

import java.util.List;

public class PrintHistoryAdapter extends RecyclerView.Adapter<PrintHistoryViewHolder> {

    private Activity activity;

    /**
     * Held by reference, so the owner can change the list in place and then call
     * notifyDataSetChanged.
     */
    private List<PrintHistoryModel> items;

    public PrintHistoryAdapter(Activity activity, List<PrintHistoryModel> items) {

        // Stable ids are taken from getItemId below.
        setHasStableIds(true);

        this.activity = activity;

        this.items = items;

    }

    @Override
    public PrintHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params on the item layout's root are not applied.
        return new PrintHistoryViewHolder(View.inflate(activity, R.layout.layout_print_history_item_view, null), activity);
    }

    @Override
    public void onBindViewHolder(PrintHistoryViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected PrintHistoryModel getItem(int position) {
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        PrintHistoryModel model = getItem(position);
        // Entries sharing an id also share a stable id.
        return model == null ? -1 : model.getId();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
