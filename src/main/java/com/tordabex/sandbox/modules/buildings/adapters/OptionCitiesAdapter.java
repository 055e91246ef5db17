/*
 * FlexibleAdapter over city option view models. Each item's id comes from its city id rather than
 * its position, so ids stay with their cities when the list is reordered or filtered.
 */
package com.tordabex.sandbox.modules.buildings.adapters;

import android.support.annotation.NonNull;

import com.tordabex.sandbox.modules.buildings.viewModels.OptionCitiesViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class OptionCitiesAdapter extends FlexibleAdapter<OptionCitiesViewModel> {

    public OptionCitiesAdapter(@NonNull List<OptionCitiesViewModel> items) {
        super(items);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getCityId();
    }
}
