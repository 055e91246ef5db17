/*
 * Feeds a list of AnnouncementModel entries, or entries of a subtype, into a RecyclerView. It
 * creates AnnouncementViewHolder rows with a null third argument and gives each row a stable id
 * taken from its model.
 */
package com.tordabex.sandbox.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.AnnouncementModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.announcements.viewHolders.AnnouncementViewHolder;

import java.util.List;

public class AnnouncementsAdapter extends RecyclerView.Adapter<AnnouncementViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private final List<? extends AnnouncementModel> items;

    public AnnouncementsAdapter(Activity activity, List<? extends AnnouncementModel> items) {
        // RecyclerView refuses to change this once an observer is attached, so it is set in the
        // constructor. From then on, getItemId keeps row identity across data-set change
        // notifications.
        setHasStableIds(true);
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        this.items = items;
    }

    @Override
    public AnnouncementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnnouncementViewHolder(inflater.inflate(R.layout.item_announcement, parent, false), activity, null);
    }

    @Override
    public void onBindViewHolder(AnnouncementViewHolder holder, int position) {
        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected AnnouncementModel getItem(int position) {
        // Only the upper bound is checked. A missing list or a position at or past the end gives
        // null.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        AnnouncementModel model = getItem(position);
        // -1 marks a position past the end of the list or a null entry.
        return model == null ? -1 : model.getId();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
