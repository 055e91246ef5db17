/*
 * A FlexibleAdapter of BaseViewModel rows with nothing added: it only fixes the item type and
 * passes the starting list to the superclass.
 */
package com.tordabex.sandbox.modules.user.adapters;

import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;

public class MainProfileMenuListAdapter extends FlexibleAdapter<BaseViewModel> {
    public MainProfileMenuListAdapter(ArrayList<BaseViewModel> items) {
        super(items);
    }
}
