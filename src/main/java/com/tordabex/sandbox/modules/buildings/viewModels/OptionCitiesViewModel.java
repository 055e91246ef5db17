/*
 * Wraps a CityModel as one option row in a city list. Two rows are compared by city id, and each
 * row creates its holder from the option city layout.
 */
package com.tordabex.sandbox.modules.buildings.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.CityModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.viewHolders.OptionCitiesViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class OptionCitiesViewModel extends BaseViewModel<OptionCitiesViewHolder, CityModel> {
    public OptionCitiesViewModel(Activity activity, CityModel item) {
        super(activity, item);
    }


    @Override
    public boolean equals(Object o) {
        // A null item on this side gives false. On the other side it reads as id -1, so it would
        // match only a city whose id is -1.
        if ((!(o instanceof OptionCitiesViewModel)) || item == null)
            return false;

        return this.getCityId() == ((OptionCitiesViewModel) o).getCityId();
    }


    public int getCityId() {
        // Returns -1 when no city is held, so callers can read an id without a null check.
        return item == null ? -1 : item.getId();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_option_city;
    }

    @Override
    protected OptionCitiesViewHolder makeViewHolder(FlexibleAdapter flexibleAdapter, LayoutInflater inflater, ViewGroup parent) {
        // The inflated view is not attached to the parent; the holder also receives this item's
        // activity, the adapter and a false flag.
        return new OptionCitiesViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, flexibleAdapter, false);
    }
}
