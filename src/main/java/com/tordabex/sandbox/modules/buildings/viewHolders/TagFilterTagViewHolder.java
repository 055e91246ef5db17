/*
 * Renders one filter tag as a name with a selected state, and toggles that state on tap. A tap
 * flips the model's selection, except for the item keyed "all" when an OnAllItemsPressed callback
 * is present. That item's model is forced back to selected after the callback runs. Every other
 * tap reports its new state to that callback. After either branch, the optional filter listener is
 * told the filter changed.
 */
package com.tordabex.sandbox.modules.buildings.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.OnFilterChangedListener;
import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilterItem;
import com.tordabex.sandbox.modules.buildings.viewModels.TagFilterViewModel;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class TagFilterTagViewHolder extends BaseFlexibleViewHolder<CommunitiesFilterItem> implements View.OnClickListener {

    private TextView name;
    private OnFilterChangedListener filterChangedListener;
    /**
     * Optional callback that links the "all" tag with its siblings; when it is null, the "all" key
     * gets no special handling and toggles like any other tag.
     */
    private TagFilterViewModel.OnAllItemsPressed onAllItemsPressed;

    public TagFilterTagViewHolder(View rootView, Activity activity, FlexibleAdapter adapter, OnFilterChangedListener filterChangedListener, TagFilterViewModel.OnAllItemsPressed onAllItemsPressed) {
        super(rootView, activity, adapter, false);
        this.filterChangedListener = filterChangedListener;
        this.onAllItemsPressed = onAllItemsPressed;
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        name = (TextView) rootView.findViewById(R.id.name);
    }

    @Override
    protected void setListeners() {
        // Unlike findViews, this does not call the base method, so the only listener set here is
        // this holder on the whole row.
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        CommunitiesFilterItem model = getModel();
        // With no model the row is cleared to an empty name and the unselected state.
        if (model == null) {
            updateName(null);
            updateSelected(false);
        } else {
            updateName(model.getName());
            updateSelected(model.isSelected());
        }
    }

    private void updateSelected(boolean selected) {
        rootView.setSelected(selected);
    }

    private void updateName(String name) {
        this.name.setText(name);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            default: {
                CommunitiesFilterItem model = getModel();
                // The new state is computed from the model before the model is written, and the
                // view is updated first. For example, a selected tag shows as unselected at once.
                boolean isSelected = !model.isSelected();
                updateSelected(isSelected);

                // Tapping "all" can't switch it off in the model: the callback runs first, then
                // the model is set back to selected, whatever the flip above computed.
                if (onAllItemsPressed != null && "all".equals(model.getKey())) {
                    onAllItemsPressed.onAllItemsPressed();
                    model.setSelected(true);
                } else {
                    model.setSelected(isSelected);
                    if (onAllItemsPressed != null)
                        onAllItemsPressed.onOtherItemPressed(isSelected);
                }


                // Fires after the model is updated, so the listener sees the new selection.
                if (filterChangedListener != null)
                    filterChangedListener.onFilterChanged();
            }
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
