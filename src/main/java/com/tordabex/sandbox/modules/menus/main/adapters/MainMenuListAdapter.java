/*
 * Wraps MainMenuListItemViewModel rows in a FlexibleAdapter built from the list alone, keeping the
 * library's own item ids.
 */
package com.tordabex.sandbox.modules.menus.main.adapters;

import com.tordabex.sandbox.modules.menus.main.viewModels.MainMenuListItemViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;

public class MainMenuListAdapter extends FlexibleAdapter<MainMenuListItemViewModel> {

    public MainMenuListAdapter(ArrayList<MainMenuListItemViewModel> items) {
        super(items);
    }
}
