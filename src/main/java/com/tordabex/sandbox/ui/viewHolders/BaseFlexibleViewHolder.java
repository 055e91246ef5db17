/*
 * Base holder for flexible-adapter rows that keeps the bound model and shared context objects.
 * Subclasses override findViews, setListeners and updateView. On each bind, BaseViewModel sets the
 * model and then calls updateView.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.caltevan.utils.SandboxPreferences;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.io.Serializable;

public class BaseFlexibleViewHolder<DM extends Serializable> extends FlexibleViewHolder {

    protected View rootView;
    private DM model;
    protected Activity activity;
    protected SandboxPreferences preferences;
    protected Resources resources;

    public BaseFlexibleViewHolder(View view, Activity context, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view, adapter, stickyHeader);
        this.rootView = view;
        this.activity = context;
        // Both hooks run before preferences and resources are assigned, so any override of them
        // sees those fields as null.
        findViews(view);
        setListeners();
        preferences = new SandboxPreferences(context);
        resources = context.getResources();
    }

    protected void findViews(View view) {
    }

    protected void setListeners() {
    }

    public void updateView() {
    }

    public DM getModel() {
        return model;
    }

    public void setModel(DM model) {
        this.model = model;
    }


}
