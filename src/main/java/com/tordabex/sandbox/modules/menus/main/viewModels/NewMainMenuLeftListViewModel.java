/*
 * View model for one SandboxMenuItem, drawn with the new_item_main_left layout through
 * NewMainMenuListViewHolder. It extends BaseViewModel directly and compares entries by enum key
 * instead of key name.
 */
package com.tordabex.sandbox.modules.menus.main.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.main.viewHolders.NewMainMenuListViewHolder;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class NewMainMenuLeftListViewModel extends BaseViewModel<NewMainMenuListViewHolder, SandboxMenuItem> {

    /**
     * This field is private, unlike the protected mainMenu in the other menu view models, so
     * subclasses cannot read it.
     */
    private MainMenu mainMenu;

    public NewMainMenuLeftListViewModel(final Activity activity, final SandboxMenuItem item, final MainMenu mainMenu) {

        super(activity, item);

        this.mainMenu = mainMenu;
    }

    @Override
    protected NewMainMenuListViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {

        return new NewMainMenuListViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, this.mainMenu);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.new_item_main_left;
    }

    @Override
    public boolean equals(Object object) {

        //判断两个left view model 是否相等

        boolean isEquals = false;

        if (object instanceof NewMainMenuLeftListViewModel && item != null) {

            final SandboxMenuItem leftMenuItem = ((NewMainMenuLeftListViewModel) object).item;

            // Enum constants are singletons, so == gives the same answer as comparing their names.
            // Two items whose key is null are equal, and so are two items whose keys both fell
            // back to unknown.
            if (leftMenuItem != null && item.getKey() == leftMenuItem.getKey()) {

                isEquals = true;
            }
        }

        return isEquals;
    }
}
