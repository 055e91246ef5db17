/*
 * Describes the placeholder row of the dashboard list: it wraps a SandboxMenu and inflates the
 * empty layout into a DashboardEmptyViewHolder when the base class calls its makeViewHolder hook.
 */
package com.tordabex.sandbox.modules.dashboard.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.dashboard.viewHolders.DashboardEmptyViewHolder;
import com.tordabex.sandbox.modules.menus.main.viewModels.BaseSandboxMenuViewModel;
import com.tordabex.sandbox.modules.menus.models.SandboxMenu;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class DashboardEmptyViewModel extends BaseSandboxMenuViewModel<DashboardEmptyViewHolder> {


    public DashboardEmptyViewModel(Activity activity, SandboxMenu sandboxMenu) {
        super(activity, sandboxMenu, null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_empty_layout;
    }

    @Override
    protected DashboardEmptyViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // getLayoutRes() is called rather than the constant, so a subclass that overrides the
        // layout also changes what is inflated here.
        return new DashboardEmptyViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);
    }
}
