/*
 * Shows NewMainMenuLeftListViewModel rows in a FlexibleAdapter that receives the activity as its
 * listeners object.
 */
package com.tordabex.sandbox.modules.menus.main.adapters;

import android.app.Activity;

import com.tordabex.sandbox.modules.menus.main.viewModels.NewMainMenuLeftListViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class NewMainLeftMenuAdapter extends FlexibleAdapter<NewMainMenuLeftListViewModel> {

    public NewMainLeftMenuAdapter(Activity activity, List<NewMainMenuLeftListViewModel> items) {
        super(items, activity);
    }

    /**
     * Returns the position as the id, so ids shift whenever rows move, are added or are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
