/*
 * Shows one search history tag as a text chip and reports taps to a listener supplied by the
 * caller. findViews keeps the item view itself as the click target, setListeners registers this
 * holder on it through ViewController, and updateView writes the tag name. A click passes the
 * bound SearchTagModel to the listener.
 */
package com.tordabex.sandbox.modules.buildings.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.fragments.OnSearchTagClickListerner;
import com.tordabex.sandbox.modules.buildings.models.SearchTagModel;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class HistroyTagViewHolder extends BaseFlexibleViewHolder<SearchTagModel> {
    private View root_view;
    private TextView textView;
    private OnSearchTagClickListerner onSearchTagClickListerner;

    public HistroyTagViewHolder(View view, Activity activity, FlexibleAdapter adapter, OnSearchTagClickListerner onSearchTagClickListerner) {
        super(view, activity, adapter, false);
        // The listener is optional; onClick checks it for null before calling.
        this.onSearchTagClickListerner = onSearchTagClickListerner;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        root_view = view;
        textView = (TextView) view.findViewById(R.id.tv_tag);
    }


    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(root_view, this);
    }

    @Override
    public void updateView() {
        super.updateView();

        SearchTagModel searchTagModel = getModel();
        // String.valueOf converts the tag name into text before it is set.
        textView.setText(String.valueOf(searchTagModel.getTagName()));
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        // The bound model is passed as it stands, so the listener receives the same object this
        // row displays.
        if (onSearchTagClickListerner != null)
            onSearchTagClickListerner.onSearchTagClick(getModel());
        NBSEventTraceEngine.onClickEventExit();
    }
}
