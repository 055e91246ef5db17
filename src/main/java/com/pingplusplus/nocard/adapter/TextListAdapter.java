/*
 * Feeds a list of items to a list view as one-title rows, showing each item as String.valueOf
 * text. The row layout and title view are found by name through MResource, and each new row keeps
 * its title view in an ItemHolder tag, so recycled rows skip the lookup.
 */
package com.pingplusplus.nocard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingplusplus.nocard.util.MResource;

import java.util.List;

/**
 * Shows a list of strings, one title per row.
 */
public class TextListAdapter extends BaseAdapter {

    Context context;
    private List items;

    public TextListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // convertView is null only for a fresh row; a recycled row already carries the holder set
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    MResource.getIdByName(context, "layout", "pingpp_text_list_item"), parent, false);
            holder = new ItemHolder(this);
            holder.titleView = (TextView) convertView.findViewById(
                    MResource.getIdByName(context, "id", "pingpp_item_title"));
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // A null item shows as the text "null" because of String.valueOf.
        holder.titleView.setText(String.valueOf(items.get(position)));
        return convertView;
    }
}
