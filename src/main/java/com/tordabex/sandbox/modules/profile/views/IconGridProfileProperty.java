/*
 * Profile section that shows a list of strings in a two-column expandable grid placed in the
 * parent's right frame. The adapter is built on the same list, so setData replaces the list's
 * contents in place and then notifies the adapter and the grid.
 */
package com.tordabex.sandbox.modules.profile.views;

import android.content.Context;
import android.util.AttributeSet;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.profile.adapters.SingleInfoGridAdapter;
import com.tordabex.sandbox.ui.views.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class IconGridProfileProperty extends ProfilePropertyView {
    protected ExpandableHeightGridView gv_item;
    private SingleInfoGridAdapter adapter;
    private List<String> list = new ArrayList<>();


    public IconGridProfileProperty(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gv_item = (ExpandableHeightGridView) mInflater.inflate(R.layout.expandablegridview_default, vg_profile_property_right_frame, false);
        setRightFrameRootView(gv_item);
        gv_item.setExpanded(true);
        gv_item.setNumColumns(2);
        adapter = new SingleInfoGridAdapter(list);
        gv_item.setAdapter(adapter);
    }

    public IconGridProfileProperty(Context context) {
        this(context,null);
    }

    public IconGridProfileProperty(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * A null argument is ignored and the current items stay. An empty list clears the grid.
     */
    public void setData(List<String> newData) {
        if (newData != null) {
            list.clear();
            list.addAll(newData);
            notifyAdapter();
        }
    }

    private void notifyAdapter(){
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // refresh receives the adapter's count read after notifyDataSetChanged, so it gets the
            // updated number of items.
            gv_item.refresh(adapter.getCount());
        }
    }
}
