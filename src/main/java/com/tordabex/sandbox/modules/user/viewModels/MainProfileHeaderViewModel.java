/*
 * Turns the account header model into the header row of the profile menu list: it names the
 * item_profile_menu_header layout and creates a MainProfileHeaderViewHolder on a view inflated
 * from it, sharing the activity, adapter and main menu held by the base class.
 */
package com.tordabex.sandbox.modules.user.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.main.viewModels.BaseSandboxMenuViewModel;
import com.tordabex.sandbox.modules.user.ViewHolders.MainProfileHeaderViewHolder;
import com.tordabex.sandbox.modules.user.models.MainProfileAccountHeadModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MainProfileHeaderViewModel extends BaseSandboxMenuViewModel<MainProfileHeaderViewHolder> {
    public MainProfileHeaderViewModel(Activity activity, MainProfileAccountHeadModel accountModel, MainMenu mainMenu){
        super(activity, accountModel, mainMenu );
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_profile_menu_header;
    }

    @Override
    protected MainProfileHeaderViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // The view is inflated with attachToRoot false, so the parent's layout params apply while
        // the adapter stays in charge of attaching it.
        return new MainProfileHeaderViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, mainMenu );
    }
}
