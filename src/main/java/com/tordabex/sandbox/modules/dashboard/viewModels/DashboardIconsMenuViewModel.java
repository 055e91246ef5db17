/*
 * Acts as a FlexibleAdapter header for the dashboard's icon section, holding the activity and the
 * SandboxMenu it shows. The adapter creates a DashboardIconsViewHolder from the icons layout; each
 * bind hands that holder the menu and has it redraw, and equality by menu id lets the adapter
 * match headers across updates.
 */
package com.tordabex.sandbox.modules.dashboard.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.dashboard.viewHolders.DashboardIconsViewHolder;
import com.tordabex.sandbox.modules.menus.models.SandboxMenu;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;

import java.util.List;

public class DashboardIconsMenuViewModel extends AbstractHeaderItem<DashboardIconsViewHolder> {


    private Activity activity;

    private SandboxMenu sandboxMenu;

    public DashboardIconsMenuViewModel(Activity activity, SandboxMenu sandboxMenu) {
        // Header items can be hidden in FlexibleAdapter; this one starts visible.
        setHidden(false);

        this.activity = activity;

        this.sandboxMenu = sandboxMenu;
    }

    @Override
    public boolean equals(Object inObject) {
        // Two menu view models are equal when their menus share the same id
        if (inObject instanceof DashboardIconsMenuViewModel && sandboxMenu != null) {
            final DashboardIconsMenuViewModel ie = (DashboardIconsMenuViewModel) inObject;

            SandboxMenu rightSandboxMenu = ie.sandboxMenu;
            // False when either menu is null, so a model without a menu never equals anything,
            // itself included.
            return rightSandboxMenu != null && (sandboxMenu.getId() == rightSandboxMenu.getId());
        } else {
            return false;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_dashboard_icons;
    }

    @Override
    public DashboardIconsViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // Returns null instead of a holder when no inflater is given.
        return inflater == null ? null : new DashboardIconsViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, DashboardIconsViewHolder holder, int position, List payloads) {

        // Holders are reused across rows, so every bind resets the model before redrawing;
        // payloads are ignored and each bind redraws in full.
        holder.setModel(sandboxMenu);
        holder.updateView();

    }
}
