/*
 * Renders one beans task row: a title, a description, an icon and action label chosen by the
 * task's key, and a finished or unfinished tag. A finished task disables its button. Otherwise a
 * tap reaches onClick through the listener set in setListeners and goes on to openContent.
 * openContent opens web-type tasks in a FragmentWebView inside DetailActivityNoCollapsing. The
 * view fields are filled in findViews and read by setListeners and updateView, so the lookups must
 * come first.
 */
package com.tordabex.sandbox.modules.redBeans.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.redBeans.model.BeansMenuKey;
import com.tordabex.sandbox.modules.redBeans.model.FetchMoreBeansModel;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * The annotation pairs with the NBSEventTraceEngine enter and exit calls that wrap the body of
 * onClick.
 */
@NBSInstrumented
public class FetchMoreBeansItemViewHolder extends BaseFlexibleViewHolder<FetchMoreBeansModel> {

    private LinearLayout linear_btn;
    private ImageView iv_icon;
    private ImageView iv_icon_tag;
    private TextView tv_title;
    private TextView tv_description;
    private TextView tv_text_tag;

    public FetchMoreBeansItemViewHolder(View view, Activity activity,
                                        FlexibleAdapter flexibleAdapter,
                                        boolean stickyHeader) {
        super(view, activity, flexibleAdapter, stickyHeader);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_description = (TextView) view.findViewById(R.id.tv_description);
        linear_btn = (LinearLayout) view.findViewById(R.id.linear_btn);
        iv_icon_tag = (ImageView) view.findViewById(R.id.iv_icon_tag);
        tv_text_tag = (TextView) view.findViewById(R.id.tv_text_tag);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Makes this holder the click listener for linear_btn, so button taps arrive in onClick
        // with that view's id.
        ViewController.setListener(linear_btn, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        FetchMoreBeansModel model = getModel();
        // When the model is null, nothing is rebound, so a recycled row keeps the text and icons
        // of its previous item.
        if (model != null) {
            tv_title.setText(String.valueOf(model.getTitle()));
            tv_description.setText(String.valueOf(model.getDescription()));
            setIconByKey(tv_text_tag, iv_icon, getModel().getBeansMenuKey());
            // A true status means the task is done. The button is disabled so the task cannot be
            // opened again, and the finished tag icon is shown.
            if (getModel().isStatus()) {
                linear_btn.setEnabled(false);
                iv_icon_tag.setImageResource(R.drawable.ic_already_finish);
            } else {
                linear_btn.setEnabled(true);
                iv_icon_tag.setImageResource(R.drawable.ic_not_finish);
            }
        }
    }

    /**
     * Several keys share a label. Register and login use the "already finish" text, both
     * evaluation keys use "goto finish evaluate", and the four order and bill keys use "right
     * goto". A null key makes the switch throw NullPointerException.
     */
    private void setIconByKey(TextView textView, ImageView imageView, BeansMenuKey key) {
        switch (key) {
            case bean_user_register:
                imageView.setImageResource(R.drawable.icon_1_register);
                textView.setText(R.string.sb_beans_task_get_beans_already_finish);
                break;
            case bean_user_login:
                imageView.setImageResource(R.drawable.icon_2_login);
                textView.setText(R.string.sb_beans_task_get_beans_already_finish);
                break;
            case bean_user_share:
                imageView.setImageResource(R.drawable.icon_3_share);
                textView.setText(R.string.sb_beans_task_get_beans_goto_finish_share);
                break;
            case bean_building_evaluation:
                imageView.setImageResource(R.drawable.icon_4_building);
                textView.setText(R.string.sb_beans_task_get_beans_goto_finish_evaluate);
                break;
            case bean_order_evaluation:
                imageView.setImageResource(R.drawable.icon_5_order);
                textView.setText(R.string.sb_beans_task_get_beans_goto_finish_evaluate);
                break;
            case bean_product_order:
                imageView.setImageResource(R.drawable.icon_6_second);
                textView.setText(R.string.sb_beans_task_get_beans_right_goto);
                break;
            case bean_pay_bill:
                imageView.setImageResource(R.drawable.icon_7_long);
                textView.setText(R.string.sb_beans_task_get_beans_right_goto);
                break;
            case bean_shop_order:
                imageView.setImageResource(R.drawable.icon_8_shop);
                textView.setText(R.string.sb_beans_task_get_beans_right_goto);
                break;
            case bean_event_order:
                imageView.setImageResource(R.drawable.icon_9_activity);
                textView.setText(R.string.sb_beans_task_get_beans_right_goto);
                break;
            default:
                // An unknown key clears the icon with a transparent color but does not touch the
                // label, so a reused row can keep its old label text.
                imageView.setImageResource(R.color.transparent);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        // Only taps on linear_btn open content; other ids are left to the base class call above.
        switch (v.getId()) {
            case R.id.linear_btn:
                openContent();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void openContent() {
        // A null open key makes this switch throw NullPointerException. For web tasks, the model's
        // url and title are passed to the web view fragment.
        switch (getModel().getBeansOpenKey()) {
            case web:
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(getModel().getUrl(), getModel().getTitle(), false, null), true);
                // The return skips the share-key check below, so that check is reached only for
                // tasks that are not web tasks.
                return;
            case app:
                if (BeansMenuKey.bean_building_evaluation == getModel().getBeansMenuKey()) {
                }
                break;
        }

        if (BeansMenuKey.bean_user_share == getModel().getBeansMenuKey()) {
        }
    }
}
