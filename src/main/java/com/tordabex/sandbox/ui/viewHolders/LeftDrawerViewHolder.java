/*
 * Binds one left-drawer menu row: a name, an icon and a counter badge from a LeftDrawerModel, plus
 * optional section dividers. updateView stores the model in a field, and onClick later reads it to
 * send the row's id to the callback given at construction. The caller drives showSectionDivider
 * separately.
 */
package com.tordabex.sandbox.ui.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.LeftDrawerModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.RecyclerViewOnItemClickInterface;

public class LeftDrawerViewHolder extends BaseViewHolder implements View.OnClickListener {
    private Activity activity;
    private RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface;
    private ImageView iv_icon;
    private TextView tv_item, tv_counter;
    private View rl_container, section_break, top_driver;
    /**
     * Cached by updateView so that onClick can read the id of the row currently bound.
     */
    private LeftDrawerModel model;

    public LeftDrawerViewHolder(View itemView, Activity activity, RecyclerViewOnItemClickInterface recyclerViewOnItemClickInterface) {
        super(itemView, activity);
        this.activity = activity;
        this.recyclerViewOnItemClickInterface = recyclerViewOnItemClickInterface;
    }

    @Override
    public LeftDrawerModel getModel() {
        return (LeftDrawerModel) super.getModel();
    }

    @Override
    protected void findViews(View view) {
        top_driver = view.findViewById(R.id.top_driver);
        rl_container = view.findViewById(R.id.rl_container);
        tv_item = (TextView) view.findViewById(R.id.tv_item);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_counter = (TextView) view.findViewById(R.id.tv_counter);
        section_break = view.findViewById(R.id.section_break);
        // The counter and divider start hidden, so a row shows neither until updateView or
        // showSectionDivider asks for them.
        ViewController.hideView(tv_counter);
        ViewController.hideView(section_break);
        ViewController.setListener(rl_container, this);
    }

    @Override
    public void updateView() {
        model = getModel();
        if (model != null) {
            // updateView hides section_break but leaves top_driver alone. For the divider to stay
            // shown, showSectionDivider must be called after updateView.
            ViewController.hideView(section_break);
            tv_item.setText(model.getName());
            iv_icon.setBackgroundResource(model.getIconResID());
            int notificationCount = model.getNotificationCount();
            // notificationCount picks the badge: 0 hides it, -1 shows a bare dot, and any other
            // value shows the number, e.g. 3 is shown as "3".
            if (notificationCount == 0) {
                ViewController.hideView(tv_counter);
            } else if (notificationCount == -1){ // Means, only a small dot without a number is shown
                ViewController.showView(tv_counter);
                // The cast assumes the counter sits in a RelativeLayout. Width and height are raw
                // pixels, so the dot is 20 by 20 pixels on every screen density.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tv_counter.getLayoutParams();
                param.width = 20;
                param.height = 20;
                tv_counter.setLayoutParams(param);
            } else {
                ViewController.showView(tv_counter);
                tv_counter.setText(String.valueOf(notificationCount));
            }
        }
    }

    public void showSectionDivider(boolean show) {
        if (show) {
            ViewController.showView(section_break);
            ViewController.showView(top_driver);
        } else {
            ViewController.hideView(section_break);
            ViewController.hideView(top_driver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_container: {
                // A null callback makes row taps a no-op.
                if (recyclerViewOnItemClickInterface != null) {
                    recyclerViewOnItemClickInterface.onRecyclerItemClick(null, model.getId());
                }
                break;
            }
        }
    }


}
