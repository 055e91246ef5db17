/*
 * Binds a SandboxMenu section to the item_main_menu_icons layout through MainMenuIconsViewHolder.
 * The stored MainMenu and the id-based equality come from the base class.
 */
package com.tordabex.sandbox.modules.menus.main.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.main.viewHolders.MainMenuIconsViewHolder;
import com.tordabex.sandbox.modules.menus.models.SandboxMenu;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MainMenuIconsViewModel extends BaseSandboxMenuViewModel<MainMenuIconsViewHolder> {

    public MainMenuIconsViewModel(final Activity activity, final SandboxMenu sandboxMenu, final MainMenu mainMenu) {

        super(activity, sandboxMenu, mainMenu);
    }

    @Override
    protected MainMenuIconsViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {

        // The view is inflated unattached, since the adapter adds it to the parent. The activity,
        // adapter and inherited MainMenu go to the holder.
        return new MainMenuIconsViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, mainMenu);
    }

    @Override
    public int getLayoutRes() {

        return R.layout.item_main_menu_icons;
    }
}
