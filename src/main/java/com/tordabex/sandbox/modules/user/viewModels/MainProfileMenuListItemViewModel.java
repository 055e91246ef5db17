/*
 * Turns one SandboxMenuItem into an inner row of the profile menu list: it names the
 * main_profile_inner_list_item layout and creates a MainProfileListItemViewHolder on a view
 * inflated from it, sharing the activity, adapter and main menu held by the base class.
 */
package com.tordabex.sandbox.modules.user.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.main.viewModels.BaseSandboxMenuItemViewModel;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.modules.user.ViewHolders.MainProfileListItemViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MainProfileMenuListItemViewModel extends BaseSandboxMenuItemViewModel<MainProfileListItemViewHolder> {
    public MainProfileMenuListItemViewModel(Activity activity, SandboxMenuItem menuItem, MainMenu mainMenu){
        super(activity, menuItem, mainMenu );
    }

    @Override
    public int getLayoutRes() {
        return R.layout.main_profile_inner_list_item;
    }

    @Override
    protected MainProfileListItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // The view is inflated unattached to the parent, so the parent's layout params apply while
        // the adapter decides when to attach it.
        return new MainProfileListItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, mainMenu );
    }
}
