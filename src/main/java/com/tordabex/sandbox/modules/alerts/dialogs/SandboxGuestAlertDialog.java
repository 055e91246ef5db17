/*
 * Shows a guest prompt with a login button and a close icon; login asks the hosting BaseActivity
 * to open its login flow and then closes the dialog.
 */
package com.tordabex.sandbox.modules.alerts.dialogs;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SandboxGuestAlertDialog extends AppCompatDialog implements
        View.OnClickListener {

    private Activity activity;

    /**
     * Only this constructor records the activity, after the chained constructor has built the
     * views.
     */
    public SandboxGuestAlertDialog(Activity activity) {
        this(activity, R.style.ShopOrderDialog);
        this.activity = activity;
    }

    /**
     * Inflates the layout before findView and setListeners run, since both depend on the inflated
     * views.
     */
    public SandboxGuestAlertDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_guest_message_alert);
        findView();
        setListeners();
    }

    private void setListeners() {
        ViewController.setListener(btn_login, this);
        ViewController.setListener(iv_close, this);
    }

    private TextView btn_login;
    private ImageView iv_close;

    private void findView() {
        btn_login = (TextView) findViewById(R.id.btn_login);
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_login:
                // When the dialog was built without a BaseActivity, including through the Context
                // constructor, the login step is skipped and the dialog only closes.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).goToLogin(getContext(), null);
                }
                dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


}
