/*
 * Binds a SandboxMenu section to the item_main_menu_list layout through MainMenuListViewHolder.
 * The stored MainMenu and id equality are inherited from BaseSandboxMenuViewModel.
 */
package com.tordabex.sandbox.modules.menus.main.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.main.viewHolders.MainMenuListViewHolder;
import com.tordabex.sandbox.modules.menus.models.SandboxMenu;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MainMenuListViewModel extends BaseSandboxMenuViewModel<MainMenuListViewHolder> {

    public MainMenuListViewModel(final Activity activity, final SandboxMenu item, final MainMenu mainMenu) {

        super(activity, item, mainMenu);
    }

    @Override
    protected MainMenuListViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {

        // The view is inflated unattached for the adapter to add. The holder receives the
        // activity, adapter and the inherited MainMenu.
        return new MainMenuListViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, mainMenu);
    }

    @Override
    public int getLayoutRes() {

        return R.layout.item_main_menu_list;
    }
}
