/*
 * Binds documents to a RecyclerView, passing each position's model to a MyDocumentsViewHolder that
 * draws it via setModel and then updateView. The adapter keeps the caller's list and reports
 * stable ids taken from each document's id.
 */
package com.tordabex.sandbox.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.models.MyDocumentsModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.viewHolders.MyDocumentsViewHolder;

import java.util.List;

public class MyDocumentsAdapter extends RecyclerView.Adapter<MyDocumentsViewHolder> {

    private Activity    activity;
    private List<MyDocumentsModel>       items;
    private LayoutInflater inflater;

    public MyDocumentsAdapter(Activity activity, List<MyDocumentsModel> items) {
        // Called in the constructor, before the adapter is attached, since RecyclerView rejects
        // this change once observers are registered.
        setHasStableIds(true);
        this.activity = activity;
        this.items = items;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public MyDocumentsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each row inflates layout_my_documents_list_item_view without a parent view.
        return new MyDocumentsViewHolder(View.inflate(activity, R.layout.layout_my_documents_list_item_view, null), activity);
    }

    @Override
    public void onBindViewHolder(MyDocumentsViewHolder viewHolder, int i) {
        viewHolder.setModel(getItem(i));
        viewHolder.updateView();
    }

    protected MyDocumentsModel getItem(int pos) {
        // Returns null for a null list or for a position past the end.
        return items != null && items.size() > pos ? items.get(pos) : null;
    }

    @Override
    public long getItemId(int position) {
        MyDocumentsModel item = getItem(position);
        // A missing item gets -1 as its id.
        return item == null ? -1 : item.getId();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


}
