/*
 * Shows a LeftDrawerFooterModel's footer list as a three-column grid in the drawer. Each bind
 * builds a new grid adapter from the model's list and from the item-click callback passed in at
 * construction.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.Activity;
import android.view.View;

import com.caltevan.models.LeftDrawerFooterModel;
import com.caltevan.models.LeftDrawerModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.RecyclerViewOnItemClickInterface;
import com.tordabex.sandbox.ui.adapters.LeftDrawerFooterGridAdapter;
import com.tordabex.sandbox.ui.views.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;

public class LeftDrawerFooterViewHolder extends BaseViewHolder {
    private LeftDrawerFooterGridAdapter gridAdapter;
    private ExpandableHeightGridView gv_drawer_footer;
    private List<LeftDrawerModel> items = new ArrayList<>();
    private Activity activity;
    private RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface;

    public LeftDrawerFooterViewHolder(View itemView, Activity activity, RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterfae) {
        super(itemView, activity);
        this.activity = activity;
        this.recyclerViewOnItemClickInterface = recyclerViewOnItemClickInterfae;
    }

    @Override
    protected void findViews(View v) {
        gv_drawer_footer = (ExpandableHeightGridView) v.findViewById(R.id.gv_drawer_footer);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public LeftDrawerFooterModel getModel() {
        return (LeftDrawerFooterModel) super.getModel();
    }

    @Override
    public void updateView() {
        super.updateView();
        LeftDrawerFooterModel model = getModel();

        // A new adapter is made on every bind and replaces the grid's previous one.
        gridAdapter = new LeftDrawerFooterGridAdapter(activity, model.getFooterList(), recyclerViewOnItemClickInterface);
        gv_drawer_footer.setExpanded(true);

        // Set number of Columns
        gv_drawer_footer.setNumColumns(3);

        // Set vertical spacing by getting dimension
        gv_drawer_footer.setVerticalSpacing((int) activity.getResources().getDimension(R.dimen.small_margin));
        gv_drawer_footer.setAdapter(gridAdapter);
    }
}
