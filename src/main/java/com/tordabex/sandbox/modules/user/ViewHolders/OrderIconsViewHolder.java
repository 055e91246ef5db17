/*
 * Binds one SandboxMenuItem as an icon cell in a horizontal row of equal-width cells, showing its
 * name, icon and a notification badge. A tap on the footer layout asks the shared MainMenu to open
 * the item. The cell width is the screen width divided by the count given to the constructor, with
 * the count capped at 5.
 */
package com.tordabex.sandbox.modules.user.ViewHolders;

import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.WindowManager;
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
public class OrderIconsViewHolder extends BaseFlexibleViewHolder<SandboxMenuItem> implements View.OnClickListener {

    private View order_rootview;
    private View ll_drawer_footer_item_layout;
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_notification;

    /**
     * This is the number of cells sharing the screen width. It is used as a divisor, so callers
     * must pass a positive count.
     */
    private int showCount = 0;

    private MainMenu mainMenu;

    public OrderIconsViewHolder(View itemView, Activity activity, FlexibleAdapter adapter, MainMenu mainMenu, int count) {
        super(itemView, activity, adapter, false);
        this.showCount = count;
        this.mainMenu = mainMenu;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        order_rootview = view.findViewById(R.id.order_rootview);
        ll_drawer_footer_item_layout = view.findViewById(R.id.ll_drawer_footer_item_layout);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_name = (AppCompatTextView) view.findViewById(R.id.tv_name);
        tv_notification = (TextView) view.findViewById(R.id.tv_notification);

        // The click listener is registered directly on the footer layout, which matches the single
        // case in onClick.
        ll_drawer_footer_item_layout.setOnClickListener(this);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public void updateView() {

        // The count is capped at 5. For example, 7 becomes 5, so each cell takes a fifth of the
        // width, while 3 stays 3.
        showCount = showCount < 5 ? showCount : 5;


        // 根据屏幕宽度动态计算每个图标的宽度
        @SuppressWarnings("deprecation")
        WindowManager wm = activity.getWindowManager();
        // This is the default display's width in pixels. For example, 1080 px with 4 cells gives
        // each cell 270 px.
        int width = wm.getDefaultDisplay().getWidth();
        rootView.getLayoutParams().width = width / showCount;

        SandboxMenuItem item = getModel();

        tv_name.setText(item.getName());
        final int notificationCount = item.getNotificationCount();
        // A positive count shows its number. -1 shows the badge without changing its text. 0 and
        // any other negative value hide the badge, unlike the list row, which shows those values.
        if (notificationCount > 0) {
            ViewController.showView(tv_notification);
            tv_notification.setText(String.valueOf(notificationCount));
        } else if (notificationCount == -1) {
            ViewController.showView(tv_notification);
        } else {
            ViewController.hideView(tv_notification);
        }

        ImageController.setImageThumbnail(activity, iv_icon, item.getIcon_url(), R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ll_drawer_footer_item_layout:
                mainMenu.openSandboxMenuItem(getModel());
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
