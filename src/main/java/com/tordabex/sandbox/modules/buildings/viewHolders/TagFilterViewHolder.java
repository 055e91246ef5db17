/*
 * Shows one filter group: a title and a flow layout of tag chips fed by a TagAdapter, optionally
 * headed by a made-up "all" tag. updateView sets the title, creates or refreshes the "all" tag
 * from the group's title text and item selection, then sorts the items and gives the adapter the
 * list with the "all" tag first. The holder is also the adapter's OnAllItemsPressed callback, so
 * taps on child tags come back here. The code keeps "all" selected only while no real item is
 * selected. findViews must run before updateView because it creates the adapter.
 */
package com.tordabex.sandbox.modules.buildings.viewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.OnFilterChangedListener;
import com.tordabex.sandbox.modules.buildings.adapters.TagAdapter;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilter;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilterItem;
import com.tordabex.sandbox.modules.buildings.parsers.ComparatorCommunitiesFilter;
import com.tordabex.sandbox.modules.buildings.viewModels.TagFilterViewModel;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.tordabex.sandbox.widget.tag.FlowTagLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@NBSInstrumented
public class TagFilterViewHolder extends BaseFlexibleViewHolder<CommunitiesFilter> implements TagFilterViewModel.OnAllItemsPressed, View.OnClickListener {

    private TextView name;
    private FlowTagLayout flowTagLayout;

    private OnFilterChangedListener filterChangedListener;
    private TagAdapter adapter;
    /**
     * Created once per holder and reused on later binds, so its name and key come from the first
     * non-empty title this holder sees; it stays null while no such title has appeared.
     */
    private CommunitiesFilterItem allFilter;

    public TagFilterViewHolder(View rootView, Activity activity, FlexibleAdapter adapter, OnFilterChangedListener filterChangedListener) {
        super(rootView, activity, adapter, false);
        this.filterChangedListener = filterChangedListener;
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        name = (TextView) rootView.findViewById(R.id.name);
        flowTagLayout = (FlowTagLayout) rootView.findViewById(R.id.flowTagLayout);
        // The adapter gets this holder as its all-items callback, so it is built here, after the
        // views exist and before updateView uses it.
        adapter = new TagAdapter(activity, filterChangedListener, this);
        flowTagLayout.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        // The listener is set again on every bind, before the tags are refreshed.
        adapter.setFilterChangedListener(filterChangedListener);
        CommunitiesFilter model = getModel();
        if (model == null) {
            updateName(null);
            updateTags(null);
        } else {
            updateName(model.getName());
            // Must run before updateTags, which puts allFilter at the head of the list it builds.
            updateAllItemsTag(model.getFilterAllTitle(), model.getItems());
            updateTags(model.getItems());
        }
    }

    private void updateAllItemsTag(String filterAllTitle, List<CommunitiesFilterItem> items) {
        // An empty title creates no "all" tag, but a tag made on an earlier bind is left as it was
        // and still shown.
        if (TextUtils.isEmpty(filterAllTitle))
            return;

        if (allFilter == null) {
            allFilter = new CommunitiesFilterItem();
            allFilter.setName(filterAllTitle);
            allFilter.setKey("all");
        }

        // For example, items A (selected) and B (unselected) make hasSelectedItems true, so "all"
        // is unselected; with nothing selected, "all" becomes selected.
        boolean hasSelectedItems = false;
        for (int i = 0; i < CollectionUtils.size(items); i++) {
            CommunitiesFilterItem filter = items.get(i);
            if (filter.isSelected()) {
                hasSelectedItems = true;
                break;
            }
        }

        allFilter.setSelected(!hasSelectedItems);
    }

    private void updateName(String name) {
        this.name.setText(name);
        if (TextUtils.isEmpty(name))
            this.name.setVisibility(View.GONE);
        else
            this.name.setVisibility(View.VISIBLE);
    }

    private void updateTags(List<CommunitiesFilterItem> items) {
        updateViewModels(items);
    }

    private void updateViewModels(List<CommunitiesFilterItem> items) {
        ComparatorCommunitiesFilter comparatorCommunitiesFilter = new ComparatorCommunitiesFilter();
        // Sorts the model's own list in place, so the group keeps the new order after this bind.
        if (items != null)
            Collections.sort(items, comparatorCommunitiesFilter);
        // When the list is empty, nothing is cleared: the adapter keeps what it held and just
        // redraws.
        if (CollectionUtils.isEmpty(items)) {
            adapter.notifyDataSetChanged();
        } else {
            // A new list is built so the adapter's list is separate from the model's; the "all"
            // tag, when present, sits at index 0 ahead of the sorted items.
            List<CommunitiesFilterItem> viewModels = new ArrayList<>();
            if (allFilter != null) {
                viewModels.add(0, allFilter);
            }
            for (int i = 0; i < items.size(); i++) {
                viewModels.add(items.get(i));
            }
            adapter.clearAndAddAll(viewModels);
        }
    }


    @Override
    public void onAllItemsPressed() {
        CommunitiesFilter model = getModel();
        List<CommunitiesFilterItem> items = model.getItems();
        for (int i = 0; i < CollectionUtils.size(items); i++) {
            CommunitiesFilterItem filter = items.get(i);
            filter.setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOtherItemPressed(boolean isItemSelected) {
        // Selecting an item always turns "all" off. A deselection, or any tap while allFilter is
        // null, rescans the items. For example, removing the last selected item makes "all"
        // selected again.
        if (isItemSelected && allFilter != null) {
            allFilter.setSelected(false);
            adapter.notifyDataSetChanged();
        } else {
            CommunitiesFilter model = getModel();
            List<CommunitiesFilterItem> items = model.getItems();
            boolean hasSelectedItems = false;
            for (int i = 0; i < CollectionUtils.size(items); i++) {
                CommunitiesFilterItem filter = items.get(i);
                if (filter.isSelected()) {
                    hasSelectedItems = true;
                    break;
                }
            }

            if (allFilter != null)
                allFilter.setSelected(!hasSelectedItems);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        // Taps on the group row itself do nothing beyond the base handling and the trace calls
        // around it.
        switch (v.getId()) {

            default: {

            }
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
