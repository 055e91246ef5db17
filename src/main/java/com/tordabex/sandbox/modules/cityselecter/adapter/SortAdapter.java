/*
 * Binds SortModel rows to item_sort_adapter, keeping each row's two TextViews in a holder stored
 * as the view's tag. A row shows its letter only if it is the first row carrying that letter. That
 * is found by mapping the row to a char section and back with a linear search. The list therefore
 * has to be grouped by letter for each letter to appear once.
 */
package com.tordabex.sandbox.modules.cityselecter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.cityselecter.bean.SortModel;

import java.util.List;

/**
 * The A-Z city list; the first city of each letter shows the letter above it.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private final List<SortModel> list;
    private final Context mContext;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        if (view == null) {
            // This branch runs only for a fresh row. Recycled rows take the holder from their tag,
            // so findViewById runs once per inflated view.
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_adapter, arg2, false);
            viewHolder.tv_letter = (TextView) view.findViewById(R.id.tv_letter);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        SortModel model = list.get(position);
        // The letter shows only on the first row of its section.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            viewHolder.tv_letter.setVisibility(View.VISIBLE);
            viewHolder.tv_letter.setText(model.getSortLetters());
        } else {
            // GONE rather than INVISIBLE, so no space is left. The visibility is set on every bind
            // because a recycled row may still show a header from its earlier position.
            viewHolder.tv_letter.setVisibility(View.GONE);
        }
        viewHolder.tv_title.setText(model.getName());
        return view;
    }

    static class ViewHolder {
        TextView tv_letter;
        TextView tv_title;
    }

    /**
     * The letter (as a char) of the row at this position.
     */
    @Override
    public int getSectionForPosition(int position) {
        // sortLetters must be non-empty. The char code is the section number itself, so "B" gives
        // 66.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * The first row whose letter is this char, or -1.
     */
    @Override
    public int getPositionForSection(int section) {
        // Scans from the top on every call, so each getView costs time proportional to the list
        // size. The row's letter is upper-cased before it is compared.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            if (sortStr.toUpperCase().charAt(0) == section)
                return i;
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section array is supplied; only the two position mappings are implemented.
        return null;
    }
}
