/*
 * Describes one icon cell of the dashboard: unlike the banner models it wraps a SandboxMenuItem
 * and extends the item base class, and it inflates its layout into a DashboardIconViewHolder when
 * that base class calls makeViewHolder.
 */
package com.tordabex.sandbox.modules.dashboard.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.dashboard.viewHolders.DashboardIconViewHolder;
import com.tordabex.sandbox.modules.menus.main.viewModels.BaseSandboxMenuItemViewModel;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class DashboardIconViewModel extends BaseSandboxMenuItemViewModel<DashboardIconViewHolder> {

    public DashboardIconViewModel(Activity activity, SandboxMenuItem sandboxMenu) {
        super(activity, sandboxMenu, null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_dashboard_icons_item;
    }

    @Override
    protected DashboardIconViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // Calling getLayoutRes() here is what lets DashboardSmallIconViewModel swap in its smaller
        // layout by overriding that method alone.
        return new DashboardIconViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);
    }
}
