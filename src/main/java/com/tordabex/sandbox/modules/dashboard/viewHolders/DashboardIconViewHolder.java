/*
 * Binds one SandboxMenuItem into an icon cell with a name, a notification badge and an icon image,
 * and acts on taps on its layout. Items of type app are routed by key to a native screen, and only
 * the location key opens one: FragmentBuildingsHome with a map menu. Every other item opens
 * FragmentWebView in DetailActivityNoCollapsing with the URL and cookies from its WebInfo.
 */
package com.tordabex.sandbox.modules.dashboard.viewHolders;

import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.fragments.FragmentBuildingsHome;
import com.tordabex.sandbox.modules.menus.enums.SandboxMenuItemType;
import com.tordabex.sandbox.modules.menus.models.CookieInfo;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.modules.menus.models.WebInfo;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.MenuActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;

@NBSInstrumented
public class DashboardIconViewHolder extends BaseFlexibleViewHolder<SandboxMenuItem>
        implements View.OnClickListener {

    private View ll_drawer_footer_item_layout;
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_notification;


    public DashboardIconViewHolder(View view, Activity activity, FlexibleAdapter adapter) {
        super(view, activity, adapter, false);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        ll_drawer_footer_item_layout = view.findViewById(R.id.ll_drawer_footer_item_layout);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_name = (AppCompatTextView) view.findViewById(R.id.tv_name);
        tv_notification = (TextView) view.findViewById(R.id.tv_notification);
        // The click listener is attached here rather than in setListeners; onClick switches on the
        // view id, so only taps on this layout do anything.
        ll_drawer_footer_item_layout.setOnClickListener(this);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public void updateView() {
        SandboxMenuItem sandboxMenuItem = getModel();
        // The model must be non-null here, since it is read without a check.
        tv_name.setText(sandboxMenuItem.getName());

        int notification_count = sandboxMenuItem.getNotificationCount();

        // Badge rules: a positive count is shown as text, so 3 shows "3"; -1 shows the badge
        // without setting its text; 0 and other negatives hide it.
        if (notification_count > 0) {
            ViewController.showView(tv_notification);
            tv_notification.setText(String.valueOf(notification_count));
        } else if (notification_count == -1) {
            ViewController.showView(tv_notification);
        } else {
            ViewController.hideView(tv_notification);
        }

        // R.color.transparent is the fallback passed to the image loader.
        ImageController.setImageThumbnail(activity, iv_icon, sandboxMenuItem.getIcon_url(),
                R.color.transparent
        );
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_drawer_footer_item_layout:
                SandboxMenuItem sandboxMenuItem = getModel();
                if (sandboxMenuItem == null) break;

                // App items never reach the web view, even when their key is not handled.
                if (sandboxMenuItem.getType() == SandboxMenuItemType.app) {
                    openAppSandboxMenuItem(sandboxMenuItem);
                    break;
                }

                // Unlike the banner row, the web view is opened even without WebInfo, with url and
                // cookies left null.
                String url = null;
                WebInfo webInfo = sandboxMenuItem.getWebInfo();
                if (webInfo != null) {
                    url = webInfo.getUrl();
                }

                ArrayList<CookieInfo> cookies = null;
                if (webInfo != null) {
                    cookies = webInfo.getCookies();
                }

                // The item name becomes the page title and the third argument is false.
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(url, sandboxMenuItem.getName(),
                                false, cookies),
                        true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    public void openAppSandboxMenuItem(SandboxMenuItem sandboxMenuItem) {
        if (sandboxMenuItem == null) return;

        // Keys other than location do nothing.
        switch (sandboxMenuItem.getKey()) {
            case location:
                // No arguments are passed; the screen uses the main_with_just_map menu.
                MenuActivityNoCollapsing.openWithFragmentWithNewMenu(activity,
                        FragmentBuildingsHome.class.getName(), null, true,
                        R.menu.main_with_just_map);
                break;
        }
    }
}
