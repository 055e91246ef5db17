/*
 * A profile property row that shows portfolio items in a four-column expanding grid in its right
 * frame, fed through PortfolioAdapter from a list that setList refills in place.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.caltevan.models.PortfolioModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.profile.adapters.PortfolioAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageGridProfilePropertyView extends ProfilePropertyView
{
    protected PortfolioAdapter adapter;
    protected List<PortfolioModel> list = new ArrayList<>();
    /**
     * Initialized after the superclass constructor has run, using the inflater and right frame it
     * left in place.
     */
    protected ExpandableHeightGridView gv_item = (ExpandableHeightGridView) mInflater.inflate(R.layout.expandablegridview_default, vg_profile_property_right_frame, false);

    public ImageGridProfilePropertyView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setRightFrameRootView(gv_item);
        gv_item.setExpanded(true);
        gv_item.setNumColumns(4);
        adapter = new PortfolioAdapter(context,list);
        gv_item.setAdapter(adapter);
    }

    public ImageGridProfilePropertyView(Context context) {
        this(context, null);
    }

    public ImageGridProfilePropertyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Always clears first, so null empties the grid, unlike IconGridProfileProperty.setData which
     * keeps old items on null.
     */
    public void setList (List<PortfolioModel> source){
        list.clear();
        if(source!=null) list.addAll(source);
        notifyAdapter();
    }

    private void notifyAdapter(){
        if(adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }
}
