/*
 * Shows a BasicInfoModel as a row with a name and a checkbox. A tap on either the container or the
 * checkbox flips the model's checked flag and sets the box to match. The model stays the source of
 * truth, so updateView restores the right state when a row is recycled.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.Activity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BasicInfoModel;
import com.tordabex.sandbox.R;

public class IndustryViewHolder extends BaseViewHolder implements View.OnClickListener {

    private View ll_container;
    private AppCompatCheckBox cb_check;
    private AppCompatTextView tv_name;

    public IndustryViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    protected void findViews(View v) {
        super.findViews(v);
        ll_container = (View) v.findViewById(R.id.ll_container);
        cb_check = (AppCompatCheckBox) v.findViewById(R.id.cb_check);
        tv_name = (AppCompatTextView) v.findViewById(R.id.tv_name);
        // The checkbox listener is set here, while the container's is set in setListeners. Both go
        // to the same onClick.
        cb_check.setOnClickListener(this);
    }

    @Override
    public BasicInfoModel getModel() {
        return (BasicInfoModel) super.getModel();
    }

    @Override
    public void updateView() {
        super.updateView();
        BasicInfoModel model = getModel();
        tv_name.setText(model.getName());
        if (model.isChecked()) {
            cb_check.setChecked(true);
        } else {
            cb_check.setChecked(false);
        }
    }


    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(ll_container, this);
    }

    @Override
    public void onClick(View v) {
        BasicInfoModel m = getModel();
        // The new state comes from the model, not the box. A checkbox tap has already toggled the
        // box, and this sets it to the same inverted value.
        if (m.isChecked()) {
            cb_check.setChecked(false);
            m.setIsChecked(false);
        } else {
            cb_check.setChecked(true);
            m.setIsChecked(true);
        }
    }
}
