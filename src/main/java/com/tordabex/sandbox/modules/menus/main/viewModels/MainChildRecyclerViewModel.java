/*
 * View model for one SandboxMenuItem, shown with the layout_order_recycler layout through
 * MainChildRecyclerViewHolder. It extends BaseViewModel directly rather than
 * BaseSandboxMenuItemViewModel. For that reason it keeps its own MainMenu field and repeats the
 * key-name equality.
 */
package com.tordabex.sandbox.modules.menus.main.viewModels;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.main.viewHolders.MainChildRecyclerViewHolder;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MainChildRecyclerViewModel extends BaseViewModel<MainChildRecyclerViewHolder, SandboxMenuItem> {
    protected MainMenu mainMenu;

    public MainChildRecyclerViewModel(final Activity activity, final SandboxMenuItem sandboxMenuItem, final MainMenu mainMenu) {
        super(activity, sandboxMenuItem);
        this.mainMenu = mainMenu;
    }

    @Override
    protected MainChildRecyclerViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // The view is inflated with attachToRoot false, so the parent only supplies layout params
        // and the recycler adds the view itself. The literal false passed before mainMenu is the
        // same for every holder this model makes.
        return new MainChildRecyclerViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, false, mainMenu);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_order_recycler;
    }

    @Override
    public boolean equals(Object object) {

        //判断两个left view model 是否相等

        boolean isEquals = false;

        // Only another MainChildRecyclerViewModel can match. Items built from unrecognized key
        // strings all fall back to the unknown key, so they share one key name and compare equal.
        if (object instanceof MainChildRecyclerViewModel && item != null) {

            final SandboxMenuItem leftMenuItem = ((MainChildRecyclerViewModel) object).item;

            if (leftMenuItem != null) {

                final String keyName = item.getKeyName();

                isEquals = TextUtils.equals(keyName, leftMenuItem.getKeyName());
            }
        }

        return isEquals;
    }
}
