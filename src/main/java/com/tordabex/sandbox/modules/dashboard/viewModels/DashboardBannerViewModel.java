/*
 * Describes a single dashboard banner row: it wraps a SandboxMenu, names the banner layout, and
 * lets the base menu view model call makeViewHolder to create a DashboardBannerViewHolder tied to
 * the activity and adapter.
 */
package com.tordabex.sandbox.modules.dashboard.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.dashboard.viewHolders.DashboardBannerViewHolder;
import com.tordabex.sandbox.modules.menus.main.viewModels.BaseSandboxMenuViewModel;
import com.tordabex.sandbox.modules.menus.models.SandboxMenu;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class DashboardBannerViewModel extends BaseSandboxMenuViewModel<DashboardBannerViewHolder> {


    public DashboardBannerViewModel(Activity activity, SandboxMenu sandboxMenu) {
        super(activity, sandboxMenu, null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_dashboard_banner;
    }

    @Override
    protected DashboardBannerViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // The view is not attached to parent here; the RecyclerView adds it once the holder is
        // returned.
        return new DashboardBannerViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);
    }
}
