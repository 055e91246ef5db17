/*
 * Builds the list row that shows order icons for one menu item: it names the item_order_icons_item
 * layout and creates an OrderIconsViewHolder on a view inflated from it, passing along the
 * activity, adapter and main menu from the base class plus the stored showCount.
 */
package com.tordabex.sandbox.modules.user.models;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.main.viewModels.BaseSandboxMenuItemViewModel;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.modules.user.ViewHolders.OrderIconsViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class OrderIconsViewModel extends BaseSandboxMenuItemViewModel<OrderIconsViewHolder> {
    /**
     * Set once in the constructor and passed unchanged to every view holder this model creates.
     */
    int showCount;

    public OrderIconsViewModel(Activity activity, SandboxMenuItem menuItem, MainMenu mainMenu,int showCount){
        super(activity, menuItem, mainMenu );
        this.showCount = showCount;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_order_icons_item;
    }

    @Override
    protected OrderIconsViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new OrderIconsViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, mainMenu,showCount);
    }
}
