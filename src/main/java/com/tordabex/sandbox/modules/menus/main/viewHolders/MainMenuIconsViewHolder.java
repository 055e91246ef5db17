/*
 * Shows the items of one SandboxMenu as an icon grid. On each bind, updateView builds a new
 * MainMenuIconsAdapter from the menu's item list and the MainMenu callback. It switches the
 * ExpandableHeightGridView to expanded mode and then attaches the adapter.
 */
package com.tordabex.sandbox.modules.menus.main.viewHolders;

import android.app.Activity;
import android.view.View;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.main.adapters.MainMenuIconsAdapter;
import com.tordabex.sandbox.modules.menus.models.SandboxMenu;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.tordabex.sandbox.ui.views.ExpandableHeightGridView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class MainMenuIconsViewHolder extends BaseFlexibleViewHolder<SandboxMenu> {
    private ExpandableHeightGridView gv_drawer_icons;
    private MainMenu mainMenu;

    public MainMenuIconsViewHolder(final View itemView, final Activity activity, FlexibleAdapter flexibleAdapter, MainMenu mainMenu) {
        super(itemView, activity, flexibleAdapter, false);
        this.mainMenu = mainMenu;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        gv_drawer_icons = (ExpandableHeightGridView) view.findViewById(R.id.gv_drawer_icons);
    }

    @Override
    public void updateView() {
        super.updateView();

        // Expects a bound model, since its item list is read directly.
        SandboxMenu menu = getModel();
        List<SandboxMenuItem> sandboxMenuItems = menu.getSandboxMenuItems();
        // A new adapter is created on every bind instead of being reused, so each updateView fully
        // replaces the grid contents.
        MainMenuIconsAdapter mainMenuIconsAdapter = new MainMenuIconsAdapter(activity, sandboxMenuItems, mainMenu);
        // show all children at full height
        gv_drawer_icons.setExpanded(true);
        gv_drawer_icons.setAdapter(mainMenuIconsAdapter);
    }
}
