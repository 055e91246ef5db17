/*
 * Base for menu row view models that wrap one SandboxMenuItem and keep the MainMenu they were
 * built with. The MainMenu is stored for subclasses to pass on to their view holders. Two
 * instances are equal when their items have the same key name, not when they are the same object.
 */
package com.tordabex.sandbox.modules.menus.main.viewModels;

import android.app.Activity;
import android.text.TextUtils;

import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

public abstract class BaseSandboxMenuItemViewModel<VH extends BaseFlexibleViewHolder> extends BaseViewModel<VH, SandboxMenuItem> {

    /**
     * Set only by the constructor; the list item subclass passes it to its view holder.
     */
    protected MainMenu mainMenu;

    public BaseSandboxMenuItemViewModel(final Activity activity, final SandboxMenuItem item, final MainMenu menu) {

        super(activity, item);

        this.mainMenu = menu;
    }

    @Override
    public boolean equals(Object object) {

        //判断两个left view model 是否相等

        boolean isEquals = false;

        // Any subclass passes the instanceof test, and a null own item makes the result false.
        // TextUtils.equals treats two null names as equal, so two items with null keys also match.
        if (object instanceof BaseSandboxMenuItemViewModel && item != null) {

            final SandboxMenuItem leftMenuItem = (SandboxMenuItem) ((BaseSandboxMenuItemViewModel) object).item;

            if (leftMenuItem != null) {

                final String keyName = item.getKeyName();

                isEquals = TextUtils.equals(keyName, leftMenuItem.getKeyName());
            }
        }

        return isEquals;
    }
}
