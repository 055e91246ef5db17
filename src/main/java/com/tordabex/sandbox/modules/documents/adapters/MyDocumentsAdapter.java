/*
 * Feeds a list of MyDocumentsModel entries to a RecyclerView, one MyDocumentsViewHolder per row.
 * It keeps the caller's list reference rather than a copy, so a caller that changes that list and
 * then calls notifyDataSetChanged sees the change on screen.
 */
package com.tordabex.sandbox.modules.documents.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.models.MyDocumentsModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.documents.viewHolders.MyDocumentsViewHolder;

import java.util.List;

public class MyDocumentsAdapter extends RecyclerView.Adapter<MyDocumentsViewHolder> {

    private Activity activity;
    private List<MyDocumentsModel> items;

    public MyDocumentsAdapter(Activity activity, List<MyDocumentsModel> inItems) {
        // Stable ids make the RecyclerView match rows across updates by the value getItemId
        // returns.
        setHasStableIds(true);
        this.activity = activity;
        items = inItems;
    }


    @Override
    public MyDocumentsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyDocumentsViewHolder(View.inflate(activity, R.layout.layout_my_documents_list_item_view, null), activity);
    }

    @Override
    public void onBindViewHolder(MyDocumentsViewHolder holder, int position) {

        holder.setModel(getItem(position));
        holder.updateView();
    }

    protected MyDocumentsModel getItem(int position) {
        // Out-of-range positions and a null list give null instead of an exception; for example,
        // with 3 items position 3 yields null.
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        MyDocumentsModel model = getItem(position);
        // A missing model maps to id -1.
        return model == null ? -1 : model.getId();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
