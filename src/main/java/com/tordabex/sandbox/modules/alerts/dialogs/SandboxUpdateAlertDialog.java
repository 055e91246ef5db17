/*
 * Prompts the user to update the app, either in a forced layout or in an optional one with a
 * cancel button, and performs the update when asked. An update tap first asks the host
 * BaseActivity for storage permission. Once it is granted, downLoadApk shows a horizontal progress
 * dialog, fetches the package on a background thread, checks that its signing certificates match
 * those of the installed app and hands the file to the system installer. A cancel tap, a failed
 * download and a failed signature check all end in OnDialogItemListener.onCancel. Only the
 * Activity constructor stores the activity, which the permission, download and install steps all
 * use.
 */
package com.tordabex.sandbox.modules.alerts.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v7.app.AppCompatDialog;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.ToastUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.activities.PermissionListener;
import com.tordabex.sandbox.utils.DownLoadManager;
import com.tordabex.sandbox.utils.PermissionsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@NBSInstrumented
public class SandboxUpdateAlertDialog extends AppCompatDialog implements View.OnClickListener {

    private LinearLayout linear_force_update;//强制更新的布局
    private TextView tv_force_update_content;//强制更新的内容
    private LinearLayout linear_option_update;//选择更新的布局
    private TextView tv_option_update_content;//选择更新的内容
    private TextView btn_force_update;//强制更新的更新按钮
    private TextView btn_cancel;//选择更新的取消按钮
    private TextView btn_update;//选择更新的更新按钮
    private Activity activity;
    /**
     * Default download location, used until setDownUrl replaces it; the download thread reads
     * whatever value is current when it runs.
     */
    private String downUrl = "http://download.example/app.apk";

    public SandboxUpdateAlertDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_update_message);
        findView();
        setListeners();
    }

    public void setOnDialogItemListener(OnDialogItemListener onDialogItemListener) {
        this.onDialogItemListener = onDialogItemListener;
    }

    /**
     * Optional, and every call site checks it for null before calling onCancel.
     */
    private OnDialogItemListener onDialogItemListener;


    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public SandboxUpdateAlertDialog(Activity context) {
        this(context, R.style.ShopOrderDialog);
        // Assigned after this(...) because Java requires the delegating call to come first;
        // findView and setListeners in the other constructor do not need the activity.
        this.activity = context;
    }

    private void setListeners() {
        ViewController.setListener(btn_force_update, this);
        ViewController.setListener(btn_cancel, this);
        ViewController.setListener(btn_update, this);
    }

    private void findView() {
        linear_force_update = (LinearLayout) findViewById(R.id.linear_force_update);
        linear_option_update = (LinearLayout) findViewById(R.id.linear_option_update);
        tv_force_update_content = (TextView) findViewById(R.id.tv_force_update_content);
        btn_force_update = (TextView) findViewById(R.id.btn_force_update);
        tv_option_update_content = (TextView) findViewById(R.id.tv_option_update_content);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_update = (TextView) findViewById(R.id.btn_update);
    }

    /**
     * forceUpdate is a boxed Boolean, so passing null throws a NullPointerException when the if
     * unboxes it. The content is parsed as HTML into the text view of the chosen layout, and both
     * modes turn off cancel on outside touch, so a tap outside the dialog does not close it.
     */
    public void updateView(Boolean forceUpdate, String content) {
        if (forceUpdate) {//强制更新
            ViewController.setVisible(true, linear_force_update);//显示强制更新的布局
            ViewController.setVisible(false, linear_option_update);//隐藏选择更新的布局
            setCanceledOnTouchOutside(false);
            tv_force_update_content.setText(Html.fromHtml(content));
        } else {//选择更新
            ViewController.setVisible(false, linear_force_update);//隐藏强制更新的布局
            ViewController.setVisible(true, linear_option_update);//显示选择更新的布局
            setCanceledOnTouchOutside(false);
            tv_option_update_content.setText(Html.fromHtml(content));
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_force_update:
            case R.id.btn_update:
                // The update buttons do not dismiss this dialog. If the activity is not a
                // BaseActivity, including when it was never set, the tap does nothing.
                if (activity instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) this.activity;
                    // downLoadApk runs only from onGranted; a denial leaves the dialog open with
                    // nothing further done.
                    activity.requestPermissions(PermissionsUtils.PERMISSIONS_STORAGE, new PermissionListener() {

                        @Override
                        public void onGranted() {
                            downLoadApk();
                        }

                        @Override
                        public void onDenied(List<String> deniedPermissions) {
                        }
                    });
                }


                break;
            case R.id.btn_cancel:
                if (onDialogItemListener != null) {
                    onDialogItemListener.onCancel();
                }
                dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    protected void downLoadApk() {
        // The progress dialog is created and shown on the tapping thread before the worker starts,
        // is handed to the download call, and is dismissed on both the success path and the
        // failure path.
        final ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(activity);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage(GetResourceUtil.getString(activity, R.string.sb_update_downing));
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = DownLoadManager.getFileFromServer(downUrl, pd);
                    // A null file, a missing file and a certificate mismatch are treated alike.
                    // Any downloaded file is deleted and the SecurityException drops into the
                    // catch below, so the user sees the same failure toast as for a network error
                    // and installApk is never reached.
                    if (!hasAppSignature(file)) {
                        if (file != null) {
                            file.delete();
                        }
                        throw new SecurityException("APK signature does not match the installed app");
                    }
                    // Waits 3000 ms (three seconds) after a successful check, with the progress
                    // dialog still showing, before the installer is launched.
                    sleep(3000);
                    installApk(file);
                    pd.dismiss(); //结束掉进度条对话框
                } catch (Exception e) {
                    pd.dismiss(); //结束掉进度条对话框
                    ToastUtil.showToastLong(activity, GetResourceUtil.getString(activity, R.string.str_download_failed));
                    e.printStackTrace();
                    if (onDialogItemListener != null) {
                        onDialogItemListener.onCancel();
                    }
                }
            }
        }.start();
    }

    /**
     * Compares the certificates of the downloaded archive with those of the running package as
     * sets, so order and duplicates do not matter: archive {A} against installed {A} passes, while
     * {A, B} against {A} fails. Missing package info, an empty signature array, or the app's own
     * package not being found all yield false, so a file that cannot be verified is rejected.
     */
    private boolean hasAppSignature(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //安装apk
    protected void installApk(File file) {
        // ACTION_VIEW with the Android package-archive MIME type asks the system to open the file
        // with its package installer, referencing the file through a file URI.
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * Host callback. onCancel is called both when the user taps cancel and when the download or
     * verification fails, so a listener cannot tell those cases apart from the call alone.
     */
    public interface OnDialogItemListener {
        void onCancel();

        void onUpdateClick();
    }


}
