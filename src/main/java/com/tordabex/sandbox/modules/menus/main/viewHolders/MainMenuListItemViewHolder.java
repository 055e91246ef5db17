/*
 * Binds one row of the menu list: name, icon, notification badge and an optional tip line. Tapping
 * the row container opens the item through MainMenu. findViews saves the badge's layout width and
 * height before any bind can change them. updateView uses those saved sizes to restore the badge
 * after a bind has shrunk it to a small dot.
 */
package com.tordabex.sandbox.modules.menus.main.viewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.main.utils.MenuIconUtils;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class MainMenuListItemViewHolder extends BaseFlexibleViewHolder<SandboxMenuItem> implements View.OnClickListener {

    private TextView tv_item;
    private ImageView iv_icon;
    private TextView tv_counter;
    private View rl_container;
    private TextView tv_addition_tip;
    private View section_break;
    private MainMenu mainMenu;
    /**
     * These hold the badge's layout-defined width and height. The values can be size constants
     * such as WRAP_CONTENT rather than pixel counts.
     */
    private int counterWidth;
    private int counterHeight;


    /**
     * Default constructor.
     *
     * @param itemView the root view of the layout
     * @param adapter  the adapter to which this item is connected
     */

    public MainMenuListItemViewHolder(final View itemView, final Activity activity, FlexibleAdapter adapter, MainMenu mainMenu) {
        super(itemView, activity, adapter, false);
        this.mainMenu = mainMenu;
    }

    @Override
    protected void findViews(View view) {
        // Setup that other holders put in setListeners happens here: the badge and section break
        // start hidden, and the container is registered for clicks.
        rl_container = (View) view.findViewById(R.id.rl_container);
        tv_item = (TextView) view.findViewById(R.id.tv_item);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_counter = (TextView) view.findViewById(R.id.tv_counter);
        // The sizes must be read here, before any bind, because the -1 case overwrites the layout
        // params. Without the saved copy, a recycled holder bound to -1 and then to 5 would keep
        // the 20×20 size.
        counterWidth = tv_counter.getLayoutParams().width;
        counterHeight = tv_counter.getLayoutParams().height;
        section_break = view.findViewById(R.id.section_break);
        tv_addition_tip = (TextView) view.findViewById(R.id.tv_addition_tip);

        ViewController.hideView(tv_counter);
        ViewController.hideView(section_break);
        ViewController.setListener(rl_container, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        SandboxMenuItem menuItem = getModel();
        if(menuItem == null)
            return;
        // The section break is hidden on every bind, so a recycled row never shows it.
        ViewController.hideView(section_break);
        tv_item.setText(menuItem.getName());
        MenuIconUtils.setMenuIcon(iv_icon, menuItem.getKey(), menuItem.getIcon_url());

        /**
         * if count == 0 then hide
         * if count == -1 then show at a fixed small size
         */
        int notificaton_count = menuItem.getNotificationCount();
        // Example: a count of 7 shows "7" at the saved size, and -1 shows an empty 20×20 dot. Any
        // other value, including other negatives such as -3, is shown as its number.
        if (notificaton_count == 0) {
            ViewController.hideView(tv_counter);
        } else if (notificaton_count == -1) {
            ViewController.showView(tv_counter);
            // The text is cleared so a number from a previous bind does not appear inside the dot.
            tv_counter.setText("");
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tv_counter.getLayoutParams();
            // These sizes are raw pixels, not dp. The layout size is restored when a non-dot
            // count is bound.
            param.width = 20;
            param.height = 20;
            tv_counter.setLayoutParams(param);
        } else {
            ViewController.showView(tv_counter);
            // The saved sizes are restored on each numeric bind, undoing any earlier dot sizing on
            // this recycled view.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tv_counter.getLayoutParams();
            param.width = counterWidth;
            param.height = counterHeight;
            tv_counter.setLayoutParams(param);
            tv_counter.setText(String.valueOf(notificaton_count));
        }


        // The tip appears only when its text is non-empty; otherwise it is hidden so a recycled
        // row drops the old tip.
        if (!TextUtils.isEmpty(menuItem.getAdditionTip())) {
            ViewController.setVisible(true, tv_addition_tip);
            tv_addition_tip.setText(String.valueOf(menuItem.getAdditionTip()));
        } else {
            ViewController.setVisible(false, tv_addition_tip);
        }

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_container:
                // The current model is passed, so the item opened is whichever one was bound most
                // recently.
                mainMenu.openSandboxMenuItem(getModel());
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
