/*
 * Binds a dashboard banner row from the single SandboxMenuItem inside a SandboxMenu, filling
 * title, tag, subtitle and a background image, and opens that item's web page when the row is
 * tapped. The tap path goes through the item's WebInfo: its URL and cookies are passed with the
 * title to FragmentWebView, shown inside DetailActivityNoCollapsing. Click handling is bracketed
 * by the tracing engine's enter and exit calls.
 */
package com.tordabex.sandbox.modules.dashboard.viewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.modules.menus.models.SandboxMenu;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.modules.menus.models.WebInfo;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class DashboardBannerViewHolder extends BaseFlexibleViewHolder<SandboxMenu>
        implements View.OnClickListener {

    private ImageView iv_background;
    private TextView tv_title;
    private TextView tv_tag;
    private TextView tv_description;

    public DashboardBannerViewHolder(View view, Activity activity, FlexibleAdapter flexibleAdapter) {
        super(view, activity, flexibleAdapter, false);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        iv_background = (ImageView) view.findViewById(R.id.iv_background);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_tag = (TextView) view.findViewById(R.id.tv_tag);
        tv_description = (TextView) view.findViewById(R.id.tv_description);
    }

    @Override
    protected void setListeners() {
        // The whole row is the tap target.
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        SandboxMenu sandboxMenu = getModel();
        Activity activity = this.activity;
        // With no model or no item the views are left as they were, so a recycled holder keeps its
        // earlier content.
        if (sandboxMenu != null) {
            SandboxMenuItem sandboxMenuItem = sandboxMenu.getSandboxMenuItem();
            if (sandboxMenuItem != null) {
                ViewsController.setText(tv_title, sandboxMenuItem.getTitle());
                ViewController.setText(tv_tag, sandboxMenuItem.getTag());
                ViewController.setText(tv_description, sandboxMenuItem.getSubtitle());
                // bg_dashboard_banner_default is the fallback drawable handed to the image loader.
                ImageController.setImageThumbnail(activity, iv_background,
                        sandboxMenuItem.getImage_url(),
                        R.drawable.bg_dashboard_banner_default);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // No path in this handler returns early, so every tap falls through to the exit call at
        // the end.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        SandboxMenu sandboxMenu = getModel();
        if (sandboxMenu != null) {
            SandboxMenuItem sandboxMenuItem = sandboxMenu.getSandboxMenuItem();
            if (sandboxMenuItem != null) {
                WebInfo webInfo = sandboxMenuItem.getWebInfo();
                if (webInfo != null) {
                    String link = webInfo.getUrl();
                    // Nothing opens unless model, item, WebInfo and a non-empty URL are all
                    // present.
                    if (!TextUtils.isEmpty(link)) {
                        // The banner's title becomes the page title; the third argument is null
                        // and the WebInfo cookies are passed along as they are.
                        DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(),
                                FragmentWebView.makeArguments(link,
                                        sandboxMenuItem.getTitle(), null, webInfo.getCookies()),
                                true);
                    }
                }
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }


}
