/*
 * Binds news items to a RecyclerView, giving each position's model to a NewsViewHolder that
 * renders it through setModel and then updateView. Stable ids come from each item's id, so rows
 * keep their identity when the list changes.
 */
package com.tordabex.sandbox.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.models.NewsModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.viewHolders.NewsViewHolder;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsViewHolder> {

    private Activity activity;
    private List<NewsModel> items;
    private LayoutInflater inflater;

    public NewsAdapter(Activity activity, List<NewsModel> items) {
        setHasStableIds(true);
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows inflate news_view_holder without a parent view.
        return new NewsViewHolder(View.inflate(activity, R.layout.news_view_holder, null), activity);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder viewHolder, int i) {
        viewHolder.setModel(getItem(i));
        viewHolder.updateView();
    }

    protected NewsModel getItem(int pos) {
        // A null list or a position past the end gives null instead of throwing.
        return items != null && items.size() > pos ? items.get(pos) : null;
    }

    @Override
    public long getItemId(int position) {
        NewsModel newsModel = getItem(position);
        // An item that cannot be found reports -1.
        return newsModel == null ? -1 : newsModel.getId();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
