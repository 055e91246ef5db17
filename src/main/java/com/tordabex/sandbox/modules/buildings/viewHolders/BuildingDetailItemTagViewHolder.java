/*
 * Shows one building tag as a name and a thumbnail icon, using the tag's plain icon. findViews
 * looks up the two views and setListeners makes the whole row clickable. updateView pushes the
 * bound BuildingTag through updateName and updateIcon, which also serve as the BuildingTagItem
 * methods.
 */
package com.tordabex.sandbox.modules.buildings.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.models.BuildingTag;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.BuildingTagItem;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class BuildingDetailItemTagViewHolder extends BaseFlexibleViewHolder<BuildingTag>
        implements View.OnClickListener,
        BuildingTagItem {

    private ImageView iv_icon;
    private TextView tv_name;

    public BuildingDetailItemTagViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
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
        // A missing model still goes through both setters with null, so a reused row does not keep
        // the previous tag's name or icon.
        BuildingTag model = getModel();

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
        // The trace engine's enter and exit calls wrap the click. Between them the click is only
        // forwarded to the base handler, because the switch has no cases.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void updateName(String name) {
        // The null check covers a layout with no view whose id is tv_name; in that case
        // findViewById leaves the field null.
        if (tv_name != null) {
            tv_name.setText(name);
        }
    }

    @Override
    public void updateIcon(String imageUrl) {
        // The theme red colour resource is passed to the loader as the placeholder argument for
        // this thumbnail.
        ImageController.setImageThumbnail(activity, iv_icon, imageUrl, R.color.sandbox_theme_red);
    }
}
