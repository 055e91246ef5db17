package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontally scrolling row of the adapter's views, rebuilt when the adapter's data changes.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout ll_items;
    private ListAdapter adapter;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ll_items = new LinearLayout(context);
        ll_items.setOrientation(LinearLayout.HORIZONTAL);
        addView(ll_items, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        fillItems();
    }

    private void fillItems() {
        // views are handed back to the adapter for reuse at the same position
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < ll_items.getChildCount() ? ll_items.getChildAt(i) : null;
            View view = adapter.getView(i, old, ll_items);
            if (view != old) {
                if (old != null) {
                    ll_items.removeViewAt(i);
                }
                ll_items.addView(view, i);
            }
        }
        while (ll_items.getChildCount() > count) {
            ll_items.removeViewAt(count);
        }
    }
}
