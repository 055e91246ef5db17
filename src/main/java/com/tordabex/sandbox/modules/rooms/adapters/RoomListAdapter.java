/*
 * FlexibleAdapter over a mixed list of flexible items, built with the activity, that uses each
 * row's position as its id.
 */
package com.tordabex.sandbox.modules.rooms.adapters;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class RoomListAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

    public RoomListAdapter(Activity activity, List<AbstractFlexibleItem> items) {
        super(items, activity);
    }

    /**
     * Ids follow position, so an item that moves to another position also gets a different id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
