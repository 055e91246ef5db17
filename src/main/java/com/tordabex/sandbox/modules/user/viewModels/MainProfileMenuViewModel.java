/*
 * Turns a whole SandboxMenu into one list row in the profile screen: it names the
 * item_profile_menu_list layout and creates a MainProfileListViewHolder on a view inflated from
 * it, with the activity, adapter and main menu from the base class.
 */
package com.tordabex.sandbox.modules.user.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.main.viewModels.BaseSandboxMenuViewModel;
import com.tordabex.sandbox.modules.menus.models.SandboxMenu;
import com.tordabex.sandbox.modules.user.ViewHolders.MainProfileListViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MainProfileMenuViewModel extends BaseSandboxMenuViewModel<MainProfileListViewHolder> {
    public MainProfileMenuViewModel(Activity activity, SandboxMenu menu, MainMenu mainMenu){
        super(activity, menu, mainMenu );
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_profile_menu_list;
    }

    @Override
    protected MainProfileListViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // The view is inflated without attaching it, so the adapter can attach it later with the
        // parent's layout params already applied.
        return new MainProfileListViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, mainMenu );
    }
}
