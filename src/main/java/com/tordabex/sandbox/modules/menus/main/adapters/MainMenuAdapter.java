/*
 * Feeds BaseSandboxMenuViewModel rows into a FlexibleAdapter that receives the activity as its
 * listeners object.
 */
package com.tordabex.sandbox.modules.menus.main.adapters;

import android.app.Activity;

import com.tordabex.sandbox.modules.menus.main.viewModels.BaseSandboxMenuViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class MainMenuAdapter extends FlexibleAdapter<BaseSandboxMenuViewModel> {

    public MainMenuAdapter(Activity activity, List<BaseSandboxMenuViewModel> items) {
        super(items, activity);
    }

    /**
     * Ids follow position, so after an insert or removal the same id can name a different row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
