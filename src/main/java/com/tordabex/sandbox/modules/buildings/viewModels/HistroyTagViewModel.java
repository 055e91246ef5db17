/*
 * Wraps a saved search tag as a history chip and passes on the click listener it was given to the
 * holder it creates. Two chips are equal when their tag names match, so the same name counts as
 * one history entry.
 */
package com.tordabex.sandbox.modules.buildings.viewModels;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.fragments.OnSearchTagClickListerner;
import com.tordabex.sandbox.modules.buildings.models.SearchTagModel;
import com.tordabex.sandbox.modules.buildings.viewHolders.HistroyTagViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class HistroyTagViewModel extends BaseViewModel<HistroyTagViewHolder, SearchTagModel> {

    /**
     * Kept only so it can be handed unchanged to every holder this item creates.
     */
    private OnSearchTagClickListerner onSearchTagClickListerner;

    public HistroyTagViewModel(Activity activity, SearchTagModel item, OnSearchTagClickListerner onSearchTagClickListerner) {
        super(activity, item);
        this.onSearchTagClickListerner = onSearchTagClickListerner;
    }

    @Override
    protected HistroyTagViewHolder makeViewHolder(FlexibleAdapter flexibleAdapter, LayoutInflater inflater, ViewGroup parent) {
        return new HistroyTagViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, flexibleAdapter, onSearchTagClickListerner);
    }

    @Override
    public boolean equals(Object o) {
        // A null item on this side gives false. Otherwise the names are compared with
        // TextUtils.equals, which also counts two null names as equal.
        if ((!(o instanceof HistroyTagViewModel)) || item == null)
            return false;
        return TextUtils.equals(getTagName(), ((HistroyTagViewModel) o).getTagName());
    }

    public String getTagName() {
        // Avoids dereferencing a missing item by returning a literal instead of calling into it.
        return item == null ? "" : item.getTagName();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.tag_history_item;
    }
}
