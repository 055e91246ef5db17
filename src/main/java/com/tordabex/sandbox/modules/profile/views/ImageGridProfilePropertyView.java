/*
 * Shows portfolio items as an expanded four-column grid in the right frame of the base property
 * row. The grid's adapter and setList share one list instance. setList changes that list in place
 * and then notifies the adapter, so the adapter keeps reading the same object.
 */
package com.tordabex.sandbox.modules.profile.views;

import android.content.Context;
import android.util.AttributeSet;

import com.caltevan.models.PortfolioModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.profile.adapters.PortfolioAdapter;
import com.tordabex.sandbox.ui.views.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class ImageGridProfilePropertyView extends ProfilePropertyView {
    protected List<PortfolioModel> list=new ArrayList<>();
    /**
     * Field initializers run after the superclass constructor returns, so mInflater and the right
     * frame already exist here. The grid is inflated unattached and then placed by
     * setRightFrameRootView in the constructor.
     */
    protected   ExpandableHeightGridView gv_item= (ExpandableHeightGridView) mInflater.inflate(R.layout.expandablegridview_default, vg_profile_property_right_frame, false);
    protected PortfolioAdapter adapter;

    public ImageGridProfilePropertyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRightFrameRootView(gv_item);
        gv_item.setExpanded(true);
        gv_item.setNumColumns(4);
        adapter=new PortfolioAdapter(context,list);
        gv_item.setAdapter(adapter);
    }

    public ImageGridProfilePropertyView(Context context) {
        this(context, null);
    }

    public ImageGridProfilePropertyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }






    public void setList(List<PortfolioModel> _list) {
        // Clearing first means a null argument leaves the grid empty instead of keeping the old
        // items.
        list.clear();
        if (_list!=null){
            list.addAll(_list);
        }
        notifyAdapter();
    }
    private void notifyAdapter() {
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
}
