/*
 * Shows a centered custom toast with a title and an optional content line through one shared
 * instance. The instance keeps the first non-null context it is given and reuses a single Toast,
 * replacing its view on each call.
 */
package com.tordabex.sandbox.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tordabex.sandbox.R;

public class SandboxToastUtil {
    private Context context;
    private Toast toast;
    private static SandboxToastUtil sandboxToastUtil;

    public SandboxToastUtil(Context context) {
        this.context = context;
    }

    /**
     * Later contexts are ignored once the instance exists. A null context before any instance
     * exists returns null.
     */
    public static SandboxToastUtil getInstance(Context context) {
        if (sandboxToastUtil == null && context != null) {
            sandboxToastUtil = new SandboxToastUtil(context);
        }
        return sandboxToastUtil;
    }

    public void showSandboxSimpleToast(String title, String content) {
        // The Toast and its gravity are set up once and then reused.
        if (toast == null) {
            toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        // A new layout is inflated on each call and set on the same Toast.
        View layout = LayoutInflater.from(context)
                .inflate(R.layout.toast_simple_text, null);
        TextView tv_toast_title = (TextView) layout
                .findViewById(R.id.tv_toast_title);
        TextView tv_toast_content = (TextView) layout
                .findViewById(R.id.tv_toast_content);
        tv_toast_title.setText(title);
        // Null or empty content hides the content line with GONE, so it takes no space.
        if (!TextUtils.isEmpty(content)) {
            tv_toast_content.setVisibility(View.VISIBLE);
            tv_toast_content.setText(content);
        } else {
            tv_toast_content.setVisibility(View.GONE);
        }
        toast.setView(layout);
        toast.show();
    }
}
