/*
 * A row for a company picker: shows the company name and a checkbox that mirrors the model's
 * selected flag. Tapping either the row or the checkbox returns the bound company to the calling
 * activity as the "company" extra with result code 2 and closes the picker, so one tap ends the
 * selection.
 */
package com.tordabex.sandbox.modules.companies.viewHolders;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.CompaniesModel;
import com.tordabex.sandbox.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class FlexibleSelectCompanyViewHolder extends BaseCompanyViewHolder implements View.OnClickListener {
    private ViewGroup ll_container;
    private AppCompatTextView tv_name;
    private AppCompatCheckBox cb_check;

    public FlexibleSelectCompanyViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
        super(view, activity, adapter);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        ll_container = (ViewGroup) view.findViewById(R.id.ll_container);
        tv_name = (AppCompatTextView) view.findViewById(R.id.tv_name);
        cb_check = (AppCompatCheckBox) view.findViewById(R.id.cb_check);
    }



    @Override
    public void updateView() {
        super.updateView();
        CompaniesModel model = getModel();
        if (model != null) {
            ViewController.setText(tv_name, model.getName());
            // The checkbox is reset on every bind, so a recycled row never keeps the previous
            // company's checked state.
            if (model.isSelected()) {
                cb_check.setChecked(true);
            } else {
                cb_check.setChecked(false);
            }
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(ll_container, this);
        ViewController.setListener(cb_check, this);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        final Intent data;
        switch (view.getId()) {
            case R.id.ll_container:
            case R.id.cb_check:
                data = new Intent();
                data.putExtra("company", getModel());
                // The caller receives result code 2 and reads the chosen company from the
                // "company" extra.
                activity.setResult(2, data);
                activity.finish();
                break;
        }
    }
}
