/*
 * Nests a vertical RecyclerView of menu rows inside one item of the outer list. The inner
 * MainMenuListAdapter is created on the first updateView by assertAdapter and reused after that.
 * updateItems drops entries whose status is "inactive", ignoring case, and wraps the rest in
 * MainMenuListItemViewModel. The result is handed to the adapter with updateDataSet.
 */
package com.tordabex.sandbox.modules.menus.main.viewHolders;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.main.adapters.MainMenuListAdapter;
import com.tordabex.sandbox.modules.menus.main.viewModels.MainMenuListItemViewModel;
import com.tordabex.sandbox.modules.menus.models.SandboxMenu;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.tordabex.sandbox.utils.CollectionUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainMenuListViewHolder extends BaseFlexibleViewHolder<SandboxMenu> {
    private RecyclerView rv_items;
    private MainMenuListAdapter mainMenuListAdapter;
    private MainMenu mainMenu;

    public MainMenuListViewHolder(View itemView, Activity activity, FlexibleAdapter flexibleAdapter, MainMenu mainMenu) {
        super(itemView, activity, flexibleAdapter, false);
        this.mainMenu = mainMenu;
    }


    @Override
    protected void findViews(View view) {
        super.findViews(view);
        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        rv_items.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void updateView() {
        super.updateView();
        SandboxMenu menu = getModel();
        List<SandboxMenuItem> sandboxMenuItems = menu.getSandboxMenuItems();
        // The adapter must exist before updateItems, which calls updateDataSet on it
        // unconditionally.
        assertAdapter();
        updateItems(sandboxMenuItems);
    }

    private void updateItems(List<SandboxMenuItem> sandboxMenuItems) {
        // Null and empty lists both pass null to updateDataSet instead of an empty list.
        if (CollectionUtils.isEmpty(sandboxMenuItems)) {
            mainMenuListAdapter.updateDataSet(null);
        } else {
            List<MainMenuListItemViewModel> items = new ArrayList<>();
            for (int i = 0; i < sandboxMenuItems.size(); i++) {
                SandboxMenuItem sandboxMenuItem = sandboxMenuItems.get(i);
                // Only "inactive" is excluded, so null or unknown statuses are kept. Example:
                // statuses active, INACTIVE, null keep the first and third.
                // MainChildRecyclerViewHolder uses a different rule and keeps only "active".
                if ("inactive".equalsIgnoreCase(sandboxMenuItem.getStatus()) == false) {
                    items.add(new MainMenuListItemViewModel(activity, sandboxMenuItem, mainMenu));
                }
            }
            mainMenuListAdapter.updateDataSet(items);
        }
    }

    /**
     * Lazily creates the adapter and attaches it once; later calls do nothing because the field is
     * already set.
     */
    private void assertAdapter() {
        if (mainMenuListAdapter == null) {
            mainMenuListAdapter = new MainMenuListAdapter(new ArrayList<MainMenuListItemViewModel>());
            rv_items.setAdapter(mainMenuListAdapter);
        }
    }
}
