/*
 * Shows a themed dialog telling the user how many beans were awarded and why. Construction
 * inflates the layout, binds the views and attaches click handling, so updateView can be called
 * straight away to fill in the count, the reason text and the top image before the dialog is
 * shown. The close button only dismisses the dialog. The other button opens a web page in a detail
 * activity and then dismisses.
 */
package com.tordabex.sandbox.modules.alerts.dialogs;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.GetResourceUtil;
import com.tordabex.sandbox.HtmlStaticUrls;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.redBeans.requests.BalanceRequests;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

/**
 * 提示获得迟豆弹框
 */
public class SandboxBeansAlertDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Kept as an Activity because the constructor casts whatever Context it receives. The same
     * reference supplies strings and starts the web page screen.
     */
    private Activity context;
    //关闭按钮
    private ImageView iv_close;
    private TextView tv_show_type_get_beans,
            tv_send_to_you_beans,
            tv_get_beans;
    //顶部背景图，随类型(注册\登录\分享)变化
    private ImageView iv_top_bg;

    /**
     * 获取迟豆按钮
     */
    private TextView btn_get_more_beans;

    public SandboxBeansAlertDialog(Activity context) {
        this(context, R.style.ShopOrderDialog);
    }

    /**
     * 构造方法
     *
     * @param context  参数
     * @param theme 主题
     */
    public SandboxBeansAlertDialog(Context context, int theme) {
        super(context, theme);
        // The cast throws ClassCastException for any Context that is not an Activity, so callers
        // of the two-argument constructor must pass one.
        this.context = (Activity) context;
        // The layout must be set before findView, because findViewById searches the content view
        // and would return null otherwise.
        setContentView(R.layout.dialog_beans_message_alert);
        findView();
        setListeners();
    }

    /**
     * 查找控件
     */
    private void findView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_show_type_get_beans = (TextView) findViewById(R.id.tv_show_type_get_beans);
        btn_get_more_beans = (TextView) findViewById(R.id.btn_get_more_beans);
        tv_send_to_you_beans = (TextView) findViewById(R.id.tv_send_to_you_beans);
        iv_top_bg = (ImageView) findViewById(R.id.iv_top_bg);
        tv_get_beans = (TextView) findViewById(R.id.tv_get_beans);
    }

    /**
     * 更新
     */
    public void updateView(BalanceRequests.EnumGetBeansType enumGetBeansType, int beansCount) {
        // The plain count goes into one view, and the same count is repeated inside the styled
        // sentence built below.
        tv_get_beans.setText(String.valueOf(beansCount));
        // 赠送迟豆通用字符串 奖励 迟豆
        StringBuffer s = new StringBuffer();
        s.append(GetResourceUtil.getString(context, R.string.sb_beans_send_tip));
        // For a count of 5 this builds the tip string + " <font
        // color='#d34760'><big>5</big></font> " + the title string. Html.fromHtml then renders the
        // number enlarged and coloured between the two strings.
        s.append(" <font color='#d34760'><big>");
        s.append(beansCount);
        s.append("</big></font> ");
        s.append(GetResourceUtil.getString(context, R.string.sb_beans_title));
        tv_send_to_you_beans.setText(Html.fromHtml(s.toString()));
        // A null type throws NullPointerException here. Each of the three handled types sets both
        // the title text and the top image, and LOGIN and REGISTER share one image.
        switch (enumGetBeansType) {
            case LOGIN:
                tv_show_type_get_beans.setText(R.string.sb_beans_get_login_beans);
                iv_top_bg.setImageResource(R.drawable.ic_register_login_alert);
                break;
            case REGISTER:
                tv_show_type_get_beans.setText(R.string.sb_beans_get_register_beans);
                iv_top_bg.setImageResource(R.drawable.ic_register_login_alert);
                break;
            case SHARE:
                tv_show_type_get_beans.setText(R.string.sb_beans_get_sahre_beans);
                iv_top_bg.setImageResource(R.drawable.ic_share_alert);
                break;
        }
    }

    private void setListeners() {
        ViewController.setListener(iv_close, this);
        ViewController.setListener(btn_get_more_beans, this);
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in setListeners reach this handler, so any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.iv_close://关闭按钮
                dismiss();
                break;
            case R.id.btn_get_more_beans:
                //去获取迟豆
                DetailActivityNoCollapsing.openWithFragment(context, FragmentWebView.class.getName(), FragmentWebView.makeArguments(HtmlStaticUrls.WHATH_IS_CHIDOU, GetResourceUtil.getString(context, R.string.sb_beans_title), null, null),true);
                // Dismissing after the launch call means the dialog closes whichever of the two
                // buttons was pressed.
                dismiss();
                break;
        }
    }
}
