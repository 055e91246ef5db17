/*
 * Plain RecyclerView holder base with the same hook order as the flexible one. It finds views and
 * sets listeners during construction, and updateView redraws from the model set through setModel.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltevan.utils.SandboxPreferences;

import java.io.Serializable;

public class BaseViewHolder<DM extends Serializable> extends RecyclerView.ViewHolder {

    protected View rootView;
    private DM model;
    protected Activity activity;
    protected SandboxPreferences preferences;
    protected Resources resources;

    public BaseViewHolder(View view, Activity context) {
        super(view);
        this.rootView = view;
        this.activity = context;
        // These hooks run before preferences and resources are set, so overrides must not use
        // those fields here. @CallSuper requires overrides to call these empty base methods.
        findViews(view);
        setListeners();
        preferences = new SandboxPreferences(context);
        resources = context.getResources();
    }

    @CallSuper
    protected void findViews(View view) {
    }

    @CallSuper
    protected void setListeners() {
    }

    @CallSuper
    public void updateView() {
    }

    public DM getModel() {
        return model;
    }

    public void setModel(DM model) {
        this.model = model;
    }


}
