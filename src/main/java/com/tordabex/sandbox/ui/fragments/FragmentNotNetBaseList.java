/*
 * Variant of the list base for data that is not fetched as JSON. requestData does nothing and
 * parseArray yields null, so subclasses push model lists through the overloads below.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

public abstract class FragmentNotNetBaseList<A extends FlexibleAdapter, VM extends AbstractFlexibleItem, DM extends Serializable> extends FragmentBaseList<A, VM, DM> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        // Clears the refresh indicator and wait dialog right after the views exist, since the
        // no-op requestData never brings a response that would clear them.
        cancelRefreshing();
    }

    @Override
    protected void requestData() {
    }

    @Override
    protected List<DM> parseArray(JSONArray response) {
        return null;
    }

    /**
     * These overloads skip globleList, so lists passed here leave getDmCount unchanged.
     */
    protected void handleUpdateListResponse(List<DM> response) {
        updateList(response);
    }

    protected void handleLoadMoreListResponse(List<DM> response) {
        addToList(response);
    }
}
