/*
 * A FlexibleAdapter header item for the task list that carries only an id string and shows a fixed
 * layout with no data to bind. Two headers are equal when their ids are equal, and hashCode uses
 * the same id, so headers built with the same id count as one item wherever the adapter compares
 * items. Both methods dereference the id, so it must not be null. filter always returns false, so
 * this header never matches a text filter.
 */
package com.tordabex.sandbox.modules.redBeans.viewModels;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * Header item above the list of tasks that earn beans.
 */
public class HeaderTaskItemViewModel extends
        AbstractHeaderItem<HeaderTaskItemViewModel.HeaderViewHolder>
        implements IFilterable {

    private String id;

    public HeaderTaskItemViewModel(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof HeaderTaskItemViewModel) {
            return this.id.equals(((HeaderTaskItemViewModel) inObject).id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public boolean filter(String constraint) {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_header_task;
    }

    @Override
    public HeaderViewHolder createViewHolder(FlexibleAdapter adapter,
                                             LayoutInflater inflater, ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    /**
     * Empty: the header has no data besides its id, and the id is not shown.
     */
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, HeaderViewHolder holder, int position,
                               List payloads) {
    }

    public class HeaderViewHolder extends FlexibleViewHolder {

        public HeaderViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
        }
    }
}
