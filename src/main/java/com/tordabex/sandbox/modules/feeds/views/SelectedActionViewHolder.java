/*
 * A row with an optional left icon, a name and a right-hand description, each given as a resource
 * id. An id of zero or below hides the matching view. Each click handled here runs the base
 * handler and then notifies the listener with this holder. setEnabled enables or disables only the
 * root view.
 */
package com.tordabex.sandbox.modules.feeds.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.views.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SelectedActionViewHolder extends BaseViewHolder {

    public interface SelectedActionViewCallBackListener {
        void onActionViewSelected(BaseViewHolder baseViewHolder);
    }

    private ImageView leftIcon;
    private TextView displayName;
    private TextView parentRightDisplay;
    private SelectedActionViewCallBackListener actionViewCallBackListener;

    /**
     * parentRightDisplay here is a string resource id for the right-hand text, not the TextView
     * field of the same name.
     */
    public SelectedActionViewHolder(Context context, int leftResIconId, int displayResName, int parentRightDisplay, SelectedActionViewCallBackListener actionViewCallBackListener) {
        super(context);
        this.actionViewCallBackListener = actionViewCallBackListener;
        // The three views are assigned only in findViews, so this needs the base constructor to
        // have called it.
        refreshView(leftResIconId, displayResName, parentRightDisplay);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.frame_company_selected;
    }

    private void refreshView(int leftResIconId, int displayResName, int parentRightDisplay) {
        // Android resource ids are positive ints, so 0 means "none": for example leftResIconId 0
        // hides the icon.
        if (0 < leftResIconId) {
            // The icon is set as the view's background, not as its image source.
            leftIcon.setBackgroundResource(leftResIconId);
            ViewController.setVisible(true, leftIcon);
        } else {
            ViewController.setVisible(false, leftIcon);
        }
        if (0 < displayResName) {
            displayName.setText(displayResName);
            ViewController.setVisible(true, displayName);
        } else {
            ViewController.setVisible(false, displayName);
        }
        if (0 < parentRightDisplay) {
            this.parentRightDisplay.setText(parentRightDisplay);
            ViewController.setVisible(true, this.parentRightDisplay);
        } else {
            ViewController.setVisible(false, this.parentRightDisplay);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        // The view id is not checked, so any click routed to this handler triggers the callback.
        if (null != actionViewCallBackListener)
            actionViewCallBackListener.onActionViewSelected(this);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void findViews(View rootView) {
        if (null != rootView) {
            leftIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
            displayName = (TextView) rootView.findViewById(R.id.tv_action_name);
            parentRightDisplay = (TextView) rootView.findViewById(R.id.tv_description_hor);
        }
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // Only the root's enabled state changes; its children are not updated here.
        if (null != rootView)
            rootView.setEnabled(isEnabled);
    }
}
