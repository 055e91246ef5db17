/*
 * Adapter item that wraps one data model and hands it to its holder. Creation is delegated to
 * makeViewHolder, and each bind sets the model and asks the holder to redraw.
 */
package com.tordabex.sandbox.ui.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.io.Serializable;
import java.util.List;

public abstract class BaseViewModel<VH extends BaseFlexibleViewHolder, DM extends Serializable> extends AbstractFlexibleItem<VH> {

    protected DM item;
    protected Activity activity;

    public BaseViewModel(Activity activity, DM item) {
        this.activity = activity;
        this.item = item;

    }

    protected abstract VH makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent);

    @Override
    public VH createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return makeViewHolder(adapter, inflater, parent);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, VH holder, int position, List payloads) {
        // Payloads are ignored, so a partial update redraws the whole holder just like a full
        // bind.
        holder.setModel(item);
        holder.updateView();
    }
}
