/*
 * Standalone view wrapper, not tied to a RecyclerView, that inflates its own layout, finds its
 * child views and listens for clicks on the root.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class BaseViewHolder implements View.OnClickListener {

    protected View rootView;

    /**
     * Construction calls the abstract getLayoutId and findViews, so subclass fields set in their
     * declarations or constructors are not yet assigned when these run.
     */
    public BaseViewHolder(Context context) {

        createRootViews(context);
        findViews(rootView);
        setListeners();
    }

    private void createRootViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout attributes of the root element in the layout file
        // are not applied as layout params.
        this.rootView = layoutInflater.inflate(getLayoutId(), null);
    }

    protected abstract int getLayoutId();

    protected abstract void findViews(View rootView);

    protected void setListeners() {
        if (rootView != null) {
            rootView.setOnClickListener(this);
        }
    }

    public abstract void setEnabled(boolean enabled);

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }
}
