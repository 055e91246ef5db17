/*
 * Shows a SandboxMenu's items as a horizontal icon strip, using normal or small icon view models
 * depending on where the row is placed. On each layout change of the inner RecyclerView,
 * onLayoutChange checks whether rootView's parent is the sticky header container, records the
 * choice in smallSize and rebuilds the list. updateView rebuilds with the last recorded choice and
 * notifies the adapter. updateIconList is the single place that turns menu items into view models.
 */
package com.tordabex.sandbox.modules.dashboard.viewHolders;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.dashboard.adapters.DashboardIconsAdapter;
import com.tordabex.sandbox.modules.dashboard.viewModels.DashboardIconViewModel;
import com.tordabex.sandbox.modules.dashboard.viewModels.DashboardSmallIconViewModel;
import com.tordabex.sandbox.modules.menus.models.SandboxMenu;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.tordabex.sandbox.utils.CollectionUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

public class DashboardIconsViewHolder extends BaseFlexibleViewHolder<SandboxMenu>
        implements View.OnLayoutChangeListener {

    private DashboardIconsAdapter adapter;
    private RecyclerView rv_items;
    /**
     * Size last chosen by onLayoutChange, kept so updateView rebuilds in the same mode; false
     * until the first layout change.
     */
    private boolean smallSize = false;

    public DashboardIconsViewHolder(View view, Activity activity, FlexibleAdapter flexibleAdapter) {
        super(view, activity, flexibleAdapter, true);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        // Starts with an empty list; items arrive through updateIconList.
        adapter = new DashboardIconsAdapter(new ArrayList<>());
        rv_items.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rv_items.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        rv_items.addOnLayoutChangeListener(this);
    }

    @Override
    public void updateView() {
        SandboxMenu sandboxMenu = getModel();
        // A null model gives a null list, which clears the strip.
        List<SandboxMenuItem> items = sandboxMenu != null ? sandboxMenu.getSandboxMenuItems() : null;
        updateIconList(items, smallSize);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A parent that is not a ViewGroup, including no parent at all, is treated as a normal
        // row.
        ViewParent parent = rootView.getParent();
        SandboxMenu sandboxMenu = getModel();
        if (!(parent instanceof ViewGroup)) {
            smallSize = false;
            List<SandboxMenuItem> items = sandboxMenu != null ? sandboxMenu.getSandboxMenuItems() : null;
            updateIconList(items, false);
            // Every branch ends with the same one-pixel horizontal scroll after rebuilding.
            rv_items.scrollBy(1, 0);
            return;
        }
        switch (((ViewGroup) parent).getId()) {
            // Inside the sticky header the row uses small icons.
            case R.id.sticky_header_container:
                smallSize = true;
                List<SandboxMenuItem> items = sandboxMenu != null ? sandboxMenu.getSandboxMenuItems() : null;
                updateIconList(items, true);
                rv_items.scrollBy(1, 0);
                break;
            default:
                smallSize = false;
                List<SandboxMenuItem> items2 = sandboxMenu != null ? sandboxMenu.getSandboxMenuItems() : null;
                updateIconList(items2, false);
                rv_items.scrollBy(1, 0);
                break;
        }
    }

    /**
     * Null or empty input clears the adapter with null. Otherwise each item gets one view model,
     * in order, so four items with smallSize true give four DashboardSmallIconViewModel entries, a
     * subtype of DashboardIconViewModel.
     */
    private void updateIconList(List<SandboxMenuItem> itemList, boolean smallSize) {
        if (CollectionUtils.isEmpty(itemList)) {
            adapter.updateDataSet(null);
        } else {
            List<DashboardIconViewModel> dashboardIconViewModelList = new ArrayList<>();
            for (int i = 0; i < itemList.size(); i++) {
                if (smallSize) {
                    dashboardIconViewModelList.add(new DashboardSmallIconViewModel(activity, itemList.get(i)));
                } else {
                    dashboardIconViewModelList.add(new DashboardIconViewModel(activity, itemList.get(i)));
                }
            }
            adapter.updateDataSet(dashboardIconViewModelList);
        }
    }
}
