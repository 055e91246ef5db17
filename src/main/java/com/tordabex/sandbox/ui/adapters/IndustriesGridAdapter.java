/*
 * Supplies each BasicInfoModel's name as the cell text for the single-info grid base adapter.
 */
package com.tordabex.sandbox.ui.adapters;

import com.caltevan.models.BasicInfoModel;
import com.tordabex.sandbox.modules.profile.adapters.SingleInfoGridAdapter;

import java.util.List;

/**
 * Grid of the chosen industries' names.
 */
public class IndustriesGridAdapter extends SingleInfoGridAdapter {

    public IndustriesGridAdapter(List<BasicInfoModel> list) {
        super(list);
    }

    @Override
    protected String text(Object item) {
        // The list must hold only BasicInfoModel items, or this cast throws.
        return ((BasicInfoModel) item).getName();
    }
}
