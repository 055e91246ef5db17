/*
 * Shows any list as a grid of bullet texts, turning each item into a string with text(). text()
 * uses String.valueOf unless a subclass overrides it, so a null item shows as "null" and a number
 * such as 42 shows as "42". A null list shows no cells.
 */
package com.tordabex.sandbox.modules.profile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.profile.views.TextViewWithCircle;

import java.util.List;

/**
 * Grid of single texts (hobbies, industries), each with its bullet circle.
 */
public class SingleInfoGridAdapter extends BaseAdapter {
    private List<?> list;

    public SingleInfoGridAdapter(List<?> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is only rebound. The text view is therefore looked up on every call, so
        // each cell gets its current item's text.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_info_list_item, parent, false);
        }
        TextViewWithCircle tvwc_item = (TextViewWithCircle) convertView.findViewById(R.id.tvwc_item);
        tvwc_item.setValue(text(getItem(position)));
        return convertView;
    }

    /** The text shown for an item. */
    protected String text(Object item) {
        return String.valueOf(item);
    }
}
