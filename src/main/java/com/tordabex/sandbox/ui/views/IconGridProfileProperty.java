/*
 * A profile property row whose right frame shows strings in a two-column expanding grid through
 * SingleInfoGridAdapter; setData copies new strings into the backing list, then notifies the
 * adapter and passes the grid the new item count.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.profile.adapters.SingleInfoGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class IconGridProfileProperty extends ProfilePropertyView
{
    private SingleInfoGridAdapter adapter;
    private List<String>  list =  new ArrayList<>();
    /**
     * Field initializers run after the superclass constructor returns, so this inflate uses
     * mInflater and vg_profile_property_right_frame as the superclass left them.
     */
    protected ExpandableHeightGridView gv_item = (ExpandableHeightGridView) mInflater.inflate(R.layout.expandablegridview_default, vg_profile_property_right_frame, false);

    public IconGridProfileProperty(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setRightFrameRootView(gv_item);
        gv_item.setExpanded(true);
        gv_item.setNumColumns(2);
        adapter = new SingleInfoGridAdapter(list);
        if(adapter!=null) gv_item.setAdapter(adapter);
    }

    public IconGridProfileProperty(Context context) {
        this(context, null);
    }

    public IconGridProfileProperty(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A null argument is ignored and keeps the current items, whereas an empty list clears them.
     */
    public void setData(List<String>data) {

        if(data!=null) {
            list.clear();
            list.addAll(data);
            notifyAdapter();
        }
    }

    /**
     * Notifies the adapter first, then hands the grid the updated item count.
     */
    private void notifyAdapter(){
        if(adapter!=null) {
            adapter.notifyDataSetChanged();
            gv_item.refresh(adapter.getCount());
        }
    }
}
