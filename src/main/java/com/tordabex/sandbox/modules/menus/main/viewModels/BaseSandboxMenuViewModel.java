/*
 * Base for view models that wrap a whole SandboxMenu section together with the MainMenu. The
 * header, icons and list section view models are built on it. Two instances are equal when their
 * menus share the same int id.
 */
package com.tordabex.sandbox.modules.menus.main.viewModels;

import android.app.Activity;

import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.models.SandboxMenu;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

public abstract class BaseSandboxMenuViewModel<VH extends BaseFlexibleViewHolder> extends BaseViewModel<VH, SandboxMenu> {

    protected MainMenu mainMenu;

    public BaseSandboxMenuViewModel(final Activity activity, final SandboxMenu sandboxMenu, final MainMenu menu) {

        super(activity, sandboxMenu);

        this.mainMenu = menu;
    }

    @Override
    public boolean equals(Object object) {

        //判断两个left view model 是否相等

        boolean isEquals = false;

        if (object instanceof BaseSandboxMenuViewModel && item != null) {

            final SandboxMenu sandboxMenu = (SandboxMenu) ((BaseSandboxMenuViewModel) object).item;

            // Ids are primitive ints, so a menu whose id was never set holds 0 and equals any
            // other menu with an unset id.
            if (sandboxMenu != null && item.getId() == sandboxMenu.getId()) {

                isEquals = true;
            }
        }

        return isEquals;
    }
}
