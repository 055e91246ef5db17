/*
 * Shows one building tag in a list row as a name and a thumbnail icon. Unlike the detail tag row,
 * it binds the tag's icon-with-background URL. findViews looks up the two views, setListeners
 * makes the row clickable, and updateView routes the bound BuildingTag through updateName and
 * updateIcon, which are also the BuildingTagItem methods.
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
public class BuildingListItemTagViewHolder extends BaseFlexibleViewHolder<BuildingTag>
        implements View.OnClickListener,
        BuildingTagItem {

    private ImageView iv_icon;
    private TextView tv_name;

    public BuildingListItemTagViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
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
        // A null model is still pushed through both setters so a reused row drops the previous
        // tag's name and icon.
        BuildingTag model = getModel();

        if (model == null) {
            updateName(null);
            updateIcon(null);
        } else {
            updateName(model.getName());
            // getIconWithBg is used here, where the detail tag holder uses getIcon.
            updateIcon(model.getIconWithBg());
        }
    }

    @Override
    public void onClick(View v) {
        // The click is wrapped in trace enter and exit calls. The empty switch means it only
        // reaches the base handler.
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
        // tv_name is null when the layout lacks that id, so the write is skipped instead of
        // throwing.
        if (tv_name != null) {
            tv_name.setText(name);
        }
    }

    @Override
    public void updateIcon(String imageUrl) {
        ImageController.setImageThumbnail(activity, iv_icon, imageUrl, R.color.sandbox_theme_red);
    }
}
