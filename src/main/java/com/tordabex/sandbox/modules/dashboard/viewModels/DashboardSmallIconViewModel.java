/*
 * A variant of the dashboard icon cell that keeps all of DashboardIconViewModel's behaviour and
 * only points it at a smaller layout resource.
 */
package com.tordabex.sandbox.modules.dashboard.viewModels;

import android.app.Activity;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;

public class DashboardSmallIconViewModel extends DashboardIconViewModel {

    public DashboardSmallIconViewModel(Activity activity, SandboxMenuItem sandboxMenu) {
        super(activity, sandboxMenu);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_dashboard_small_icons_item;
    }
}
