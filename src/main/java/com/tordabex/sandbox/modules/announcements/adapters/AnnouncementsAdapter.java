/*
 * Keeps announcement view models in a FlexibleAdapter and reports each row's id from its view
 * model.
 */
package com.tordabex.sandbox.modules.announcements.adapters;

import android.support.annotation.NonNull;

import com.tordabex.sandbox.modules.announcements.viewModels.AnnouncementViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class AnnouncementsAdapter extends FlexibleAdapter<AnnouncementViewModel> {

    public AnnouncementsAdapter(@NonNull List<AnnouncementViewModel> items) {
        super(items);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from AnnouncementViewModel.getItemId, which is -1 for a row whose model is
        // null.
        return getItem(position).getItemId();
    }
}
