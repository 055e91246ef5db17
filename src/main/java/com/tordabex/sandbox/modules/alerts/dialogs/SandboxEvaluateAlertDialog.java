/*
 * Shows a dialog that invites the user to review an order, listing the order details and the beans
 * the review earns. Construction inflates the layout, binds the views and wires the close and
 * review buttons. updateView then copies one OrderEvaluateModel into the views and keeps it. The
 * review button reads that stored model to open its review link in a web page screen titled with
 * the order name, so updateView must run before that button can be pressed.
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
import com.caltevan.models.OrderEvaluateModel;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.utils.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SandboxEvaluateAlertDialog extends AppCompatDialog implements View.OnClickListener {
    private Activity context;

    private TextView tv_get_beans,
            tv_order_number,
            tv_order_title,
            tv_room_type,
            tv_date,
            tv_address,
            tv_price,
            btn_evaluate;

    //获取评价链接的订单信息
    private OrderEvaluateModel orderEvaluateModel;

    private CircleImageView civ_order;
    private ImageView iv_close;

    public SandboxEvaluateAlertDialog(Activity context) {
        this(context, R.style.ShopOrderDialog);
    }

    /**
     * 构造方法
     *
     * @param context  参数
     * @param theme 主题
     */
    public SandboxEvaluateAlertDialog(Context context, int theme) {
        super(context, theme);
        // Throws ClassCastException if the given Context is not an Activity, so the two-argument
        // constructor needs one.
        this.context = (Activity) context;
        // The layout must be in place before findView runs, or every lookup returns null.
        setContentView(R.layout.dialog_order_message_alert);
        findView();
        setListeners();
    }

    /**
     * Calling this again replaces the stored model and overwrites every detail view, so one dialog
     * instance can be refilled for another order.
     */
    public void updateView(OrderEvaluateModel orderEvaluateModel) {
        this.orderEvaluateModel = orderEvaluateModel;
        // For a bean value of 20 the sentence becomes the success text + " <font
        // color='#d34760'><big>20</big></font> " + the unit + the title. Html.fromHtml renders the
        // number large and coloured.
        StringBuffer s = new StringBuffer();
        s.append(GetResourceUtil.getString(context, R.string.sb_beans_success_evaluate));
        s.append(" <font color='#d34760'><big>");
        s.append(orderEvaluateModel.getBean());
        s.append("</big></font> ");
        s.append(GetResourceUtil.getString(context, R.string.sb_beans_unit));
        s.append(GetResourceUtil.getString(context, R.string.sb_beans_title));
        tv_get_beans.setText(Html.fromHtml(s.toString()));

        tv_order_number.setText(String.valueOf(orderEvaluateModel.getOrderNumber()));
        // Loads the preview thumbnail into the round image view, passing the default avatar
        // drawable along with it.
        ImageController.setImageThumbnail(context, civ_order, orderEvaluateModel.getPreview(), R.drawable.ic_default_avatar);
        tv_order_title.setText(String.valueOf(orderEvaluateModel.getName()));
        tv_room_type.setText(String.valueOf(orderEvaluateModel.getType()));

        // Start and end are each formatted by DateUtils and joined with " - " into a single range
        // line.
        StringBuffer userDate = new StringBuffer();
        userDate.append(DateUtils.getFullDateAndTime(orderEvaluateModel.getStartDate()));
        userDate.append(" - ");
        userDate.append(DateUtils.getFullDateAndTime(orderEvaluateModel.getEndDate()));

        tv_date.setText(String.valueOf(userDate.toString()));

        StringBuffer address = new StringBuffer();
        // City and building are joined by one space into a single address line.
        address.append(orderEvaluateModel.getCity())
                .append(" ")
                .append(orderEvaluateModel.getBuilding());
        tv_address.setText(String.valueOf(address.toString()));
        // The discount price is substituted into the sb_beans_price format string. That string's
        // placeholder must match the type getDiscountPrice returns, or String.format throws.
        String price = String.format(GetResourceUtil.getString(context, R.string.sb_beans_price), orderEvaluateModel.getDiscountPrice());
        tv_price.setText(String.valueOf(price));
    }

    private void setListeners() {
        ViewController.setListener(btn_evaluate, this);
        ViewController.setListener(iv_close, this);
    }

    /**
     * 查找控件
     */
    private void findView() {
        tv_get_beans = (TextView) findViewById(R.id.tv_get_beans);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        civ_order = (CircleImageView) findViewById(R.id.civ_order);
        tv_order_title = (TextView) findViewById(R.id.tv_order_title);
        tv_room_type = (TextView) findViewById(R.id.tv_room_type);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_price = (TextView) findViewById(R.id.tv_price);
        btn_evaluate = (TextView) findViewById(R.id.btn_evaluate);
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }
    @Override
    public void onClick(View v) {
        // Only the close and review views are registered, so no other ids arrive here.
        switch (v.getId()) {
            case R.id.iv_close://关闭按钮
                dismiss();
                break;
            case R.id.btn_evaluate:
                //打开订单评价页面
                DetailActivityNoCollapsing.openWithFragment(context, FragmentWebView.class.getName(), FragmentWebView.makeArguments(orderEvaluateModel.getEvaluationUrl(), orderEvaluateModel.getName(), null, null),false);
                dismiss();
                break;
        }
    }
}
