/*
 * Lists one city in a picker and, on tap, hands the chosen CityModel back to the activity that
 * opened the picker. findViews keeps the item view as the click target, setListeners registers
 * this holder on it, and updateView writes the city name. The click stores the city in the result
 * Intent and finishes the activity.
 */
package com.tordabex.sandbox.modules.buildings.viewHolders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.CityModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class OptionCitiesViewHolder extends BaseFlexibleViewHolder<CityModel> {
    private View root_view;
    private TextView tv_city_name;

    public OptionCitiesViewHolder(View view, Activity activity, FlexibleAdapter adapter, boolean sticky) {
        super(view, activity, adapter, sticky);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        // The whole item view is the click target, not just the name text.
        root_view = view;

        tv_city_name = (TextView) view.findViewById(R.id.tv_city_name);
    }


    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(root_view, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        CityModel model = getModel();
        // String.valueOf turns the city name into text before it is set.
        tv_city_name.setText(String.valueOf(model.getName()));
    }

    @Override
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        CityModel cityModel = getModel();
        Intent intent = new Intent();
        // The caller reads the picked city from the "city" extra. This putExtra overload requires
        // CityModel to be Serializable or Parcelable.
        intent.putExtra("city",cityModel);
        // result code for a picked city
        activity.setResult(5,intent);
        // The result must be set before finish, because the result is delivered to the caller when
        // the activity finishes.
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
