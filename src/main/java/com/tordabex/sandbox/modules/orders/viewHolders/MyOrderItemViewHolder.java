/*
 * Binds a MyOrderItem to a list row that shows its icon and name, and opens the item's url in a
 * web view fragment when the row is tapped. The icon text is loaded as a remote thumbnail when it
 * starts with "http", and otherwise it is decoded from Base64 into a bitmap. setListeners and
 * updateView both use the view fields that findViews assigns.
 */
package com.tordabex.sandbox.modules.orders.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.orders.models.MyOrderItem;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import tigase.jaxmpp.core.client.Base64;

@NBSInstrumented
public class MyOrderItemViewHolder extends BaseViewHolder<MyOrderItem> implements View.OnClickListener {
    private View fl_root;
    private ImageView iv_icon;
    private TextView tv_name;

    public MyOrderItemViewHolder(View itemView, Activity context) {
        super(itemView, context);
    }

    @Override
    protected void findViews(View itemView) {
        super.findViews(itemView);
        fl_root = itemView.findViewById(R.id.fl_root);
        iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(fl_root, this);
    }

    @Override
    public void updateView() {
        super.updateView();
        MyOrderItem item = getModel();

        // A null model clears both views, so a reused row does not keep the previous item's icon
        // and name.
        if (item == null) {
            iv_icon.setImageDrawable(null);
            tv_name.setText(null);
        } else {
            String iconUrl = item.getIcon();

            // the icon is either a remote URL or Base64-encoded image data
            if (iconUrl.startsWith("http")) {
                ImageController.setImageThumbnail(activity, iv_icon, iconUrl, android.R.color.white);
            } else {
                // Text that is not valid Base64, or bytes that fail to decode, clear the icon
                // instead of letting the exception escape.
                try {
                    byte[] icon = Base64.decode(iconUrl);
                    iv_icon.setImageBitmap(NBSBitmapFactoryInstrumentation.decodeByteArray(icon, 0, icon.length));
                } catch (Exception e) {
                    iv_icon.setImageBitmap(null);
                }
            }

            tv_name.setText(item.getName());
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the root view is given this listener, so any other id falls through. The trace
        // enter and exit calls bracket every click, including the early break.
        switch (v.getId()) {
            case R.id.fl_root:
                MyOrderItem item = getModel();

                // Tapping with no model bound does nothing. Otherwise the detail screen hosts a
                // web view fragment built from the item's url, titled with its name.
                if (item == null) {
                    break;
                }

                DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(item.getUrl(), item.getName(), false, null),
                        true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
