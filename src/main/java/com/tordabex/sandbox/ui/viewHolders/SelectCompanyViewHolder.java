/*
 * Shows one company as a row in a picker screen, with its name and a checkbox. updateView copies
 * the model's name and selected flag into the views. A tap on either the row container or the
 * checkbox ends the hosting activity and hands the tapped company back to the caller.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.CompaniesModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.adapters.CompanyAdapter;

public class SelectCompanyViewHolder extends BaseViewHolder implements View.OnClickListener {
    private RelativeLayout rl_container;
    private AppCompatTextView tv_name;
    private AppCompatCheckBox cb_check;
    private CompanyAdapter adapter;

    public SelectCompanyViewHolder(View itemView, Activity activity, CompanyAdapter adapter) {
        super(itemView, activity);
        this.adapter = adapter;
    }

    @Override
    protected void findViews(View v) {
        super.findViews(v);
        rl_container = (RelativeLayout) v.findViewById(R.id.rl_container);
        tv_name = (AppCompatTextView) v.findViewById(R.id.tv_name);
        cb_check = (AppCompatCheckBox) v.findViewById(R.id.cb_check);
    }

    @Override
    public CompaniesModel getModel() {
        return (CompaniesModel) super.getModel();
    }

    @Override
    public void updateView() {
        super.updateView();
        CompaniesModel model = getModel();
        if (model != null) {
            ViewController.setText(tv_name, model.getName());

            // The checkbox only mirrors isSelected, and both branches write it on every bind with
            // a non-null model, so a recycled row never keeps the previous company's check state.
            if(model.isSelected()) {
                cb_check.setChecked(true);
            } else {
                cb_check.setChecked(false);
            }
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(rl_container, this);
        ViewController.setListener(cb_check, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_check:
            // The checkbox and the container lead to the same result, so tapping either one picks
            // this company.
            case R.id.rl_container:
                Intent i = new Intent();
                // The caller reads the company from the "company" extra along with result code 2;
                // finishing right after setResult delivers that result.
                i.putExtra("company", getModel());
                activity.setResult(2, i);
                activity.finish();
                break;
        }
    }
}
