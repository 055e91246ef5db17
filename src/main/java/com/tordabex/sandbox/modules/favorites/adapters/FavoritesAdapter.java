/*
 * A FlexibleAdapter over generic flexible items, filled from the given list, with the activity
 * passed as its listener object.
 */
package com.tordabex.sandbox.modules.favorites.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class FavoritesAdapter extends FlexibleAdapter<AbstractFlexibleItem>{

    public FavoritesAdapter(Activity activity, List<AbstractFlexibleItem> items) {
        super(items, activity);
    }


    /**
     * The id is the row position, so a row's id changes whenever rows before it are added, removed
     * or moved.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
