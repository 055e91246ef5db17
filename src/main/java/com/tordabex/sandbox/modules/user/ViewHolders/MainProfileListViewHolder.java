/*
 * Binds one SandboxMenu section by filling a nested vertical RecyclerView with one view model per
 * active menu item. An active my_trade item gets a MainChildRecyclerViewModel, other active items
 * get a MainProfileMenuListItemViewModel, and inactive items are dropped. The nested adapter is
 * created once per holder on its first bind, and later binds only replace its data set.
 */
package com.tordabex.sandbox.modules.user.ViewHolders;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.menus.enums.SandboxMenuItemKey;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.main.viewModels.MainChildRecyclerViewModel;
import com.tordabex.sandbox.modules.menus.models.SandboxMenu;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.modules.user.adapters.MainProfileMenuListAdapter;
import com.tordabex.sandbox.modules.user.viewModels.MainProfileMenuListItemViewModel;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MainProfileListViewHolder extends BaseFlexibleViewHolder<SandboxMenu> implements View.OnClickListener {
    private RecyclerView rv_items;
    private MainProfileMenuListAdapter mainProfileMenuListAdapter;
    private MainMenu mainMenu;

    /**
     * Status values are compared to this exactly, case-sensitively, so a null or differently cased
     * status counts as inactive.
     */
    private static final String ACTIVE = "active";

    public MainProfileListViewHolder(View itemView, Activity activity, FlexibleAdapter adapter, MainMenu mainMenu) {
        super(itemView, activity, adapter, false);
        this.mainMenu = mainMenu;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
        // The layout manager is attached once, when the views are found, rather than on every
        // bind.
        rv_items.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void updateView() {
        super.updateView();

        SandboxMenu model = getModel();
        // Unlike the item row holder, there is no null check here, so a model must be set before
        // updateView runs.
        List<SandboxMenuItem> sandboxMenuItems = model.getSandboxMenuItems();
        // This must come before updateItems, which dereferences the adapter.
        assertAdapter();
        updateItems(sandboxMenuItems);
    }

    private void updateItems(List<SandboxMenuItem> sandboxMenuItems) {
        // A null or empty list clears the nested list by passing null rather than an empty list.
        if (CollectionUtils.isEmpty(sandboxMenuItems)) {
            mainProfileMenuListAdapter.updateDataSet(null);
        } else {
            List<BaseViewModel> items = new ArrayList<>();

            // For the items [my_trade active, A inactive, B active], this builds
            // [MainChildRecyclerViewModel, MainProfileMenuListItemViewModel], keeping their source
            // order.
            for (int i = 0; i < sandboxMenuItems.size(); i++) {
                // MYTRADE 菜单项使用子列表展示
                if (SandboxMenuItemKey.my_trade == sandboxMenuItems.get(i).getKey() && TextUtils.equals(ACTIVE, sandboxMenuItems.get(i).getStatus())) {
                    items.add(new MainChildRecyclerViewModel(activity, sandboxMenuItems.get(i), mainMenu));
                } else if (TextUtils.equals(ACTIVE, sandboxMenuItems.get(i).getStatus())) {
                    items.add(new MainProfileMenuListItemViewModel(activity, sandboxMenuItems.get(i), mainMenu));
                }
            }

            mainProfileMenuListAdapter.updateDataSet(items);
        }
    }

    /**
     * Creates the adapter and attaches it only on the first call. Later binds reuse the same
     * adapter and just swap its data.
     */
    private void assertAdapter() {
        if (mainProfileMenuListAdapter == null) {
            mainProfileMenuListAdapter = new MainProfileMenuListAdapter(new ArrayList<BaseViewModel>());
            rv_items.setAdapter(mainProfileMenuListAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        NBSEventTraceEngine.onClickEventExit();
    }
}
