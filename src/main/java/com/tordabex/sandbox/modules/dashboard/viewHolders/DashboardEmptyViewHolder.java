/*
 * Holds rows for menu types the dashboard does not recognise: every override only defers to
 * BaseFlexibleViewHolder, adding no views, listeners or binding of its own.
 */
package com.tordabex.sandbox.modules.dashboard.viewHolders;

import android.app.Activity;
import android.view.View;

import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class DashboardEmptyViewHolder extends BaseFlexibleViewHolder {

    public DashboardEmptyViewHolder(View view, Activity activity, FlexibleAdapter flexibleAdapter) {
        // Uses the raw base type, so no typed model is bound.
        super(view, activity, flexibleAdapter, false);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public void updateView() {
        super.updateView();
    }
}
