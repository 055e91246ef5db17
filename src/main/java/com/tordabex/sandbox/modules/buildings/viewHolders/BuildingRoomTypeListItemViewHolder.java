/*
 * Shows one room type as a thumbnail icon and a text label taken from the model's description.
 * updateView feeds the bound BuildingRoomTypeModel into updateName and updateIcon, the
 * BuildingServiceItem methods, and setListeners makes the whole row clickable. A click opens a web
 * view screen on the room type's quick-booking URL.
 */
package com.tordabex.sandbox.modules.buildings.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.models.BuildingRoomTypeModel;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.BuildingServiceItem;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class BuildingRoomTypeListItemViewHolder extends BaseFlexibleViewHolder<BuildingRoomTypeModel>
        implements View.OnClickListener,
        BuildingServiceItem {

    private ImageView iv_icon;
    private TextView tv_name;

    public BuildingRoomTypeListItemViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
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
        // A null model sends null to both setters so a reused row is cleared.
        BuildingRoomTypeModel model = getModel();

        if (model == null) {
            updateName(null);
            updateIcon(null);
        } else {
            // The label is the model's description, not a name field.
            updateName(model.getDescription());
            updateIcon(model.getIcon());
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        BuildingRoomTypeModel model = getModel();
        // DetailActivityNoCollapsing is opened hosting FragmentWebView, and the web view is built
        // from the model's quick-booking URL through FragmentWebView.makeArguments. The trace exit
        // call runs after the screen is requested.
        DetailActivityNoCollapsing.openWithFragment(
                activity,
                FragmentWebView.class.getName(),
                FragmentWebView.makeArguments(model.getQuickBookingUrl(), null, false, null),
                true);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void updateName(String name) {
        tv_name.setText(name);
    }

    @Override
    public void updateIcon(String imageUrl) {
        // A white colour resource is the placeholder argument for the room type icon.
        ImageController.setImageThumbnail(activity, iv_icon, imageUrl, android.R.color.white);
    }
}
