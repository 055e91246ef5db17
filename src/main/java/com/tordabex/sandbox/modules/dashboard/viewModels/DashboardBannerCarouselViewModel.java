/*
 * Describes the dashboard's header banner row for a FlexibleAdapter list: it wraps a SandboxMenu,
 * names the layout to inflate, and builds a DashboardHeaderBannerViewHolder when the base menu
 * view model calls its makeViewHolder hook.
 */
package com.tordabex.sandbox.modules.dashboard.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.dashboard.viewHolders.DashboardHeaderBannerViewHolder;
import com.tordabex.sandbox.modules.menus.main.viewModels.BaseSandboxMenuViewModel;
import com.tordabex.sandbox.modules.menus.models.SandboxMenu;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class DashboardBannerCarouselViewModel extends BaseSandboxMenuViewModel<DashboardHeaderBannerViewHolder> {


    public DashboardBannerCarouselViewModel(Activity activity, SandboxMenu sandboxMenu) {
        super(activity, sandboxMenu, null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_dashboard_header_banner;
    }

    @Override
    protected DashboardHeaderBannerViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // Inflates with attachToRoot false, so the parent only supplies layout params and the
        // adapter attaches the view itself.
        return new DashboardHeaderBannerViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);
    }
}
