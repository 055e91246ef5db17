/*
 * Binds one BasicInfoModel row in a flexible-adapter list. updateView shows the name and copies
 * the model's checked flag onto the checkbox. A click on either the row container or the checkbox
 * flips the flag on both the model and the checkbox. Because the flag lives on the model, it
 * survives rebinding, and it is the same flag that updateCheckableList in
 * BaseSelectableBasicInfoList resets.
 */
package com.tordabex.sandbox.modules.profile.viewHolders;

import android.app.Activity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BasicInfoModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class BasicInfoViewHolder extends BaseFlexibleViewHolder<BasicInfoModel> {
    private View ll_container;
    private AppCompatCheckBox cb_check;
    private AppCompatTextView tv_name;

    public BasicInfoViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
        super(view, activity, adapter, false);
    }

    @Override
    protected void findViews(View view) {
        super.findViews (view);

        ll_container = view.findViewById (R.id.ll_container);
        cb_check = (AppCompatCheckBox) view.findViewById (R.id.cb_check);
        tv_name = (AppCompatTextView) view.findViewById (R.id.tv_name);

        // The checkbox routes its clicks to onClick here, and setListeners adds the row container,
        // so both paths toggle the item.
        cb_check.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        super.updateView();

        BasicInfoModel item = getModel();
        tv_name.setText(item.getName());
        // The checkbox is set from the model on every bind, so a reused holder never shows the
        // previous row's state.
        if(item.isChecked())
            cb_check.setChecked (true);
        else
            cb_check.setChecked (false);
    }

    @Override
    protected void setListeners() {
        super.setListeners ();

        ViewController.setListener (ll_container, this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);

        BasicInfoModel item = getModel();
        // The model decides the new state: a checked item becomes unchecked on both the model and
        // the checkbox, and an unchecked item becomes checked.
        if(item.isChecked())
        {
            cb_check.setChecked (false);
            item.setIsChecked (false);
        }
        else
        {
            cb_check.setChecked (true);
            item.setIsChecked (true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
