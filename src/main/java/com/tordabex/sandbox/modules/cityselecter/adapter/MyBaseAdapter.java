package com.tordabex.sandbox.modules.cityselecter.adapter;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over a list of T for an AdapterView of type V; subclasses draw the rows.
 */
public abstract class MyBaseAdapter<T, V extends AdapterView> extends BaseAdapter {

    /**
     * Left protected for subclasses to build their rows from.
     */
    protected Context context;
    protected List<T> list;

    public MyBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check: the list only asks for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when rows are added or removed.
        return position;
    }
}
