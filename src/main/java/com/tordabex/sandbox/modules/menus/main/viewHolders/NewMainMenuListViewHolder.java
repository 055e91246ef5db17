/*
 * Binds a simpler menu row: name, icon loaded with a transparent placeholder, and a notification
 * count. The whole row is the click target, and a tap opens the item through MainMenu. Unlike
 * MainMenuListItemViewHolder, there is no dot mode: any non-zero count, including -1, is shown as
 * a number.
 */
package com.tordabex.sandbox.modules.menus.main.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class NewMainMenuListViewHolder extends BaseFlexibleViewHolder<SandboxMenuItem> {
    private ImageView iv_left_icon;
    private TextView tv_left_name;
    private TextView tv_left_notificaton_count;
    private MainMenu mainMenu;

    public NewMainMenuListViewHolder(View view, Activity activity, FlexibleAdapter flexibleAdapter, MainMenu mainMenu) {
        super(view, activity, flexibleAdapter, false);
        this.mainMenu = mainMenu;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        iv_left_icon = (ImageView) view.findViewById(R.id.iv_left_icon);
        tv_left_name = (TextView) view.findViewById(R.id.tv_left_name);
        tv_left_notificaton_count = (TextView) view.findViewById(R.id.tv_left_notificaton_count);
        // Passing this compiles only because the base class supplies the View.OnClickListener
        // type. onClick below overrides it and still calls the base handler first.
        itemView.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        super.updateView();

        SandboxMenuItem sandboxMenuItem = getModel();
        // A null model leaves the name, icon and badge from the previous bind on screen.
        if (sandboxMenuItem != null) {
            tv_left_name.setText(sandboxMenuItem.getName());
            ImageController.setImageThumbnail(activity,iv_left_icon,sandboxMenuItem.getIcon_url(),R.color.transparent);
            int notificaton_count = sandboxMenuItem.getNotificationCount();
            // A count of 0 hides the badge. Example: 12 shows "12" and -1 shows "-1".
            if(notificaton_count == 0){
                ViewController.hideView(tv_left_notificaton_count);
            }else{
                ViewController.showView(tv_left_notificaton_count);
                tv_left_notificaton_count.setText(String.valueOf(notificaton_count));
            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        // When mainMenu is null the tap is ignored, but the trace exit below still runs.
        if (mainMenu != null) {
            mainMenu.openSandboxMenuItem(getModel());
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
