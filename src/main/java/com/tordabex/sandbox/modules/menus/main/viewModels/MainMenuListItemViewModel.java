/*
 * Binds a single SandboxMenuItem to the left_drawer_list_item layout through
 * MainMenuListItemViewHolder. Through its base class, entries are equal when their key names
 * match.
 */
package com.tordabex.sandbox.modules.menus.main.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.main.viewHolders.MainMenuListItemViewHolder;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MainMenuListItemViewModel extends BaseSandboxMenuItemViewModel<MainMenuListItemViewHolder> {

    public MainMenuListItemViewModel(final Activity activity, final SandboxMenuItem item, final MainMenu mainMenu) {

        super(activity, item, mainMenu);
    }

    @Override
    protected MainMenuListItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {

        // The view is inflated unattached so the adapter can add it. The inherited MainMenu is
        // handed to the holder along with the activity and adapter.
        return new MainMenuListItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, mainMenu);
    }

    @Override
    public int getLayoutRes() {

        return R.layout.left_drawer_list_item;
    }
}
