/*
 * Binds one SandboxMenuItem to a menu row, showing its name, icon thumbnail, an optional tip line
 * and a notification counter badge. Clicking the row container asks the shared MainMenu to open
 * that item. findViews saves the counter's layout size before any binding, so updateView can put
 * it back after the -1 case has shrunk the badge.
 */
package com.tordabex.sandbox.modules.user.ViewHolders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
public class MainProfileListItemViewHolder extends BaseFlexibleViewHolder<SandboxMenuItem> implements View.OnClickListener {
    private View rl_container;
    private TextView tv_item;
    private TextView tv_counter;
    private View section_break;
    private ImageView iv_icon;
    private TextView tv_addition_tip;
    private int counterWidth;
    private int counterHeight;

    private MainMenu mainMenu;


    public MainProfileListItemViewHolder(View itemView, Activity activity, FlexibleAdapter adapter, MainMenu mainMenu) {
        super(itemView, activity, adapter, false);
        this.mainMenu = mainMenu;
    }

    @Override
    protected void findViews(View view) {
        rl_container = view.findViewById(R.id.rl_container);
        tv_item = (TextView) view.findViewById(R.id.tv_item);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_counter = (TextView) view.findViewById(R.id.tv_counter);
        // The badge size is read before updateView ever runs. The -1 branch changes this same
        // params object, and holders are reused, so these saved values are the only way back to
        // the layout's own size.
        counterWidth = tv_counter.getLayoutParams().width;
        counterHeight = tv_counter.getLayoutParams().height;
        section_break = view.findViewById(R.id.section_break);
        tv_addition_tip = (TextView) view.findViewById(R.id.tv_addition_tip);

        ViewController.hideView(tv_counter);
        ViewController.hideView(section_break);

        /** Set listeners */
        ViewController.setListener(rl_container, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        final SandboxMenuItem model = getModel();
        // With a null model nothing is rebound, so the views keep whatever an earlier bind left in
        // them.
        if (model != null) {
            // The else branch must hide the tip explicitly, because a reused row may still show
            // the tip from an earlier item.
            if (!TextUtils.isEmpty(model.getAdditionTip())) {
                tv_addition_tip.setText(String.valueOf(model.getAdditionTip()));
                ViewController.showView(tv_addition_tip);
            } else {
                ViewController.hideView(tv_addition_tip);
            }

            ViewController.hideView(section_break);
            tv_item.setText(model.getName());
            ImageController.setImageThumbnail(this.iv_icon.getContext(), this.iv_icon, model.getIcon_url(), R.color.transparent);

            final int notificationCount = model.getNotificationCount();
            // The count picks one of three branches. 0 hides the badge. -1 shows an empty 20x20
            // badge. Any other value, including other negatives, shows its number at the saved
            // size. For example, 3 shows "3" and -2 shows "-2".
            if (notificationCount == 0) {
                ViewController.hideView(tv_counter);
            } else if (notificationCount == -1) {
                ViewController.showView(tv_counter);
                tv_counter.setText("");

                // The cast requires the counter's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tv_counter.getLayoutParams();
                // LayoutParams sizes are raw pixels, so this 20 does not scale with screen
                // density.
                param.width = 20;
                param.height = 20;
                // The params must be set back on the view so that the changed size takes effect.
                tv_counter.setLayoutParams(param);


            } else {
                ViewController.showView(tv_counter);
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tv_counter.getLayoutParams();
                // The saved size is restored because this holder may last have bound a -1 item,
                // which left the badge at 20x20.
                param.width = counterWidth;
                param.height = counterHeight;
                tv_counter.setLayoutParams(param);
                tv_counter.setText(String.valueOf(notificationCount));
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        // Only rl_container is given this listener in findViews, so that is the only id this
        // switch acts on.
        switch (v.getId()) {
            case R.id.rl_container:
                mainMenu.openSandboxMenuItem(getModel());
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
