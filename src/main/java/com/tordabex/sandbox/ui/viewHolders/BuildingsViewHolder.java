package com.tordabex.sandbox.ui.viewHolders;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.BuildingModel;
import com.tordabex.sandbox.R;

/**
 * Row of the building picker: a tap returns the building under "buildings" with result code 4,
 * which the profile and company editors wait for (request code 3).
 */
public class BuildingsViewHolder extends BaseViewHolder implements View.OnClickListener {

    private View ll_container;
    private AppCompatCheckBox cb_check;
    private AppCompatTextView tv_name;

    public BuildingsViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    protected void findViews(View v) {
        super.findViews(v);
        ll_container = v.findViewById(R.id.ll_container);
        cb_check = (AppCompatCheckBox) v.findViewById(R.id.cb_check);
        tv_name = (AppCompatTextView) v.findViewById(R.id.tv_name);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(ll_container, this);
        ViewController.setListener(tv_name, this);
        ViewController.setListener(cb_check, this);
    }

    @Override
    public BuildingModel getModel() {
        return (BuildingModel) super.getModel();
    }

    @Override
    public void updateView() {
        super.updateView();
        BuildingModel model = getModel();
        if (model != null) {
            ViewController.setText(tv_name, model.getName());
            cb_check.setChecked(false);
        }
    }

    /**
     * Picking for a company rather than for the user: the row looks and answers the same, so
     * nothing changes.
     */
    public void isCompanyBuilding(boolean isCompany) {
    }

    @Override
    public void onClick(View v) {
        if (getModel() != null) {
            cb_check.setChecked(true);
            Intent i = new Intent();
            i.putExtra("buildings", getModel());
            activity.setResult(4, i);
            activity.finish();
        }
    }
}
