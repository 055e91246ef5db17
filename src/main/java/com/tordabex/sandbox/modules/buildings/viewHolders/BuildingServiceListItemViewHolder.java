/*
 * Shows one building service as a name and a thumbnail icon. findViews looks up the two views.
 * updateView feeds the bound BuildingServiceModel into updateName and updateIcon, the
 * BuildingServiceItem methods, and setListeners makes the whole row clickable. A click is traced
 * and passed only to the base handler.
 */
package com.tordabex.sandbox.modules.buildings.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.models.BuildingServiceModel;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.BuildingServiceItem;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class BuildingServiceListItemViewHolder extends BaseFlexibleViewHolder<BuildingServiceModel>
        implements View.OnClickListener,
        BuildingServiceItem {

    private ImageView iv_icon;
    private TextView tv_name;

    public BuildingServiceListItemViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
        super(view, activity, adapter, false);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
    }

    @Override
    protected void setListeners() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        BuildingServiceModel model = getModel();

        // When no model is bound, both setters receive null so the reused row shows no old
        // service.
        if (model == null) {
            updateName(null);
            updateIcon(null);
        } else {
            updateName(model.getName());
            updateIcon(model.getIcon());
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        // The switch has no cases, so a click does nothing here beyond the base handler and the
        // trace calls.
        switch (v.getId()) {
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void updateName(String name) {
        tv_name.setText(name);
    }

    @Override
    public void updateIcon(String imageUrl) {
        // A white colour resource is passed as the placeholder argument, the same one the room
        // type rows use.
        ImageController.setImageThumbnail(activity, iv_icon, imageUrl, android.R.color.white);
    }
}
