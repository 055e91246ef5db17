/*
 * Shows a shop order alert inside an AppCompat dialog: a title, an icon, a message, a scrolling
 * list of products and up to three buttons. A caller fills it through the SandboxShopAlertViewer
 * setters, and each setter hides its view when given null or an empty string, so only the parts
 * supplied appear. The detail and renew setters also store the link that the matching button later
 * opens, after dismissing the dialog, as a FragmentWebView inside DetailActivityNoCollapsing. The
 * constructor inflates the layout before looking up views, and wires listeners only once the views
 * exist.
 */
package com.tordabex.sandbox.modules.alerts.dialogs;

import android.app.Activity;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.alerts.SandboxShopAlertViewer;
import com.tordabex.sandbox.modules.alerts.adapters.ShopProductsAdapter;
import com.tordabex.sandbox.modules.shop.models.ShopProduct;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class SandboxShopOrderAlertDialog extends AppCompatDialog implements SandboxShopAlertViewer, View.OnClickListener {
    private TextView tv_title;
    private Activity activity;
    private ImageView civ_preview;
    private TextView tv_message;
    private View btn_acknowledge;
    private View btn_renew;
    private View btn_detail;
    /**
     * Kept in step with the detail button's visibility by setDetail, and read only when that
     * button is tapped.
     */
    private String detailUrl;
    private String renewUrl;
    private RecyclerView rv_items;
    private ShopProductsAdapter shopProductsAdapter;

    public SandboxShopOrderAlertDialog(Activity context) {
        this(context, R.style.ShopOrderDialog);
    }

    public SandboxShopOrderAlertDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
        // A window feature must be requested before setContentView, because Android throws if it
        // is asked for after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_shop_notifications);
        findViews();
        setListeners();
    }

    @Override
    public void show() {
        super.show();
    }

    private void findViews() {
        civ_preview = (ImageView) findViewById(R.id.civ_preview);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rv_items = (RecyclerView) findViewById(R.id.rv_items);
        rv_items.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter starts with no items and setProductList supplies them later; the vertical
        // LinearLayoutManager stacks one row per product.
        shopProductsAdapter = new ShopProductsAdapter(activity, null);
        rv_items.setAdapter(shopProductsAdapter);
        btn_acknowledge = findViewById(R.id.btn_acknowledge);
        btn_detail = findViewById(R.id.btn_detail);
        btn_renew = findViewById(R.id.btn_renew);
    }

    private void setListeners() {
        btn_acknowledge.setOnClickListener(this);
        btn_detail.setOnClickListener(this);
        btn_renew.setOnClickListener(this);
    }

    @Override
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
    }

    @Override
    public void setTitle(@StringRes int title) {
        // Resolves the string resource through the activity and delegates, so an empty resource
        // string hides the title just as an empty String does.
        setTitle(activity.getString(title));
    }

    @Override
    public void setIcon(String icUrl) {
        if (TextUtils.isEmpty(icUrl)) {
            civ_preview.setVisibility(View.GONE);
        } else {
            civ_preview.setVisibility(View.VISIBLE);
            ImageController.setImageThumbnail(activity, civ_preview, icUrl, R.drawable.ic_launcher);
        }
    }

    @Override
    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            tv_message.setVisibility(View.GONE);
        } else {
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(message);
        }
    }

    @Override
    public void setDetail(String detail) {
        // The value is stored even when empty, so a second call replaces an earlier link. The
        // button is shown only for a non-empty value, which keeps a tap from opening an empty
        // link.
        this.detailUrl = detail;
        if (TextUtils.isEmpty(detail)) {
            btn_detail.setVisibility(View.GONE);
        } else {
            btn_detail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRenew(String renew) {
        // Same rule as setDetail, applied to the renew link and its button.
        this.renewUrl = renew;
        if (TextUtils.isEmpty(renew)) {
            btn_renew.setVisibility(View.GONE);
        } else {
            btn_renew.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The tracing enter and exit calls bracket the whole switch, and every branch ends in
        // break rather than return so that control falls through to the exit call.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_acknowledge:
                dismiss();
                break;
            case R.id.btn_detail:
                // Each link button dismisses the alert and then opens its stored link in
                // FragmentWebView hosted by DetailActivityNoCollapsing, with the same extra
                // arguments for both links.
                dismiss();
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(), FragmentWebView.makeArguments(detailUrl, null, false, null), true);
                break;
            case R.id.btn_renew:
                dismiss();
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(renewUrl, null, false, null), true);
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void setProductList(List<ShopProduct> shopProducts) {
        // Hands the list straight to the adapter created in findViews, with no copying or
        // filtering here.
        shopProductsAdapter.setItems(shopProducts);
    }
}
