/*
 * FlexibleAdapter for dashboard icon view models, built from a non-null list with no listeners and
 * no extra behavior.
 */
package com.tordabex.sandbox.modules.dashboard.adapters;

import android.support.annotation.NonNull;

import com.tordabex.sandbox.modules.dashboard.viewModels.DashboardIconViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class DashboardIconsAdapter extends FlexibleAdapter<DashboardIconViewModel> {

    public DashboardIconsAdapter(@NonNull List<DashboardIconViewModel> items) {
        super(items);
    }
}
