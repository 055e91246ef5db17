/*
 * Shows one filter group as a set of radio buttons built from the group's items and keeps the
 * selection in the model. updateView passes the bound CommunitiesFilter's items to
 * updateRadioGroup, which rebuilds the buttons on every bind. Tapping a button marks that item as
 * the only selected one and refreshes the whole adapter. Then it tells the filter listener, which
 * may read the new selection from the model.
 */
package com.tordabex.sandbox.modules.buildings.viewHolders;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.OnFilterChangedListener;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilter;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilterItem;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class RadioFilterViewHolder extends BaseFlexibleViewHolder<CommunitiesFilter>
        implements View.OnClickListener {

    /**
     * The inflater is created once from the activity and reused for every button on each rebind.
     */
    private LayoutInflater layoutInflater;

    private RadioGroup radioGroup;
    /**
     * The list is cleared together with the group, so it only ever holds the buttons of the
     * current bind.
     */
    private final List<RadioButton> radioButtons = new ArrayList<>();
    private OnFilterChangedListener filterChangedListener;


    public RadioFilterViewHolder(View view,
                                 Activity activity,
                                 FlexibleAdapter adapter,
                                 OnFilterChangedListener filterChangedListener) {
        super(view, activity, adapter, false);
        this.layoutInflater = LayoutInflater.from(activity);
        this.filterChangedListener = filterChangedListener;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
    }

    @Override
    protected void setListeners() {
        // The row itself is clickable, but its handler does nothing beyond tracing and the base
        // handler.
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        CommunitiesFilter model = getModel();

        if (model == null) {
            updateRadioGroup(null);
        } else {
            updateRadioGroup(model.getItems());
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void updateRadioGroup(final List<CommunitiesFilterItem> filterItems) {
        // Old buttons are removed first; otherwise each rebind would append a second copy of every
        // option.
        radioGroup.removeAllViews();
        radioButtons.clear();

        if (!CollectionUtils.isEmpty(filterItems)) {
            for (int i = 0; i < filterItems.size(); i++) {
                final CommunitiesFilterItem item = filterItems.get(i);

                // Each button is inflated against radioGroup for its layout parameters but not
                // attached yet. It is added at the end of the loop, after it has been set up.
                View root = layoutInflater.inflate(R.layout.item_radio_filter_button, radioGroup, false);
                RadioButton rbt_group = (RadioButton) root.findViewById(R.id.radioButton);
                rbt_group.setText(item.getName());
                // The filter group and the item are stored as view tags, so code holding only the
                // button can find what it stands for.
                rbt_group.setTag(R.id.sb_filter_group, getModel());
                rbt_group.setTag(R.id.sb_filter_item, item);
                // The checked state comes from the model flag, so a rebind restores the selection
                // from the model.
                rbt_group.setChecked(item.isSelected());
                rbt_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        // Every item in the group is unselected before the tapped one is selected.
                        // For example, with items A selected and B, C unselected, tapping C leaves
                        // only C selected.
                        for (int i = 0; i < filterItems.size(); i++) {
                            filterItems.get(i).setSelected(false);
                        }
                        item.setSelected(true);
                        // The whole adapter is refreshed instead of toggling buttons directly. The
                        // rebind recreates this group's buttons with checked states read from the
                        // updated flags.
                        mAdapter.notifyDataSetChanged();

                        // The listener is called after the flags change and the refresh is
                        // requested, so it sees the new selection; it may be null.
                        if (filterChangedListener != null) {
                            filterChangedListener.onFilterChanged();
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                radioButtons.add(rbt_group);
                radioGroup.addView(root);
            }
        }
    }
}
