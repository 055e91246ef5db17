/*
 * Shows the child entries of a menu item as a horizontal strip of order icons. findViews creates
 * one empty OrderIconsAdapter and a horizontal LinearLayoutManager, and both are kept for the life
 * of the holder. updateView reads the bound item's child list and keeps only children whose status
 * is exactly "active". It wraps each kept child in an OrderIconsViewModel, swaps the adapter's
 * data, and then calls notifyDataSetChanged.
 */
package com.tordabex.sandbox.modules.menus.main.viewHolders;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.modules.user.adapters.OrderIconsAdapter;
import com.tordabex.sandbox.modules.user.models.OrderIconsViewModel;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainChildRecyclerViewHolder extends BaseFlexibleViewHolder<SandboxMenuItem> {

    /**
     * Compared with TextUtils.equals, so the match is case-sensitive and a null status never
     * matches.
     */
    private static final String ACTIVE = "active";
    private RecyclerView rv_orders;
    private OrderIconsAdapter orderIconsAdapter;
    private MainMenu mainMenu;


    public MainChildRecyclerViewHolder(View itemView, Activity activity, FlexibleAdapter flexibleAdapter,
                                       boolean stickyHeader, MainMenu mainMenu) {
        super(itemView, activity, flexibleAdapter, stickyHeader);
        this.mainMenu = mainMenu;
    }


    @Override
    protected void findViews(View view) {
        super.findViews(view);
        rv_orders = (RecyclerView) view.findViewById(R.id.rv_items);
        // The adapter starts empty and is reused for every bind; updateView relies on it existing,
        // because updateOrderIconList replaces its data instead of creating a new adapter.
        orderIconsAdapter = new OrderIconsAdapter(new ArrayList<>());
        rv_orders.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rv_orders.setAdapter(orderIconsAdapter);
    }


    @Override
    public void updateView() {
        super.updateView();
        SandboxMenuItem menuItemEOrders = getModel();
        updateOrderIconList(menuItemEOrders.getSandboxMenuItems());
        orderIconsAdapter.notifyDataSetChanged();
    }

    /**
     * A null list returns early without touching the adapter, so the icons from the previous bind
     * stay visible. Example: children with statuses active, inactive, active give two view models,
     * each built with a total of 2.
     */
    private void updateOrderIconList(List<SandboxMenuItem> menuItems) {
        if (menuItems == null) {
            return;
        }
        List<OrderIconsViewModel> orderIconsViewModels = new ArrayList<>();

        /**
         * 找出active状态的
         */

        List<SandboxMenuItem> activeMenus = new ArrayList<>();
        for (int i = 0; i < menuItems.size(); i++) {
            if (TextUtils.equals(ACTIVE, menuItems.get(i).getStatus())) {
                activeMenus.add(menuItems.get(i));
            }
        }

        for (int i = 0; i < activeMenus.size(); i++) {
            // Each view model gets the final number of active children, not the size of the
            // unfiltered list.
            OrderIconsViewModel orderIconsViewModel = new OrderIconsViewModel(activity, activeMenus.get(i), mainMenu, activeMenus.size());
            orderIconsViewModels.add(orderIconsViewModel);
        }
        orderIconsAdapter.updateDataSet(orderIconsViewModels);
    }

}
