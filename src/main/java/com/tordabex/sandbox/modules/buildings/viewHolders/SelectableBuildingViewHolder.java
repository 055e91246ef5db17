/*
 * Shows one building's name in a list row. When the row container is tapped, it returns that
 * building to the calling screen as an activity result and closes the screen. findViews binds the
 * row views and hides the checkbox. setListeners routes container taps to this holder's onClick,
 * and updateView copies the model's name into the text view. findViews has to run before the other
 * two, because they use the fields it fills.
 */
package com.tordabex.sandbox.modules.buildings.viewHolders;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BuildingModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class SelectableBuildingViewHolder extends BaseFlexibleViewHolder<BuildingModel> {
    private AppCompatCheckBox cb_check;
    private AppCompatTextView tv_name;
    private View ll_container;

    public SelectableBuildingViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
        super(view, activity, adapter, false);
    }

    @Override
    protected void findViews(View rootView) {
        super.findViews(rootView);
        ll_container = rootView.findViewById(R.id.ll_container);
        cb_check = (AppCompatCheckBox) rootView.findViewById(R.id.cb_check);
        tv_name = (AppCompatTextView) rootView.findViewById(R.id.tv_name);
        // The checkbox stays in the layout but is hidden, so the row shows only the name and a tap
        // picks the building at once.
        ViewController.hideView(cb_check);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Only the container is wired here, so taps anywhere on the row body reach onClick below.
        ViewController.setListener(ll_container, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        BuildingModel buildingModel = getModel();
        tv_name.setText(buildingModel.getName());
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        BuildingModel buildingModel = getModel();
        Intent intent = new Intent();
        // The model goes into the Intent as an extra under the key "buildings", so its type must
        // be one an Intent extra can carry.
        intent.putExtra("buildings", buildingModel);
        // Result code 4 together with the "buildings" key is what the screen that started this one
        // has to check for.
        activity.setResult(4, intent);
        // The result is set before finish, so it is delivered when this screen closes.
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }

}
