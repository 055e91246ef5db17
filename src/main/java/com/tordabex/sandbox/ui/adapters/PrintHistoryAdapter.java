/*
 * Binds print history entries to a RecyclerView, passing each position's model to a
 * PrintHistoryViewHolder that draws it via setModel and then updateView. The caller's list is
 * kept, and stable ids come from each entry's id.
 */
package com.tordabex.sandbox.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.models.PrintHistoryModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.viewHolders.PrintHistoryViewHolder;

import java.util.List;

public class PrintHistoryAdapter extends RecyclerView.Adapter<PrintHistoryViewHolder> {

    private Activity    activity;
    private List<PrintHistoryModel>       items;
    private LayoutInflater inflater;

    public PrintHistoryAdapter(Activity activity, List<PrintHistoryModel> items) {
        // Set in the constructor, before the adapter is attached, because RecyclerView refuses the
        // change once observers are registered.
        setHasStableIds(true);
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public PrintHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each row inflates layout_print_history_item_view without a parent view.
        return new PrintHistoryViewHolder(View.inflate(activity, R.layout.layout_print_history_item_view, null), activity);
    }

    @Override
    public void onBindViewHolder(PrintHistoryViewHolder viewHolder, int i) {
        viewHolder.setModel(getItem(i));
        viewHolder.updateView();
    }

    protected PrintHistoryModel getItem(int pos) {
        // Returns null for a null list or a position past its end.
        return items != null && items.size() > pos ? items.get(pos) : null;
    }

    @Override
    public long getItemId(int position) {
        PrintHistoryModel item = getItem(position);
        // A missing entry gets -1 as its id.
        return item == null ? -1 : item.getId();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


}
