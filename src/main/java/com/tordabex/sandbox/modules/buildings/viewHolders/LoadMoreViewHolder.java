/*
 * Holds a row that binds no model; it has no view lookups of its own. Because it declares no
 * onClick, clicks are handled by the onClick it inherits from the base holder.
 */
package com.tordabex.sandbox.modules.buildings.viewHolders;

import android.app.Activity;
import android.view.View;

import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class LoadMoreViewHolder extends BaseFlexibleViewHolder
        implements View.OnClickListener {

    public LoadMoreViewHolder(View view,
                              Activity activity,
                              FlexibleAdapter adapter) {
        super(view, activity, adapter, false);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
    }
}
