/*
 * Binds a MainMenuHeaderModel to the item_main_menu_header layout through
 * MainMenuHeaderViewHolder. The model is passed up as a SandboxMenu, so equality comes from the
 * inherited id check.
 */
package com.tordabex.sandbox.modules.menus.main.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.main.viewHolders.MainMenuHeaderViewHolder;
import com.tordabex.sandbox.modules.menus.models.MainMenuHeaderModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MainMenuHeaderViewModel extends BaseSandboxMenuViewModel<MainMenuHeaderViewHolder> {

    public MainMenuHeaderViewModel(final Activity activity, final MainMenuHeaderModel mainMenuHeaderModel, final MainMenu mainMenu) {

        super(activity, mainMenuHeaderModel, mainMenu);
    }

    @Override
    protected MainMenuHeaderViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {

        // The view is inflated without attaching it to the parent. The holder gets the view along
        // with the activity, adapter and MainMenu.
        return new MainMenuHeaderViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, mainMenu);
    }

    @Override
    public int getLayoutRes() {

        return R.layout.item_main_menu_header;
    }
}
